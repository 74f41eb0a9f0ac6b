/*
 * Runs a VPN whose tun descriptor is handed to a native library, which processes it on a worker
 * thread. Start and stop requests arrive as intents through onStartCommand, or through the
 * notification's toggle broadcast. EventHandler queues them on one HandlerThread, so they run one
 * at a time in order of arrival. onCreate must finish first: it tracks the cellular and Wi-Fi
 * networks, goes to the foreground with the notification and creates the native handle. If the
 * handle cannot be created, the event thread is never made and every later command is ignored.
 * nativeHandle, vpnInterface and processThread together form the running state that isRunning
 * checks.
 */
package com.pelveren.open.android.netbridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.NetPktUtil;
import unnamed.NetworkUtils;

public class NetBridgeService extends VpnService {

    private static final String LOG_TAG = NetBridgeService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_NAME = "NetBridge";
    private static final String CHANNEL_ID = "netbridge.foreground";
    public static final String ACTION_NETBRIDGE_CONTROL = "action_netbridge_control";
    public static final String ACTION_REQUEST_NETBRIDGE_STATE = "action_request_netbridge_state";
    public static final String ACTION_NETBRIDGE_STATE_CHANGED = "action_netbridge_state_changed";

    public static final String EXTRA_NETBRIDGE_STATE = "extra_netbridge_state";
    /**
     * Used with prefix length 0 in buildVpn, so every IPv4 destination is routed into the tun
     * interface.
     */
    private static final String ROUTE_ALL_IPV4 = "0.0.0.0";
    /**
     * The only DNS server given to the VPN builder.
     */
    private static final String DNS_SERVER = "114.114.114.114";

    private static final String EXTRA_COMMAND = "Command";
    /**
     * True when the request comes from stop() and false from the notification toggle, so turning
     * the bridge off from the notification keeps the service alive.
     */
    private static final String EXTRA_CLOSE_SERVICE = "CloseService";

    private Looper serviceLooper = null;
    private EventHandler eventHandler = null;

    /**
     * Non-null only between a successful establishVpn and closeVpnInterface; the worker thread
     * reads its descriptor.
     */
    @Nullable
    private ParcelFileDescriptor vpnInterface = null;
    /**
     * Zero means no native instance. jni_init sets it in onCreate, and it is zeroed under LOCK
     * whenever jni_done frees it.
     */
    private long nativeHandle = 0;
    /**
     * Written by the worker itself when jni_run returns, and read from the event thread and the
     * receiver, hence volatile; null means no worker.
     */
    private volatile Thread processThread = null;

    /**
     * Set and cleared by netCallback, and read by bindSocket to choose the network a socket is
     * bound to.
     */
    @Nullable
    private Network cellularNetwork = null;

    /**
     * Seeded by findWifiNetwork in onCreate, then kept current by netCallback.
     */
    @Nullable
    private Network wifiNetwork = null;

