package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Gives Glide's request manager for a context, e.g. to pause loading while a list flings.
 */
public final class ImageLoaderHelper {
    private ImageLoaderHelper() {
    }

    public static RequestManager get(Context context) {
        return Glide.with(context);
    }
}
