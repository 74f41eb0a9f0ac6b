/*
 * Connects the device to one Wi-Fi network named by a WifiConfig and reports the outcome once
 * through a ConnectionListener on the main thread. connectToWifi reports success at once when the
 * device is already on that SSID. Otherwise, on Android Q and later it files a NetworkRequest
 * whose answer arrives in TargetNetworkCallback. On older versions it disables other saved
 * networks on a worker thread, adds or updates the target configuration, and enables it after a
 * short delay. A broadcast receiver or a timeout then decides the result, and the disabled
 * networks are re-enabled before the listener runs. A single handler, callback and receiver are
 * reused across attempts, so each new attempt first clears what the last one left behind.
 */
package unnamed;

import static unnamed.LogTags2.TAG;

import android.annotation.SuppressLint;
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
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.pelveren.open.android.assistlink.entity.WifiConfig;
import com.pelveren.open.android.assistlink.util.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for programmatically connecting to a specific Wi-Fi network.
 * <p>
 * Supports:
 * <ul>
 *     <li>WPA2 password-based connections</li>
 *     <li>Network Request / Suggestion API (Android 10+)</li>
 *     <li>Automatic handling of disabled preexisting networks</li>
 * </ul>
 *
 */
public final class WifiConnector {
    /**
     * Priority written into the configuration that connectLegacy adds or updates.
     */
    public static final int HIGH_PRIORITY = 9999;
    /**
     * Wait between disconnecting and enabling the target network on the legacy path.
     */
    private static final long MIN_DELAY_MILLIS = 500;

    /**
     * Methods are invoked on the main thread through notifySuccess and notifyFailure.
     */
    public interface ConnectionListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Holds the delayed enable step and the timeout of the legacy path;
     * removeCallbacksAndMessages(null) cancels both at once.
     */
    public Handler handler = null;

    public Context context;
    public WifiManager wifiManager = null;
    public ConnectivityManager connectivityManager = null;

    public ConnectionListener listener = null;
    /**
     * One instance serves every attempt; its targetSsid is also read by disableOtherNetworks.
     */
    public TargetNetworkCallback networkCallback = null;

    /**
     * The constructor always replaces this default.
     */
    public int timeoutMillis = 15000; // default
    /**
     * Non-null only while it is registered; unregisterStateReceiver relies on that to avoid a
     * second unregister.
     */
    public BroadcastReceiver receiver = null;

    /**
     * Initializes the WifiConnector with the given context.
     */
    public WifiConnector(Context context, int timeoutMillis) {
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, and delayed tasks later run there.
        handler = new Handler();
        this.context = context;
        // The WifiManager is taken from the application context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new TargetNetworkCallback();
        this.timeoutMillis = timeoutMillis;
    }