    private RemoteViews notificationViews = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    /**
     * startForegroundService lets the service be launched while the app is in the background;
     * onCreate meets the resulting obligation by calling startForeground.
     */
    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, NetBridgeService.class);
        intent.putExtra(EXTRA_COMMAND, Command.start);
        ContextCompat.startForegroundService(cxt, intent);
    }

    /**
     * Stopping goes through onStartCommand rather than stopService, so the teardown is queued
     * behind any pending start and ends with stopSelf.
     */
    public static void stop(Context cxt) {
        Intent intent = new Intent(cxt, NetBridgeService.class);
        intent.putExtra(EXTRA_COMMAND, Command.stop);
        intent.putExtra(EXTRA_CLOSE_SERVICE, true);
        ContextCompat.startForegroundService(cxt, intent);
    }

    /**
     * All VPN setup and teardown runs on this handler's thread, so they never run at the same time
     * as each other.
     */
    private class EventHandler extends Handler {
        private final String tag = EventHandler.class.getSimpleName();

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            handleCommand((Intent) msg.obj);
        }

        /**
         * On success the native loop is started before the notification and the broadcast, so
         * listeners receive true only after the worker has been launched. A repeated start reuses
         * the open interface and any live worker.
         */
        private void startVpn() {
            boolean started = establishVpn();
            if (started) {
                startNative();
                showOnNotification();
                broadcastState(true);
            } else {
                Log.e(tag, "start vpn failed");
                broadcastState(false);
            }
        }

        /**
         * The native loop is stopped and its worker joined before the tun descriptor is closed, so
         * the worker is finished before its file descriptor goes away. When stopService is false,
         * the service stays up and can be switched on again.
         */
        private void stopVpn(boolean stopService) {
            releaseNative();
            closeVpnInterface();
            showOffNotification();
            broadcastState(false);
            if (stopService) {
                stopSelf();
            }
        }

        /**
         * Intents without a Command are dropped here. The message's what is set to the command
         * ordinal, but handleCommand reads the command from the intent again.
         */
        void dispatch(Intent intent) {
            Command cmd = (Command) intent.getSerializableExtra(EXTRA_COMMAND);
            if (cmd == null) {
                return;
            }

            Message msg = this.obtainMessage();
            msg.obj = intent;
            msg.what = cmd.ordinal();
            this.sendMessage(msg);
        }

        private void handleCommand(Intent intent) {
            Command cmd = (Command) intent.getSerializableExtra(EXTRA_COMMAND);
            if (cmd == null) {
                return;
            }
            switch (cmd) {
                case start:
                    startVpn();
                    break;

                case stop: {
                    // Defaults to true, so a stop intent without the flag also ends the service.
                    boolean stopService = intent.getBooleanExtra(EXTRA_CLOSE_SERVICE, true);
                    stopVpn(stopService);
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * jni_start is called with log level 7 on every start, but a worker is created only when none
     * is recorded. The worker blocks in jni_run on the tun descriptor and clears processThread
     * when that returns, which lets a later start create a new one.
     */
    private void startNative() {
        if (nativeHandle != 0) {
            jni_start(nativeHandle, 7);
        }
        if (processThread == null) {
            processThread = new Thread(() -> {
                jni_run(nativeHandle, vpnInterface.getFd(), false, 3);
                processThread = null;
            });
            processThread.start();
        }
    }

    /**
     * jni_stop comes first so that jni_run returns and the join can complete. The join is retried
     * after each interruption until the worker is dead, and only then does jni_clear run. The
     * handle itself is kept for the next start; only onDestroy calls jni_done.
     */
    private void releaseNative() {
        if (nativeHandle != 0) {
            jni_stop(nativeHandle);
        }
        Thread worker = processThread;
        if (worker != null) {
            while (worker.isAlive()) {
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    // ignored
                }
            }
            processThread = null;
        }

        if (nativeHandle != 0) {
            jni_clear(nativeHandle);
        }
    }

    /**
     * The interface is built only once, so a second start with an open interface returns true
     * without rebuilding it. The result is false when buildVpn caught a failure or establish
     * returned null, which it does when VPN consent has not been granted.
     */
    private boolean establishVpn() {
        if (vpnInterface == null) {
            vpnInterface = buildVpn();
        }
        return vpnInterface != null;
    }

    private void closeVpnInterface() {
        if (vpnInterface == null) {
            return;
        }
        try {
            vpnInterface.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "close vpn catch an exception: " + e);
        }
        // Cleared even when close throws, so the next establishVpn builds a fresh interface.
        vpnInterface = null;
    }

    /**
     * Updates the shared RemoteViews and posts the Notification built in onCreate again under the
     * same id. Before buildNotification has run, this does nothing.
     */
    private void showOnNotification() {
        if (notificationViews != null) {
            notificationViews.setImageViewResource(R.id.ctrl, R.drawable.ic_switch_on);
            notificationViews.setTextViewText(R.id.content, getString(R.string.netbridge_on_tip));
        }

        if (notificationManager != null && notification != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void showOffNotification() {
        if (notificationViews != null) {
            notificationViews.setImageViewResource(R.id.ctrl, R.drawable.ic_switch_off);
            notificationViews.setTextViewText(R.id.content, getString(R.string.netbridge_off_tip));
        }

        if (notificationManager != null && notification != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Sent to any receiver registered for ACTION_NETBRIDGE_STATE_CHANGED, after every start or
     * stop attempt, when onCreate fails and when the state is requested.
     */
    private void broadcastState(boolean active) {
        Intent intent = new Intent(ACTION_NETBRIDGE_STATE_CHANGED);
        intent.putExtra(EXTRA_NETBRIDGE_STATE, active);
        sendBroadcast(intent);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * True only when a handle exists, an interface is open and the worker is alive. The
     * notification toggle uses it to choose between stop and start.
     */
    private boolean isRunning() {
        return nativeHandle != 0 && vpnInterface != null && null != processThread
                && processThread.isAlive();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fills wifiNetwork from the networks already present, because the requestNetwork
        // callbacks below set it only once they fire.
        findWifiNetwork();
        NetMonitor.getInstance().init(this);
        // net type 1: cellular, 2: wifi
        NetMonitor.getInstance().requestNetwork(1,
                netCallback);
        NetMonitor.getInstance().requestNetwork(2,
                netCallback);

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        registerControlReceiver();

        int sdk = Build.VERSION.SDK_INT;
        // The connected-device foreground type is passed only above API 33; API 33 and below use
        // the two-argument form.
        if (sdk > Build.VERSION_CODES.TIRAMISU) {
            startForeground(NOTIFICATION_ID,
                    buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            startForeground(NOTIFICATION_ID, buildNotification());
        }

        // On a fresh instance nativeHandle is 0, so this release of an old handle runs only if one
        // is already set.
        if (nativeHandle != 0) {
            jni_stop(nativeHandle);
            synchronized (LOCK) {
                jni_done(nativeHandle);
                nativeHandle = 0;
            }
        }
        nativeHandle = jni_init(sdk);
        // On failure the service stops without creating the event thread, so onStartCommand
        // ignores every intent that follows.
        if (nativeHandle == 0) {
            broadcastState(false);
            stopSelf();
            return;
        }

        // This thread must exist before commands arrive, because onStartCommand drops intents
        // while eventHandler is null.
        HandlerThread thread = new HandlerThread("NetBridgeEventProcess",
                Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        serviceLooper = thread.getLooper();
        eventHandler = new EventHandler(serviceLooper);
    }

    /**
     * RECEIVER_NOT_EXPORTED admits only broadcasts from within the app; the notification's
     * PendingIntent targets this package through setPackage.
     */
    private void registerControlReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NETBRIDGE_CONTROL);
        intentFilter.addAction(ACTION_REQUEST_NETBRIDGE_STATE);
        ContextCompat.registerReceiver(this, controlReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    private void unregisterControlReceiver() {
        unregisterReceiver(controlReceiver);
    }

    /**
     * Teardown runs in this order: the receiver, the foreground state, queued commands and the
     * event thread, then the native handle under LOCK.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(controlReceiver);

        stopForeground(true);

        if (eventHandler != null) {
            // Drops queued commands so that none of them runs after the native handle is freed
            // below.
            eventHandler.removeCallbacksAndMessages(null);
        }

        if (serviceLooper != null) {
            serviceLooper.quit();
        }

        synchronized (LOCK) {
            if (nativeHandle != 0) {
                jni_done(nativeHandle);
                nativeHandle = 0;
            }
        }

        NetMonitor.getInstance().release();
        notificationManager = null;

        // Ends the whole app process after the cleanup, including any other components running in
        // it.
        System.exit(0);
    }

    /**
     * With START_STICKY the system may restart the service and deliver a null intent, which is
     * ignored here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        if (eventHandler != null) {
            eventHandler.dispatch(intent);
        }
        return START_STICKY;
    }

    /**
     * Called when VPN permission is revoked; the VPN is torn down, and VpnService.onRevoke then
     * stops the service.
     */
    @Override
    public void onRevoke() {
        // The teardown is posted to the event thread so it runs in order with starts and stops,
        // and super.onRevoke then runs on that thread after it.
        eventHandler.post(() -> {
            eventHandler.stopVpn(false);
            super.onRevoke();
        });
    }

    private final NetMonitor.NetRequestCallback netCallback =
            new NetMonitor.NetRequestCallback() {
                @Override
                public void onAvailable(int netType, Network network) {
                    if (netType == 1) {
                        Log.i(LOG_TAG, "cellular net available");
                        cellularNetwork = network;
                    } else if (netType == 2) {
                        Log.i(LOG_TAG, "wifi net available");
                        wifiNetwork = network;
                    }
                }

                @Override
                public void onLost(int netType, Network network) {
                    if (netType == 1) {
                        Log.w(LOG_TAG, "cellular net lost");
                        cellularNetwork = null;
                    } else if (netType == 2) {
                        Log.w(LOG_TAG, "wifi net lost");
                        wifiNetwork = null;
                    }

                    // Losing either network stops the bridge and ends the service, through the
                    // same path as the public stop.
                    stop(NetBridgeService.this);
                }
            };

    private ParcelFileDescriptor buildVpn() {
        ParcelFileDescriptor pFd = null;
        try {
            Builder vpnBuilder = new Builder();
            vpnBuilder.setSession(getResources().getString(R.string.netbridge_name));
            vpnBuilder.setMtu(jni_get_mtu());
            vpnBuilder.addAddress("10.1.10.1", 32);
            vpnBuilder.addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128);
            vpnBuilder.addDnsServer(DNS_SERVER);
            vpnBuilder.addRoute(ROUTE_ALL_IPV4, 0);
            vpnBuilder.addRoute("2000::", 3);

            pFd = vpnBuilder.establish();
        } catch (Exception e) {
            Log.e(LOG_TAG, "build vpn catch an exception: " + e);
        }
        return pFd;
    }

    private int getUidQ(int protocol, int source, String saddr, int sport, String daddr, int dport) {
        return -1;
    }

    /**
     * Reads net.dns1 through net.dns4 by reflection on SystemProperties.get, skipping empty and
     * duplicate values and keeping their order. On an exception it returns whatever was collected
     * before it.
     */
    private List<String> getLocalDns() {
        List<String> localDnsList = new ArrayList<>();
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");

            Method method = spClass.getMethod("get", String.class);


            final String[] ServerKey = { "net.dns1", "net.dns2", "net.dns3", "net.dns4", };
            for (String serverKey : ServerKey) {
                String dns = (String) method.invoke(null, serverKey);
                if (!TextUtils.isEmpty(dns) && !localDnsList.contains(dns)) {
                    Log.i(LOG_TAG, "Local DNS: " + dns);
                    localDnsList.add(dns);
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "GetLocalDNS catch an exception: " + e);
        }
        return localDnsList;
    }

    private void nativeError(int error, String message) {
        Log.w(LOG_TAG, "Native error " + error + ": " + message);
    }

    private void nativeExit(String reason) {
        Log.w(LOG_TAG, "Native exit reason=" + reason);
    }

    /**
     * The uid value is turned into an address string by NetworkUtils.intToIp. A listed prefix
     * selects Wi-Fi; anything else, or an empty string, selects cellular. Matching is textual, so
     * 192.168.10.x also goes to Wi-Fi. Returns false when the chosen network is gone or binding
     * throws.
     */
    private boolean bindSocket(int nFamily, int uid) {
        String srcAddr = NetworkUtils.intToIp(uid);
        Network network = cellularNetwork;

        if (!TextUtils.isEmpty(srcAddr)) {
            if (srcAddr.startsWith("192.168.1")
                    || srcAddr.startsWith("192.168.0")
                    || srcAddr.startsWith("192.72.1")) {
                network = wifiNetwork;
            } else {
                network = cellularNetwork;
            }
        }
        if (network == null) {
            Log.w(LOG_TAG, "bind socket failed, because of null network");
            return false;
        }

        boolean ret = false;
        try {
            // Uses the local value checked above, so a concurrent onLost clearing the field cannot
            // turn this into a null argument.
            ret = NetPktUtil.bindSocketToNetwork(nFamily, network);
        } catch (Exception e) {
            Log.e(LOG_TAG, "bind socket catch an exception: " + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Notification channels exist only from API 26. An existing channel is reused, and it must be
     * in place before notifications are posted to CHANNEL_ID.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (notificationManager == null) {
            return;
        }

        NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
        if (channel == null) {
            channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notification for netbridge service");
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The views and the builder are created once and reused. A tap sends ACTION_NETBRIDGE_CONTROL,
     * which controlReceiver treats as an on/off toggle. From API 31 a PendingIntent must state its
     * mutability, so FLAG_IMMUTABLE is added, and a separate layout with DecoratedCustomViewStyle
     * is used.
     */
    private void ensureNotificationBuilder() {
        if (notificationViews == null) {
            int flag;
            Intent intent = new Intent(ACTION_NETBRIDGE_CONTROL);
            intent.setPackage(getPackageName());

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= 31) {
                flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flag);

                notificationViews =
                        new RemoteViews(getPackageName(), R.layout.layout_notification_android_s);
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flag);

                notificationViews =
                        new RemoteViews(getPackageName(), R.layout.layout_notification);
            }

            notificationViews.setOnClickPendingIntent(R.id.ctrl, pendingIntent);
            notificationViews.setImageViewResource(R.id.ctrl, R.drawable.ic_switch_on);
            notificationViews.setTextViewText(R.id.content, getString(R.string.netbridge_on_tip));
        }

        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            if (Build.VERSION.SDK_INT >= 31) {
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            }
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_netbridge)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setCustomContentView(notificationViews)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }
    }

    /**
     * Keeps the built Notification so the show-on and show-off methods can post it again.
     * notificationManager must be set before this runs, or createChannel skips the channel;
     * onCreate sets it first.
     */
    private Notification buildNotification() {
        createChannel();
        ensureNotificationBuilder();

        notification = notificationBuilder.build();
        return notification;
    }

    /**
     * Runs on the main thread and only queues commands. The toggle decision reads isRunning at the
     * moment of receipt, and a stop sent from here keeps the service alive.
     */
    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (ACTION_NETBRIDGE_CONTROL.equalsIgnoreCase(action)) {
                if (isRunning()) {
                    Intent newIntent = new Intent(context, NetBridgeService.class);
                    newIntent.putExtra(EXTRA_COMMAND, Command.stop);
                    newIntent.putExtra(EXTRA_CLOSE_SERVICE, false);
                    eventHandler.dispatch(newIntent);
                } else {
                    Intent newIntent = new Intent(context, NetBridgeService.class);
                    newIntent.putExtra(EXTRA_COMMAND, Command.start);
                    eventHandler.dispatch(newIntent);
                }
            } else if (ACTION_REQUEST_NETBRIDGE_STATE.equalsIgnoreCase(action)) {
                broadcastState(isRunning());
            }

        }
    };

    /**
     * Takes the first network whose legacy type is TYPE_WIFI and skips networks without info; if
     * none matches, wifiNetwork keeps its previous value.
     */
    private void findWifiNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networkArray = cm.getAllNetworks();
        for (Network network : networkArray) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo == null) {
                continue;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiNetwork = network;
                break;
            }
        }
    }

    /**
     * Returns the native handle, with 0 meaning failure; the SDK level is passed through.
     */
    private native long jni_init(int sdk);

    private native void jni_start(long tun, int loglevel);

    /**
     * Called only from the worker thread, which releaseNative waits on after calling jni_stop.
     */
    private native void jni_run(long tun, int tun_fd, boolean udp_gw, int loglevel);

    private native void jni_stop(long tun);

    private native void jni_clear(long tun);

    private native void jni_done(long tun);

    private native int jni_get_mtu();

    /**
     * Carried as a Serializable extra, and its ordinal becomes the Message's what.
     */
    private enum Command {
        start,
        stop
    }

    /**
     * Static, guarding jni_done and the reset of nativeHandle in onCreate and onDestroy.
     */
    private static final Object LOCK = new Object();

    static {
        // Loads the library behind the native methods when the class is initialized, before any
        // instance exists.
        System.loadLibrary("netbridge");
    }
}
