package unnamed;

import android.view.View;

/**
 * {@link SafeClickListener} under the name the photo and settings screens use: repeat clicks
 * within the interval are dropped, the others reach {@link #onSingleClick}.
 */
public abstract class SingleClickListener extends SafeClickListener {

    @Override
    protected final void onSafeClick(View v) {
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
