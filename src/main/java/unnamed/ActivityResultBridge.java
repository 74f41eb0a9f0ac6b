package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultBridge {

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // A request code of 1 that is not RESULT_OK clears the net_bridge_permission flag. Every
        // result is still forwarded to the handler afterwards.
        if (resultCode != Activity.RESULT_OK && requestCode == 1) {
            PreferenceStore.getInstance().putBoolean("net_bridge_permission", false);
        }

        handler().handleActivityResult(activity, requestCode, resultCode, data);

    }

    public static ActivityResultHandler handler() {
        return NetBridge.getInstance();
    }
}
