package unnamed;

import android.util.Log;

public final class ServiceCallbackDefaults {

/**
 * Default bodies for Callback methods a client does not override; they only log.
 */
public static void onServiceConnected(MediaDataCenterClient.Callback callback) {
    Log.i(MediaDataCenterClient.TAG, "onServiceConnected: " + "client does not override this method");
  }


  public static void onServiceDisconnected( MediaDataCenterClient.Callback callback) {
    Log.i(MediaDataCenterClient.TAG, "onServiceDisconnected: " + "client does not override this method");
  }
}
