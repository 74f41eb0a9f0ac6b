/*
 * Default callback bodies that only log that the client did not override the method. The callback
 * argument is never used.
 */
package unnamed;

import android.util.Log;

public final class ServiceCallbackDefaults {

public static void onServiceConnected(MediaDataCenterClient.ConnectionCallback callback) {
    Log.i(MediaDataCenterClient.TAG, "onServiceConnected: " + "client does not override this method");
  }


  public static void onServiceDisconnected( MediaDataCenterClient.ConnectionCallback callback) {
    Log.i(MediaDataCenterClient.TAG, "onServiceDisconnected: " + "client does not override this method");
  }
}
