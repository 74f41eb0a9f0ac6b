/*
 * Process-wide singleton that tracks Wi-Fi connectivity from NETWORK_STATE_CHANGED_ACTION
 * broadcasts. register stores the application context and WifiManager and registers the receiver;
 * unregister removes it and needs register to have run first, since appContext is otherwise null.
 * Each broadcast updates the connected flag and notifies the single Listener, passing the SSID on
 * connect. setIgnoreNextChange suppresses one connect broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelveren.android.base.logger.Logger;

public class WifiStateMonitor {

    private WifiStateMonitor() {
    }

    private static WifiStateMonitor instance = new WifiStateMonitor();

    public static WifiStateMonitor getInstance() {
        return instance;
    }

    /**
     * Simple class name, used as the logger tag.
     */
    private String tag = getClass().getSimpleName();
    private WifiManager wifiManager;
    private Context appContext;
    /**
     * Consumed only by the next connect broadcast; disconnect broadcasts neither check nor clear
     * it.
     */
    private boolean ignoreNextChange = false;
    private boolean connected = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.isConnected()) {
                    Logger.t(tag).log("WIFI_STATE_CHANGED1  :" + networkInfo);
                    // A suppressed connect leaves both the connected flag and the listener
                    // untouched.
                    if (ignoreNextChange) {
                        ignoreNextChange = false;
                        return;
                    }
                    connected = true;
                    if (listener != null) {
                        // Short delay before reading the connection info.
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            // An interruption during the wait is rethrown unchecked, so the
                            // listener is not called.
                            throw new RuntimeException(e);
                        }
                        // The SSID comes from WifiManager rather than from the broadcast;
                        // wifiManager is set only by register.
                        WifiInfo info = wifiManager.getConnectionInfo();
                        Logger.t(tag).log("WIFI_STATE_CHANGED2 NetworkInfo:" + networkInfo + "  \n WifiInfo:" + info + " \n ");
                        listener.onWifiConnected(info.getSSID());
                    }
                } else {
                    // A null NetworkInfo is also treated as a disconnect.
                    connected = false;
                    Logger.t(tag).log("WIFI_DISCONNECT  :" + networkInfo);
                    // Reads listener once into a local, so the null check and the call use the
                    // same object.
                    Listener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onWifiDisconnected();
                    }
                }
            }
        }
    };

    public void unregister() {
        appContext.unregisterReceiver(receiver);
    }

    public void register(Context context) {
        appContext = context.getApplicationContext();
        // Both the receiver and the service lookup use the application context rather than the
        // caller's context.
        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        appContext.registerReceiver(receiver, intentFilter);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setIgnoreNextChange(boolean ignoreNextChange) {
        this.ignoreNextChange = ignoreNextChange;
    }

    /**
     * Only one listener is kept; setListener replaces it, and null stops notifications.
     */
    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Overrides the flag until the next broadcast updates it.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public interface Listener {
        void onWifiDisconnected();

        void onWifiConnected(String info);
    }

}
