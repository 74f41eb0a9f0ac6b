package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Takes an activity result meant for it, e.g. the answer to the net bridge's VPN consent request.
 */
public interface ActivityResultHandler {
    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
