/*
 * Base for MVP activities that follow WiFi and device link notifications during their lifetime.
 * From onCreate to onDestroy it holds a WiFi network request and a receiver for WiFi on/off
 * broadcasts, which drive onWifiConnectionChanged, onWifiEnabled and onWifiDisabled. From onStart
 * to onStop it holds a receiver that routes link SDK notification codes to handleLinkNotify.
 * Losing the WiFi network disconnects Link when its connection state is not 0. Codes 120, 121 and
 * 124 replace the current screen with HomeActivity. Subclasses hook in by overriding the protected
 * callbacks and handleLinkNotify.
 */
package com.pelveren.lercenker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.lercenker.main.view.HomeActivity;
import com.pelveren.open.link.Link;

import java.util.Objects;

import unnamed.NetworkUtils;

public abstract class BaseConnectableActivity<V, P extends AbsPresenter<V>> extends BaseMVPActivity<V, P> {
    /**
     * Set by registerLinkReceiver and reset to null by unregisterLinkReceiver, so a non-null value
     * means the receiver was built and registered.
     */
    private BroadcastReceiver linkNotifyReceiver = null;
    private BroadcastReceiver wifiStateReceiver = null;
    /**
     * Kept so that the same callback object can later be passed to unregisterNetworkCallback,
     * which identifies the registration by that object.
     */
    private ConnectivityManager.NetworkCallback wifiNetworkCallback = null;

    /**
     * finish removes this activity, so Back from HomeActivity does not return to it.
     */
    private void launchHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the receiver once and reuses it afterwards. A repeat call unregisters the existing
     * registration before registering again.
     */
    private void registerLinkReceiver() {
        if (linkNotifyReceiver == null) {
            linkNotifyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "linksdk_action_notify".equals(intent.getAction())) {
                        // Broadcasts without a code extra get -1 and are dropped. The data extra
                        // is passed on even when it is null.
                        int code = intent.getIntExtra("linksdk_extra_notify_code", -1);
                        final String linkNotifyData = intent.getStringExtra("linksdk_extra_notify_data");
                        if (code != -1) {
                            handleLinkNotify(code, linkNotifyData);
                        }
                    }
                }
            };
        } else {
            unregisterReceiver(linkNotifyReceiver);//解注册，防止重复注册监听
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("linksdk_action_notify");
        // From API 33 dynamic receivers take an export flag. RECEIVER_NOT_EXPORTED stops other
        // apps from sending broadcasts to this receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(linkNotifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(linkNotifyReceiver, filter);
        }
    }

    private void registerNetworkMonitoring() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the WiFi transport is requested, so the callback reports the WiFi network alone,
        // whatever mobile data is doing.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        // The callback is built once. On a repeat call its old registration is removed first, and
        // a failure there is only logged so the new request below still runs.
        if (wifiNetworkCallback == null) {
            wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    Logger.t("DX Ultra").i("wifi connection available aaa, os v.%d", Build.VERSION.SDK_INT);
                    BaseConnectableActivity.this.onWifiConnectionChanged(true);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    Logger.t("DX Ultra").i("wifi connection lost aaa, os v.%d", Build.VERSION.SDK_INT);
                    BaseConnectableActivity.this.onWifiConnectionChanged(false);
                }

                @Override
                public void onUnavailable() {
                    // Reached when no WiFi network turns up in time. It only logs and does not
                    // call onWifiConnectionChanged.
                    super.onUnavailable();
                    Logger.t("DX Ultra").i("wifi connection unavailable aaa, os v.%d", Build.VERSION.SDK_INT);
                }
            };

        } else {
            if (connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                } catch (Exception e) {
                    Logger.t("DX Ultra").e(e, "unregisterWifiNetworkCallback error");
                }
            }
        }

        if (connectivityManager != null) {
            try {
                //registerWifiNetworkCallback
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and up, the request carries a 2000 ms timeout, and onUnavailable
                    // fires if no WiFi network appears in that time. Older versions wait without a
                    // limit.
                    connectivityManager.requestNetwork(request, wifiNetworkCallback, 2000);
                } else {
                    connectivityManager.requestNetwork(request, wifiNetworkCallback);
                }
            } catch (Exception e) {
                Logger.t("DX Ultra").e(e, "requestWifiNetwork error");
            }
        }

        // Follows the same pattern as the link receiver: build once, and unregister before
        // registering again on a repeat call.
        if (wifiStateReceiver == null) {
            wifiStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Objects.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                                WifiManager.WIFI_STATE_UNKNOWN);
                        // Only the fully enabled and fully disabled states reach the hooks.
                        // Enabling, disabling and unknown are ignored, and unknown is also the
                        // default when the extra is missing.
                        switch (wifiState) {
                            case WifiManager.WIFI_STATE_ENABLED:
                                onWifiEnabled();
                                break;

                            case WifiManager.WIFI_STATE_DISABLED:
                                onWifiDisabled();
                                break;
                        }
                    }
                }
            };
        } else {
            unregisterReceiver(wifiStateReceiver);//解注册，防止重复注册监听
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered without an export flag on every API level, unlike the link receiver.
        registerReceiver(wifiStateReceiver, filter);
    }

    private void unregisterLinkReceiver() {
        if (linkNotifyReceiver != null) {
            unregisterReceiver(linkNotifyReceiver);
        }
        linkNotifyReceiver = null;
    }

    /**
     * The callback field is cleared only after a successful unregister. If unregister throws, the
     * field keeps the callback. The WiFi state receiver is unregistered whenever it is set.
     */
    private void unregisterNetworkMonitoring() {
        if (wifiNetworkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                    wifiNetworkCallback = null;
                } catch (Exception e) {
                    Logger.t("DX Ultra").e(e, "unregisterWifiNetworkCallback error");
                }
            }
        }

        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        wifiStateReceiver = null;
    }

    /**
     * Codes 120, 121 and 124 all lead to launchHome, other codes are ignored, and data is not read
     * here. An override that skips super loses this navigation.
     */
    public void handleLinkNotify(int code, String data) {
        switch (code) {
            case 120:
               launchHome();
                break;
            case 121:
               launchHome();
                break;
            case 124:
                launchHome();
                break;
        }
    }


    /**
     * Override this callback if certain operations should only be executed when WiFi connection is on
     */
    protected void onWifiEnabled() {

    }

    /**
     * Override this callback if certain operations should only be executed when WiFi connection is off
     */
    protected void onWifiDisabled() {

    }

    /**
     * Indicates to user WiFi connection state
     */
    protected void showWifiConnectionState(boolean connected) {
        // Passes 1 to NetworkUtils.showNetworkState when disconnected and 0 when connected.
        if (!connected) {
            NetworkUtils.showNetworkState(this, 1);
        } else {
            NetworkUtils.showNetworkState(this, 0);
        }
    }

    /**
     * Called when the WiFi connection changes; drops the Link connection when WiFi is lost
     *
     * @param connected Indicates WiFi is on/off
     */
    protected void onWifiConnectionChanged(boolean connected) {
        //Check Link Connection
        if (!connected &&
                (Integer) Link.getInstance().getConnectionState().getData() != 0) {
            // Reached only on WiFi loss while Link's connection state, read as an Integer, is not
            // 0. Regaining WiFi never reconnects Link here.
            Link.getInstance().disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WiFi monitoring spans the whole activity life and is paired with the unregister in
        // onDestroy, so it keeps running while the activity is stopped.
        registerNetworkMonitoring();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkMonitoring();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Link notifications arrive only between onStart and onStop, where the receiver is removed
        // again.
        registerLinkReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterLinkReceiver();
    }
}