    // sets the wifi connection status listener
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    // Clears the current listener
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Initiates a connection to the Wi-Fi network described by the given configuration.
     *
     * @param config The Wi-Fi network credentials and metadata.
     */
    public void connectToWifi(WifiConfig config) {
        Log.e(TAG, "connectToWifi ");
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // getSSID returns the name wrapped in quotes, so quotes are stripped before the
        // case-sensitive match; for example "\"Home\"" becomes Home and matches a config SSID of
        // Home.
        if (connectionInfo != null
                && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED
                && !TextUtils.isEmpty(connectionInfo.getSSID())
                && connectionInfo.getSSID().replace("\"", "").equals(config.getSSID())) {
            Log.e(TAG, "connectToWifi wifi isconnect");
            notifySuccess();
        } else {
            // Drops the delayed tasks of an earlier attempt and detaches the shared callback
            // before it is registered again for this one.
            handler.removeCallbacksAndMessages(null);

            unregisterNetworkCallbackSafely();

            // Must be set before either path runs, because onAvailable and disableOtherNetworks
            // both read it.
            networkCallback.setTargetSsid(config.getSSID());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectWithSpecifier(config);
            } else {
                connectLegacy(config);
            }
        }
    }

    // unregister network callback
    public final void unregisterNetworkCallbackSafely() {
        // Exceptions such as the one thrown for a callback that is not registered are swallowed,
        // so callers can invoke this without checking.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Watches network state broadcasts for the legacy path. targetSsid must be in quoted form,
     * because it is compared directly with getSSID().
     */
    public final void registerStateReceiver(String targetSsid, List<Integer> disabledIds) {
        // Keeps at most one receiver registered.
        unregisterStateReceiver();
        receiver = new BroadcastReceiver() {
            // Failure is only reported after a CONNECTING state has been seen, so disconnected or
            // foreign-network broadcasts received before this attempt starts moving, such as the
            // current state delivered right at registration, are ignored.
            public boolean sawConnecting = false;

            @Override
            public void onReceive(Context context, Intent intent) {

                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                    if (netInfo != null) {
                        if (netInfo.isConnected()) {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            String connectedSSID = wifiManager.getConnectionInfo().getSSID();

                            if (targetSsid != null && targetSsid.equals(connectedSSID)) {
                                Log.d("Wifi", "Successfully connected to requested Wi-Fi: " + connectedSSID);
                                // The process is bound to Wi-Fi before success is reported.
                                bindToWifiNetwork(context);
                                runAfterCleanup(() -> notifySuccess());
                            } else {
                                Log.e("Wifi", "Connected to unexpected Wi-Fi: " + connectedSSID);
                                if (sawConnecting) {
                                    unbindProcess();
                                    runAfterCleanup(() -> notifyFailure());
                                }
                            }
                        } else if (netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                            Log.e("Wifi", "Wi-Fi disconnected, connection failed");
                            if (sawConnecting) {
                                unbindProcess();
                                runAfterCleanup(() -> notifyFailure());
                            }
                        } else if (netInfo.getState() == NetworkInfo.State.CONNECTING) {
                            Log.d("Wifi", "Wi-Fi CONNECTING");
                            sawConnecting = true;
                        }
                    }
                }
            }

            // Unregisters the receiver and cancels the pending timeout, then re-enables the
            // networks that were disabled on a worker thread, and only after that runs the
            // notification.
            public final void runAfterCleanup(Action action) {
                unregisterStateReceiver();
                handler.removeCallbacksAndMessages(null);
                reassociateAfterDisable(disabledIds, () -> action.run());
            }
        };

        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    // unbind network
    public final void unbindProcess() {
        // Clears any process network binding, using the pre-M static API on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    public final void unregisterStateReceiver() {
        // Unregistering a receiver that is not registered throws, so a null receiver means there
        // is nothing to do.
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * Returns the raw, possibly quoted SSID, or null when Wi-Fi is off or there is no connection
     * info.
     */
    public final String getCurrentSsid() {
        String connectedSsid = null;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                connectedSsid = info.getSSID();
            }
        }
        return connectedSsid;
    }

    /**
     * Handles the result of the Q+ NetworkRequest; targetSsid is the unquoted name from the
     * config.
     */
    public class TargetNetworkCallback extends ConnectivityManager.NetworkCallback {
        public String targetSsid = null;

        public void setTargetSsid(final String ssid) {
            targetSsid = ssid;
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);

            Log.e(TAG, "network callback：onAvailable");
            // A network did become available, so pending handler work is dropped.
            handler.removeCallbacksAndMessages(null);
            String currentSsid = getCurrentSsid();
            // The match here strips quotes and ignores case, unlike the case-sensitive check in
            // connectToWifi. Any other SSID, or no SSID, counts as failure.
            if (TextUtils.isEmpty(currentSsid)
                    || !targetSsid.equalsIgnoreCase(currentSsid.replace("\"", ""))) {
                Log.w(TAG, "network callback：onAvailable not target [" + targetSsid + "], current: " + currentSsid);
                notifyFailure();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Binding sends the process's traffic over the requested network, which may
                    // have no internet access.
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
                notifySuccess();
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Log.e(TAG, "network callback：onLost");

            // Losing the network unregisters the callback and clears the binding, but reports
            // nothing to the listener.
            unregisterNetworkCallbackSafely();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Log.e(TAG, "network callback：onUnavailable");
            // The request could not be satisfied, so pending work is cancelled, the binding is
            // cleared and failure is reported.
            handler.removeCallbacksAndMessages(null);
            unregisterNetworkCallbackSafely();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }

            notifyFailure();
        }
    }

    /**
     * Runnable triggered when timeout occurs during connection attempt.
     */
    public final Runnable timeoutRunnable = () -> {
        // Posted by connectLegacy and run only after the disabled networks are re-enabled; it
        // tears down the receiver and callback before reporting failure.
        Log.e(TAG, "network request timeout");
        unregisterStateReceiver();
        unregisterNetworkCallbackSafely();
        notifyFailure();
    };

    public void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread; otherwise it posts to the main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void runOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    public final void notifySuccess() {
        // The receiver is removed first so no later broadcast can produce a second result.
        unregisterStateReceiver();

        runOnMainThread(() -> {
            // The listener is read once into a local, so clearListener between the check and the
            // call cannot null it.
            ConnectionListener tempListener = listener;
            if (tempListener != null) {
                tempListener.onSuccess();
            }
        });
    }

    public final void notifyFailure() {
        unregisterStateReceiver();
        runOnMainThread(() -> {
            ConnectionListener tempListener = listener;
            if (tempListener != null) {
                tempListener.onFailure();
            }
        });
    }

    /**
     * Binds to the first connected network of type WIFI that the system lists, and does not check
     * its SSID. A failed bind, or no such network, is only logged.
     */
    public final void bindToWifiNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 遍历所有网络，找出连接 Wi-Fi 的那一个
        Network targetNetwork = null;
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null
                    && info.getType() == ConnectivityManager.TYPE_WIFI
                    && info.isConnected()) {
                targetNetwork = network;
                break;
            }
        }

        if (targetNetwork != null) {
            // M and later use bindProcessToNetwork; earlier releases use the static
            // setProcessDefaultNetwork.
            final boolean isBind = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? connectivityManager.bindProcessToNetwork(targetNetwork)
                    : ConnectivityManager.setProcessDefaultNetwork(targetNetwork);

            if (isBind) {
                Log.d("Wifi", "Process successfully bound to Wi-Fi network");
            } else {
                Log.e("Wifi", "Failed to bind process to Wi-Fi network");
            }
        } else {
            Log.e("Wifi", "No active Wi-Fi network found");
        }
    }

    /**
     * Inserts a colon after every two characters: "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff:" and
     * then, once the trailing colon is trimmed, "aa:bb:cc:dd:ee:ff". An odd length such as "abc"
     * yields "ab:c". A null config or empty BSSID gives null.
     */
    public final String formatBssid(WifiConfig config) {
        final String formattedBssid;

        if (config == null || TextUtils.isEmpty(config.getBSSID())) {
            formattedBssid = null;
        } else {
            final Pattern compile = Pattern.compile("(.{2})");
            final Matcher matcher = compile.matcher(config.getBSSID());
            final StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(stringBuffer, "$1:");
            }
            matcher.appendTail(stringBuffer);
            final String bssid = stringBuffer.toString();
            if (bssid.endsWith(":")) {
                formattedBssid = bssid.substring(0, bssid.length() - 1);
            } else {
                formattedBssid = bssid;
            }
        }
        return formattedBssid;
    }

    // Android Q and newer.
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void connectWithSpecifier(WifiConfig config) {
        final WifiNetworkSpecifier.Builder specifierBuilder = SpecifierBuilderFactory.create()
                .setSsid(config.getSSID());

        // Format and set BSSID if provided
        final String formattedBssid = formatBssid(config);
        // A BSSID that MacAddress cannot parse is dropped, and the request then matches on SSID
        // alone.
        if (!TextUtils.isEmpty(formattedBssid)) {
            try {
                specifierBuilder.setBssid(MacAddress.fromString(formattedBssid));
            } catch (Exception ignore) {
            }
        }

        // Set WPA2 password and disable hidden SSID
        specifierBuilder.setWpa2Passphrase(config.getPassword());
        // The request does not require internet capability, so a local-only network can still
        // satisfy it; the outcome arrives in networkCallback.
        specifierBuilder.setIsHiddenSsid(false);

        // Build network request
        final NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .setNetworkSpecifier(specifierBuilder.build())
                .build();

        // Register the connection request
        connectivityManager.requestNetwork(request, networkCallback);
    }

    // Suggestion API - Android 10
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void addSuggestion(WifiConfig config) {
        // Creates a single WPA2 suggestion that needs app interaction. The result of
        // addNetworkSuggestions is not checked.
        final WifiNetworkSuggestion.Builder builder = SuggestionBuilderFactory.create();
        builder.setSsid(config.getSSID());
        builder.setWpa2Passphrase(config.getPassword());
        builder.setIsAppInteractionRequired(true);
        builder.setIsHiddenSsid(false);
        final WifiNetworkSuggestion suggestion = builder.build();

        final List<WifiNetworkSuggestion> suggestions = new ArrayList<>();
        suggestions.add(suggestion);
        wifiManager.addNetworkSuggestions(suggestions);
    }

    // Legacy Android (< Q)
    @SuppressLint("MissingPermission")
    public final void connectLegacy(WifiConfig config) {
        // The sequence is: disable other networks on a worker thread, add or update the target
        // configuration, save, disconnect, enable after MIN_DELAY_MILLIS, then wait for the
        // receiver or the timeout.
        Log.e(TAG, "connectToWifiBelowQ");

        final List<Integer> disabledIds = new ArrayList<>();
        disableOtherNetworks(disabledIds, () -> {
            // Quoted form, because the receiver compares it with getSSID() as is.
            final String targetSsid = "\"" + config.getSSID() + "\"";
            WifiConfiguration configuration = null;

            final List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            // A null list of configured networks is treated as empty, which leads to adding a new
            // configuration.
            for (WifiConfiguration wc : configuredNetworks != null ? configuredNetworks : new ArrayList<WifiConfiguration>()) {
                if (!TextUtils.isEmpty(wc.SSID) && wc.SSID.replace("\"", "").equals(config.getSSID())) {
                    configuration = wc;
                    break;
                }
            }
            int netId = -1;

            // An unknown SSID is added with the given password; an existing one has its password
            // and priority rewritten.
            if (configuration == null) {
                WifiConfiguration cfg = new WifiConfiguration();
                cfg.SSID = "\"" + config.getSSID() + "\"";
                cfg.preSharedKey = "\"" + config.getPassword() + "\"";
                cfg.hiddenSSID = false;
                cfg.priority = HIGH_PRIORITY;
                netId = wifiManager.addNetwork(cfg);
            } else {
                configuration.priority = Integer.MAX_VALUE;
                configuration.preSharedKey = "\"" + config.getPassword() + "\"";
                configuration.hiddenSSID = false;
                configuration.priority = HIGH_PRIORITY;
                netId = wifiManager.updateNetwork(configuration);
                // If updateNetwork returns -1, the existing network id is used instead.
                if (netId == -1) {
                    netId = configuration.networkId;
                    Log.e(TAG, "use exists net work id: " + netId);
                }
            }

            // Negative ids are treated as failure.
            if (netId < 0) {
                // Disabled networks are re-enabled before failure is reported.
                Log.e(TAG, "error net id");
                reassociateAfterDisable(disabledIds, () -> notifyFailure());
                return;
            }

            // Save and disconnect failures are only logged; the attempt continues.
            if (!wifiManager.saveConfiguration()) {
                Log.w(TAG, "save wifi config failed");
            }

            if (!wifiManager.disconnect()) {
                Log.w(TAG, "disconnect current network failed");
            }

            final int finalNetId = netId;
            // This runs on the worker thread, but the handler posts the delayed block to the
            // Looper it was created on.
            handler.postDelayed(() -> {
                boolean isEnable = wifiManager.enableNetwork(finalNetId, true);
                // Fails when enableNetwork returns false, or when it returns true but reconnect
                // returns false; reconnect is called only in the second case.
                if (isEnable ? !wifiManager.reconnect() : !isEnable) {
                    Log.e(TAG, "enable network failed");
                    reassociateAfterDisable(disabledIds, () -> notifyFailure());
                    return;
                }
                // The receiver is registered after reconnecting so its CONNECTING flag tracks this
                // attempt.
                registerStateReceiver(targetSsid, disabledIds);
                // Timeout for the whole attempt. A result from the receiver cancels it through
                // runAfterCleanup.
                handler.postDelayed(() -> {
                    unregisterStateReceiver();
                    reassociateAfterDisable(disabledIds, timeoutRunnable);
                }, timeoutMillis);
            }, MIN_DELAY_MILLIS);
        });
    }

    /**
     * Disables every saved network whose quoted SSID differs from networkCallback.targetSsid and
     * records each id in disabledIds, then runs runnable, all on a new thread. The target SSID
     * must be set before this is called.
     */
    public final void disableOtherNetworks(List<Integer> disabledIds, Runnable runnable) {
        Runnable r = () -> {

            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            if (list != null) {
                for (WifiConfiguration wc : list) {
                    if (!wc.SSID.equals("\"" + networkCallback.targetSsid + "\"")) {
                        disabledIds.add(wc.networkId);
                        wifiManager.disableNetwork(wc.networkId);
                    }
                }
            }

            runnable.run();
        };

        new Thread(r).start();
    }


    /**
     * Re-enables each recorded id with disableOthers set to false, asks the radio to reassociate,
     * and then runs runnable on the same new thread, so callers must not assume the main thread.
     */
    public final void reassociateAfterDisable(List<Integer> disabledIds, Runnable runnable) {
        Runnable r = () -> {

            for (int id : disabledIds) {
                wifiManager.enableNetwork(id, false);
            }
            wifiManager.reassociate();

            runnable.run();
        };

        new Thread(r).start();
    }
}
