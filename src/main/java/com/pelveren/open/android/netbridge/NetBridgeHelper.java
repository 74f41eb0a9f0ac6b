package com.pelveren.open.android.netbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.pelveren.open.android.client.ADSEClient;

public class NetBridgeHelper {

    public static final int REQUEST_CODE_START_NETBRIDGE = 1;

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
}
