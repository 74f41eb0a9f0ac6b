/*
 * Feeds two answers with request code 1 into ActivityResultBridge.onActivityResult, recording
 * listener calls in order. A cancelled answer must write false to net_bridge_permission, leave the
 * bridge detached and call onCancel. A confirmed answer, with the platform now reporting consent,
 * must start NetBridgeService from the activity, attach the bridge and call onConfirm.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.pelveren.open.android.netbridge.NetBridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

/** J16: the answer to the net bridge's VPN consent request starts the bridge or clears its permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityResultBridgeTest {

    @Test
    public void consentAnswerStartsBridgeOrClearsPermission() {
        // The store is initialised so that getBoolean reads what the bridge wrote; with true as
        // the default, the false result proves a false value was stored.
        PreferenceStore.getInstance().init(RuntimeEnvironment.getApplication());
        List<String> answers = new ArrayList<>();
        ActivityResultBridge.getInstance().setListener(new DialogListener() {
            @Override public void onConfirm() { answers.add("confirm"); }
            @Override public void onCancel() { answers.add("cancel"); }
        });
        // A real activity is needed because the service is started from it and is read back from
        // its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityResultBridge.onActivityResult(activity, 1, Activity.RESULT_CANCELED, null);
        assertFalse(PreferenceStore.getInstance().getBoolean("net_bridge_permission", true));
        assertFalse(ActivityResultBridge.getInstance().isAttached());
        assertEquals(List.of("cancel"), answers);

        // With a null prepare result the consent check passes, so the OK answer can start the
        // service.
        ShadowVpnService.setPrepareResult(null); // the platform now holds the consent
        ActivityResultBridge.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        assertEquals(NetBridgeService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(ActivityResultBridge.getInstance().isAttached());
        assertEquals(List.of("cancel", "confirm"), answers);
    }
}
