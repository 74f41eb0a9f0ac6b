package com.pelveren.open.android.client;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the assist SDK client (com.pelveren.open.android.client.ADSEClient, not
 * available): plain SDK init that only logs.
 */
public class ADSEClient {

    public static void initialize(Context context) {
        Log.i("ADSEClient", "initialized");
    }
}
