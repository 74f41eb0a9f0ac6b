package com.pelveren.open.android.core;

import android.util.Log;

/**
 * Stand-in for the assist SDK core (com.pelveren.open.android.core.ADSECore, not available):
 * plain SDK init that only logs that the user agreed to the privacy policy.
 */
public class ADSECore {

    /**
     * Called once the user has accepted the privacy policy.
     */
    public static void initializeOnUserProtocolAgreed() {
        Log.i("ADSECore", "initialized after user protocol agreed");
    }
}
