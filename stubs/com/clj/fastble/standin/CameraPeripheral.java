package com.clj.fastble.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonParser;
import com.pelveren.open.android.bluetooth.BluetoothData;
import com.pelveren.open.android.bluetooth.BluetoothSDK;
import com.pelveren.open.link.Link;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The camera as seen over BLE by the FastBle stand-in: it advertises under its name and MAC
 * address, offers one GATT service with a notify and a write characteristic, and answers the
 * Wi-Fi credentials request (command 4015, in {@link BluetoothSDK} frames) with its Wi-Fi name
 * and password as "ssid&amp;psd=password". It stands for the same camera as the camera stand-in
 * (standin/camera/CameraServer), so those are the camera's current Wi-Fi, asked over HTTP at
 * {@link Link}'s camera address. Whether it advertises is settable state.
 */
public final class CameraPeripheral {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private static final String NAME = "DX Ultra";
    private static final String MAC = "0C:1D:2E:3F:40:51";
    private static boolean advertising = true;
    private static final ByteArrayOutputStream request = new ByteArrayOutputStream();

    private CameraPeripheral() {
    }

    public static synchronized void setAdvertising(boolean on) {
        advertising = on;
    }

    /**
     * The devices a scan finds now: the camera while it advertises, else none.
     */
    public static synchronized List<BleDevice> advertisements() {
        if (!advertising) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new BleDevice(NAME, MAC));
    }

    public static synchronized boolean isCamera(BleDevice device) {
        return device != null && MAC.equalsIgnoreCase(device.getMac());
    }

    /**
     * The camera's GATT service as a client discovers it.
     */
    public static BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /**
     * Takes one written packet. Returns the reply packets once a whole request has arrived, or an
     * empty list (bad packet, request not complete yet, or a command the camera does not answer
     * over BLE).
     */
    public static synchronized List<byte[]> onWrite(byte[] packet) {
        if (!BluetoothSDK.checkBlePacketError(packet, packet.length)) {
            request.reset();
            return Collections.emptyList();
        }
        request.write(packet, 0, packet.length);
        if (!BluetoothSDK.checkBlePacketComplete(packet, packet.length)) {
            return Collections.emptyList();
        }
        byte[] all = request.toByteArray();
        request.reset();
        BluetoothData data = BluetoothSDK.parseBlePackets(all, all.length);
        if (data == null || data.getCmd() != BluetoothSDK.CMD_WIFI_INFO) {
            return Collections.emptyList();
        }
        try {
            return BluetoothSDK.packets(BluetoothSDK.CMD_WIFI_INFO, cameraWifi("ssid") + "&psd=" + cameraWifi("password"));
        } catch (Exception e) {
            Log.w("CameraPeripheral", "camera stand-in not reached: " + e);
            return Collections.emptyList();
        }
    }

    /**
     * The camera stand-in's current Wi-Fi name ("ssid") or password ("password").
     */
    private static String cameraWifi(String op) throws Exception {
        URL url = new URL("http://" + Link.getCameraHost() + ":" + Link.getCameraPort() + "/wifi?op=" + op);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data").getAsString();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Forgets a partly received request, as on a new connection.
     */
    public static synchronized void reset() {
        request.reset();
    }
}
