package com.pelveren.open.android.netbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.pelveren.open.android.client.ADSEClient;

import unnamed.ActivityResultHandler;

/**
 * Entry point of the net bridge: start and stop, and the answer to its VPN consent request.
 */
public class NetBridgeHelper implements ActivityResultHandler {

    public static final int REQUEST_CODE_START_NETBRIDGE = 1;

    private static final NetBridgeHelper INSTANCE = new NetBridgeHelper();

    public static NetBridgeHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        ADSEClient.initialize(context);
    }

    /**
     * Returns true only when VPN consent already exists and the service was started. Otherwise an
     * Activity is asked for consent under REQUEST_CODE_START_NETBRIDGE, and start must be called
     * again afterwards.
     */
    public static boolean start(Context cxt) {
        if (cxt == null) {
            return false;
        }
        Intent intent = VpnService.prepare(cxt);
        if (intent == null) {
            NetBridgeService.start(cxt);
            return true;
        }
        if (cxt instanceof Activity) {
            ((Activity) cxt).startActivityForResult(intent, REQUEST_CODE_START_NETBRIDGE);
        }
        return false;
    }

    public static void stop(Context cxt) {
        if (cxt == null) {
            return;
        }
        NetBridgeService.stop(cxt);
    }

    /**
     * Consent given to the request made by start: start again, which now starts the service.
     */
    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_START_NETBRIDGE && resultCode == Activity.RESULT_OK) {
            start(activity);
        }
    }
}
