package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.pelveren.open.android.netbridge.NetBridgeHelper;
import com.pelveren.open.android.netbridge.NetBridgeService;

/**
 * Brings activity results to the net bridge, and tracks whether the bridge is attached: asked for
 * (VPN consent) and started. The user's answer to the consent request goes to the listener set
 * for it.
 */
public class ActivityResultBridge {

    private static final ActivityResultBridge INSTANCE = new ActivityResultBridge();

    private Application application;
    private DialogListener listener;
    private boolean attached = false;

    public static ActivityResultBridge getInstance() {
        return INSTANCE;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // A request code of 1 that is not RESULT_OK clears the net_bridge_permission flag. Every
        // result is still forwarded to the handler afterwards.
        if (resultCode != Activity.RESULT_OK && requestCode == 1) {
            PreferenceStore.getInstance().putBoolean("net_bridge_permission", false);
        }

        handler().handleActivityResult(activity, requestCode, resultCode, data);
        getInstance().onConsentResult(requestCode, resultCode);

    }

    public static ActivityResultHandler handler() {
        return NetBridgeHelper.getInstance();
    }

    /**
     * Main process: keeps the application for later bridge work.
     */
    public void init(Application application) {
        this.application = application;
        // The bridge's process announces each change of state; attached follows it.
        ContextCompat.registerReceiver(application, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                attached = intent.getBooleanExtra(NetBridgeService.EXTRA_NETBRIDGE_STATE, false);
            }
        }, new IntentFilter(NetBridgeService.ACTION_NETBRIDGE_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The net bridge's own process: sets up the SDK there.
     */
    public void initInBridgeProcess(Application application) {
        this.application = application;
        NetBridgeHelper.init(application);
    }

    /**
     * True while the bridge carries the camera's Wi-Fi traffic, so the process need not be bound
     * to Wi-Fi.
     */
    public boolean isWifiEnabled() {
        return attached;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the bridge, asking the user for VPN consent first when it is not given yet; the
     * listener hears the answer.
     */
    public void attach(Activity activity) {
        if (NetBridgeHelper.start(activity)) {
            attached = true;
            DialogListener l = listener;
            if (l != null) {
                l.onConfirm();
            }
        }
    }

    /**
     * Drops the listener, so a late consent answer reaches no one.
     */
    public void cancel() {
        listener = null;
    }

    private void onConsentResult(int requestCode, int resultCode) {
        if (requestCode != NetBridgeHelper.REQUEST_CODE_START_NETBRIDGE) {
            return;
        }
        attached = resultCode == Activity.RESULT_OK;
        DialogListener l = listener;
        if (l == null) {
            return;
        }
        if (attached) {
            l.onConfirm();
        } else {
            l.onCancel();
        }
    }
}
