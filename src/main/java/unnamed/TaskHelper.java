package unnamed;

import android.view.View;

/**
 * Holds the storage-permission tip of the album: a detail panel explaining the permission, a
 * short tip line and a grant button that runs the retry action.
 */
public class TaskHelper {
    private final View detailView;
    private final View tipView;

    public TaskHelper(View detailView, View tipView, View grantButton, Runnable onGrant) {
        this.detailView = detailView;
        this.tipView = tipView;
        if (grantButton != null) {
            grantButton.setOnClickListener(v -> onGrant.run());
        }
    }

    public void showDetail() {
        setVisible(detailView, true);
    }

    public void hideDetail() {
        setVisible(detailView, false);
    }

    public void showTip() {
        setVisible(tipView, true);
    }

    public void hideTip() {
        setVisible(tipView, false);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
