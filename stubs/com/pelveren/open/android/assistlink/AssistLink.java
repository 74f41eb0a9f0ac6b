/*
 * Finds and joins Wi-Fi networks through static calls that share one class lock and a few static
 * fields, so init must run first or a scan or join answers NOT_INITIALIZED. A scan registers for
 * the system's scan-results broadcast, and a scan the system refuses reads the list it already
 * holds instead; both paths give each non-empty SSID once, flagged when a saved network has that
 * name. A join that is not already on the wanted network goes through WifiNetworkSpecifier and
 * ConnectivityManager.requestNetwork on Android 10 and later, or through addNetwork, enableNetwork
 * and the network-state broadcast before that. Each receiver or callback checks that it is still
 * the current one before reporting, so a superseded or cancelled request stays silent, and
 * finishing a join unregisters it and clears its error callback.
 */
package com.pelveren.open.android.assistlink;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelveren.open.android.assistlink.constant.Error;
import com.pelveren.open.android.assistlink.entity.TimelinessData;
import com.pelveren.open.android.assistlink.entity.WifiConfig;
import com.pelveren.open.android.assistlink.util.Action;
import com.pelveren.open.android.assistlink.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the assist-link SDK entry point (com.pelveren.open.android.assistlink.AssistLink,
 * not available): scans for Wi-Fi networks and joins one through the platform's WifiManager and
 * ConnectivityManager. Results and errors (codes from {@link Error}) are delivered on the main
 * thread. One scan and one join can be pending at a time; {@link #cancel()} drops both, and a
 * cancelled join reports {@link Error#OPERATION_CANCELED}.
 */
public class AssistLink {

    private static final String TAG = "AssistLink";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context appContext;
    private static BroadcastReceiver scanReceiver;
    private static BroadcastReceiver joinReceiver;
    private static ConnectivityManager.NetworkCallback joinCallback;
    private static Consumer<Integer> joinError;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    /**
     * Starts a scan and reports the networks found, each SSID once, with the time of the list.
     */
    public static synchronized void scanWifiList(Consumer<TimelinessData<List<WifiConfig>>> onResult,
                                                 Consumer<Integer> onError) {
        Integer err = checkReady();
        if (err != null) {
            post(() -> onError.accept(err));
            return;
        }
        WifiManager wifiManager = wifiManager();
        dropScan();
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (AssistLink.class) {
                    if (scanReceiver != this) {
                        return;
                    }
                    dropScan();
                }
                deliverScan(wifiManager, onResult, onError);
            }
        };
        appContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A refused scan (throttled) falls back to the results the system already holds.
        if (!wifiManager.startScan()) {
            dropScan();
            deliverScan(wifiManager, onResult, onError);
        }
    }

    /**
     * Joins the network of config with its password. Success is reported once the phone is on
     * that network; the process is then bound to it.
     */
    public static synchronized void connectToWifi(WifiConfig config, Action onSuccess, Consumer<Integer> onError) {
        Integer err = config == null || TextUtils.isEmpty(config.getSSID()) ? Integer.valueOf(Error.ILLEGAL_PARAM) : checkReady();
        if (err != null) {
            post(() -> onError.accept(err));
            return;
        }
        dropJoin();
        if (config.getSSID().equals(currentSsid())) {
            post(onSuccess::run);
            return;
        }
        joinError = onError;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetwork(config, onSuccess);
        } else {
            joinLegacy(config, onSuccess);
        }
    }

    /**
     * Drops a pending scan silently and ends a pending join with OPERATION_CANCELED.
     */
    public static void cancel() {
        Consumer<Integer> pending;
        synchronized (AssistLink.class) {
            dropScan();
            pending = joinError;
            dropJoin();
        }
        if (pending != null) {
            post(() -> pending.accept(Error.OPERATION_CANCELED));
        }
    }

    private static Integer checkReady() {
        if (appContext == null) {
            return Error.NOT_INITIALIZED;
        }
        WifiManager wifiManager = wifiManager();
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return Error.WIFI_DISABLED;
        }
        return null;
    }

    private static void deliverScan(WifiManager wifiManager, Consumer<TimelinessData<List<WifiConfig>>> onResult,
                                    Consumer<Integer> onError) {
        List<String> saved = new ArrayList<>();
        List<WifiConfiguration> configured = null;
        try {
            configured = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            Log.w(TAG, "configured networks not readable: " + e);
        }
        if (configured != null) {
            for (WifiConfiguration wc : configured) {
                if (wc.SSID != null) {
                    saved.add(wc.SSID.replace("\"", ""));
                }
            }
        }
        List<WifiConfig> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (TextUtils.isEmpty(r.SSID) || seen.contains(r.SSID)) {
                    continue;
                }
                seen.add(r.SSID);
                list.add(new WifiConfig(r.SSID, r.BSSID, null, saved.contains(r.SSID)));
            }
        }
        if (list.isEmpty()) {
            post(() -> onError.accept(Error.NO_AVAILABLE_WIFI));
        } else {
            TimelinessData<List<WifiConfig>> data = new TimelinessData<>(list, System.currentTimeMillis());
            post(() -> onResult.accept(data));
        }
    }

    private static void requestNetwork(WifiConfig config, Action onSuccess) {
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(config.getSSID());
        if (!TextUtils.isEmpty(config.getBSSID())) {
            try {
                builder.setBssid(MacAddress.fromString(config.getBSSID()));
            } catch (IllegalArgumentException ignore) {
                // Not a MAC address: matched on the name only.
            }
        }
        if (!TextUtils.isEmpty(config.getPassword())) {
            builder.setWpa2Passphrase(config.getPassword());
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();
        ConnectivityManager cm = connectivityManager();
        joinCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                if (!finishJoin(this, null)) {
                    return;
                }
                cm.bindProcessToNetwork(network);
                post(onSuccess::run);
            }

            @Override
            public void onUnavailable() {
                finishJoin(this, Error.WIFI_CONNECT_FAILED);
            }
        };
        cm.requestNetwork(request, joinCallback);
    }

    private static void joinLegacy(WifiConfig config, Action onSuccess) {
        WifiManager wifiManager = wifiManager();
        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = "\"" + config.getSSID() + "\"";
        if (TextUtils.isEmpty(config.getPassword())) {
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            wc.preSharedKey = "\"" + config.getPassword() + "\"";
        }
        int netId = wifiManager.addNetwork(wc);
        if (netId < 0 || !wifiManager.enableNetwork(netId, true)) {
            Consumer<Integer> pending = joinError;
            dropJoin();
            post(() -> pending.accept(Error.WIFI_CONNECT_FAILED));
            return;
        }
        joinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected() && config.getSSID().equals(currentSsid())) {
                    if (finishJoin(this, null)) {
                        post(onSuccess::run);
                    }
                }
            }
        };
        appContext.registerReceiver(joinReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * Ends the pending join if owner still owns it; reports err when not null.
     */
    private static boolean finishJoin(Object owner, Integer err) {
        Consumer<Integer> pending;
        synchronized (AssistLink.class) {
            if (owner != joinCallback && owner != joinReceiver) {
                return false;
            }
            pending = joinError;
            dropJoin();
        }
        if (err != null && pending != null) {
            post(() -> pending.accept(err));
        }
        return true;
    }

    private static void dropScan() {
        if (scanReceiver != null) {
            try {
                appContext.unregisterReceiver(scanReceiver);
            } catch (IllegalArgumentException ignore) {
            }
            scanReceiver = null;
        }
    }

    private static void dropJoin() {
        if (joinCallback != null) {
            try {
                connectivityManager().unregisterNetworkCallback(joinCallback);
            } catch (IllegalArgumentException ignore) {
            }
            joinCallback = null;
        }
        if (joinReceiver != null) {
            try {
                appContext.unregisterReceiver(joinReceiver);
            } catch (IllegalArgumentException ignore) {
            }
            joinReceiver = null;
        }
        joinError = null;
    }

    private static String currentSsid() {
        WifiInfo info = wifiManager().getConnectionInfo();
        return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "");
    }

    private static WifiManager wifiManager() {
        return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
