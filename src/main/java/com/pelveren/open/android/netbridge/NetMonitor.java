/*
 * Keeps system network requests for cellular or Wi-Fi transport alive for the net bridge and
 * forwards each request's available and lost events, tagged with the net type, to the caller's
 * callback. init must run before requestNetwork, which stores every system callback it registers,
 * and release unregisters them all. Both of those methods are synchronized on the single shared
 * instance, so the stored list is changed by one thread at a time.
 */
package com.pelveren.open.android.netbridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the cellular and Wi-Fi networks for the net bridge, each through its own network
 * request, and tells the callback when one becomes available or is lost.
 */
public class NetMonitor {

    /**
     * Net types: 1 = cellular, 2 = Wi-Fi.
     */
    public static final int NET_CELLULAR = 1;
    public static final int NET_WIFI = 2;

    private static final String TAG = "NetMonitor";
    private static final NetMonitor INSTANCE = new NetMonitor();

    /**
     * Null until init, so requestNetwork and release need init to have run first.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Holds each registered system callback so release can withdraw it.
     */
    private final List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>();

    public interface NetRequestCallback {
        void onAvailable(int netType, Network network);

        void onLost(int netType, Network network);
    }

    public static NetMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Requests the network of netType; an unknown type is ignored.
     */
    public synchronized void requestNetwork(int netType, NetRequestCallback callback) {
        int transport;
        if (netType == NET_CELLULAR) {
            transport = NetworkCapabilities.TRANSPORT_CELLULAR;
        } else if (netType == NET_WIFI) {
            transport = NetworkCapabilities.TRANSPORT_WIFI;
        } else {
            Log.w(TAG, "unknown net type " + netType);
            return;
        }
        // The request asks only for the transport type, with no other capability.
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(transport).build();
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // netType is captured per request, so one caller callback can tell the cellular
                // and Wi-Fi events apart.
                callback.onAvailable(netType, network);
            }

            @Override
            public void onLost(Network network) {
                callback.onLost(netType, network);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
        // Stored only after the system call returns, so a failed registration is not kept.
        callbacks.add(networkCallback);
    }

    /**
     * Withdraws every request made since init.
     */
    public synchronized void release() {
        for (ConnectivityManager.NetworkCallback cb : callbacks) {
            try {
                connectivityManager.unregisterNetworkCallback(cb);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "release: " + e);
            }
        }
        // Emptying the list makes a second release do nothing until new requests are made.
        callbacks.clear();
    }
}
