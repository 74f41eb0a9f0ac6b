/*
 * Scans, connections, notify and write are answered from CameraPeripheral and posted to the main
 * thread instead of going over the radio, with one opened GATT client kept per MAC until
 * disconnect.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.standin.CameraPeripheral;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for FastBle's BleManager (com.clj.fastble, not served by the registry). The radio is
 * the {@link CameraPeripheral}: a scan finds it while it advertises, a connection to it opens a
 * GATT client that lists its service, and its notify characteristic carries its replies to what
 * is written. Callbacks run on the main thread, as FastBle's do. Error codes follow FastBle:
 * 100 timeout, 101 GATT, 102 other.
 */
public class BleManager {

    private static final String TAG = "BleManager";
    /**
     * How long a scan listens before it reports what it found.
     */
    public static final long SCAN_MILLIS = 1000L;

    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> connected = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifiers = new HashMap<>();
    private Context context;
    private Runnable pendingScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app.getApplicationContext();
    }

    public void scan(BleScanCallback callback) {
        cancelScan();
        callback.onScanStarted(true);
        pendingScan = () -> {
            pendingScan = null;
            List<BleDevice> found = CameraPeripheral.advertisements();
            for (BleDevice device : found) {
                callback.onScanning(device);
            }
            callback.onScanFinished(found);
        };
        // The wait is fixed at SCAN_MILLIS here, whereas FastBle ends a scan after the timeout set
        // in its scan rule config.
        main.postDelayed(pendingScan, SCAN_MILLIS);
    }

    public void cancelScan() {
        if (pendingScan != null) {
            main.removeCallbacks(pendingScan);
            pendingScan = null;
        }
    }

    /**
     * Returns nothing in this stub, while FastBle's connect hands back the BluetoothGatt it opens.
     */
    public void connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        main.post(() -> {
            BluetoothGatt gatt = CameraPeripheral.isCamera(device) ? openGatt(device) : null;
            if (gatt == null) {
                callback.onConnectFail(device, new BleException(101, "Gatt Exception Occurred! "));
                return;
            }
            CameraPeripheral.reset();
            synchronized (this) {
                connected.put(device.getMac(), gatt);
            }
            callback.onConnectSuccess(device, gatt, BluetoothGatt.GATT_SUCCESS);
        });
    }

    public synchronized boolean isConnected(BleDevice device) {
        return device != null && connected.containsKey(device.getMac());
    }

    public synchronized BluetoothGatt getBluetoothGatt(BleDevice device) {
        return device == null ? null : connected.get(device.getMac());
    }

    /**
     * No onDisConnected callback follows here, unlike FastBle, which reports an active disconnect
     * to the connection callback.
     */
    public synchronized void disconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        BluetoothGatt gatt = connected.remove(device.getMac());
        notifiers.remove(device.getMac());
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void enableNotify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = isConnected(device)
                    && CameraPeripheral.SERVICE.toString().equalsIgnoreCase(serviceUuid)
                    && CameraPeripheral.NOTIFY.toString().equalsIgnoreCase(notifyUuid);
            if (ok) {
                notifiers.put(device.getMac(), callback);
            }
        }
        main.post(() -> {
            if (ok) {
                callback.onNotifySuccess();
            } else {
                callback.onNotifyFailure(new BleException(102, "this characteristic not support notify!"));
            }
        });
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = isConnected(device)
                    && CameraPeripheral.SERVICE.toString().equalsIgnoreCase(serviceUuid)
                    && CameraPeripheral.WRITE.toString().equalsIgnoreCase(writeUuid);
        }
        if (!ok) {
            main.post(() -> callback.onWriteFailure(new BleException(102, "this characteristic not support write!")));
            return;
        }
        List<byte[]> reply = CameraPeripheral.onWrite(data);
        main.post(() -> {
            // The whole data is reported as packet 1 of 1 whatever its length, whereas FastBle by
            // default splits a write into 20-byte packets and reports each.
            callback.onWriteSuccess(1, 1, data);
            BleNotifyCallback notifier;
            synchronized (this) {
                notifier = notifiers.get(device.getMac());
            }
            if (notifier != null) {
                for (byte[] packet : reply) {
                    notifier.onDataReceived(packet);
                }
            }
        });
    }

    /**
     * A GATT client for the device from the platform, with the camera's service published to it.
     * On the host the platform is Robolectric, whose GATT shadow lists a service once it is made
     * discoverable; elsewhere the service list stays as the platform gives it.
     */
    private BluetoothGatt openGatt(BleDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || context == null) {
            return null;
        }
        BluetoothGatt gatt;
        try {
            gatt = adapter.getRemoteDevice(device.getMac())
                    .connectGatt(context, false, new BluetoothGattCallback() {
                    });
        } catch (SecurityException e) {
            Log.w(TAG, "no Bluetooth connect permission: " + e);
            return null;
        }
        if (gatt == null) {
            return null;
        }
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow");
            Object shadowGatt = shadow.getMethod("extract", Object.class).invoke(null, gatt);
            Method add = shadowGatt.getClass().getMethod("addDiscoverableService", BluetoothGattService.class);
            add.invoke(shadowGatt, CameraPeripheral.service());
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "camera service not published: " + e);
        }
        gatt.discoverServices();
        return gatt;
    }
}
