/*
 * Reads Wi-Fi credentials from a connected BLE device and reports them as a Bundle. start
 * validates the device, findCharacteristics picks a matching service with notify and write
 * characteristics, and enableNotifyDelayed subscribes through NotifyCallback. Once notifications
 * are on, the handler drives onMessage, which writes the bytes from BluetoothSDK.getWifiInfo()
 * about once a second. Incoming packets collect in the callback's stream until handlePacket sees a
 * complete reply, parses it and calls notifySuccess. Failures after a device is accepted
 * disconnect it, clear currentDevice and report an error code.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.pelveren.open.android.assistlink.entity.BleTPWifiData;
import com.pelveren.open.android.assistlink.util.Action;
import com.pelveren.open.android.assistlink.util.Consumer;
import com.pelveren.open.android.bluetooth.BluetoothData;
import com.pelveren.open.android.bluetooth.BluetoothSDK;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BleWifiProvisioner extends BaseWifiController implements WeakHandler.Callback {

    /**
     * Delay between resends. With MAX_POLL_COUNT of 15, the fifteenth tick gives up after 14
     * writes spread over about 14 seconds.
     */
    public final static int POLL_INTERVAL_MS = 1000;
    public final static int MAX_POLL_COUNT = 15;
    /**
     * Accepted service UUIDs, kept in upper case so that findCharacteristics can compare them with
     * upper-cased device UUIDs.
     */
    public final List<String> serviceUuids = new ArrayList<>();
    /**
     * serviceUuid, notifyUuid and writeUuid are filled in by findCharacteristics and must be set
     * before sendWifiInfo or enableNotifyDelayed runs.
     */
    public String serviceUuid = "";
    public String notifyUuid = "";
    public String writeUuid = "";
    /**
     * Device of the running session, which onMessage passes to sendWifiInfo; releaseDevice sets it
     * back to null.
     */
    public BleDevice currentDevice = null;
    public WeakHandler handler = null;
    /**
     * Ticks counted in the current session; it is reset by start, by stop, by a complete reply and
     * by a notify failure other than 102.
     */
    public int pollCount = 0;
    /**
     * These single callback instances are reused across sessions; setDevice rebinds each one to
     * the current device before use.
     */
    public final NotifyCallback notifyCallback = new NotifyCallback();
    public final ChunkCallback chunkCallback = new ChunkCallback();
    public final Gson gson = new Gson();

    public BleWifiProvisioner(Consumer<Bundle> successConsumer, Consumer<Integer> errorConsumer) {
        super(successConsumer, errorConsumer);
        this.handler = new WeakHandler(this);
        this.initServiceUuids();
    }

    // Resends the Wi-Fi info until a reply arrives or the retry limit is reached.
    @Override
    public void onMessage(Message msg) {
        // Trace: the first tick raises pollCount to 1 and writes, ticks 2 to 14 also write, and
        // tick 15 reaches the limit, cancels queued messages and reports -11.
        ++pollCount;
        if (pollCount >= MAX_POLL_COUNT) {
            handler.removeCallbacksAndMessages(null);
            pollCount = 0;
            releaseDevice(currentDevice);
            notifyError(-11);
        } else {
            sendWifiInfo(currentDevice, BluetoothSDK.getWifiInfo());
            // Each tick schedules the next one, so the loop runs until a complete reply, stop, a
            // notify failure or the limit removes the queued message.
            handler.sendEmptyMessageDelayed(0, POLL_INTERVAL_MS);
        }
    }

    @Override
    public void stop() {
        // Clears queued ticks and the count so that a later start begins a fresh loop; the device
        // is released only when one is held.
        super.stop();
        handler.removeCallbacksAndMessages(null);
        pollCount = 0;
        if (currentDevice != null) {
            releaseDevice(currentDevice);
        }
    }

    @Override
    public void start(Bundle parcel) {
        // pollCount is reset before validation, so even a rejected start clears the count left by
        // an earlier session.
        super.start(parcel);
        pollCount = 0;
        if (parcel == null) {
            notifyError(-3);
            return;
        }

        // The device must arrive under the key "ble_device". A missing bundle or device reports
        // -3, and an unconnected device reports -10; none of these cases disconnects anything.
        final BleDevice bleDevice = parcel.getParcelable("ble_device");
        if (bleDevice == null) {
            notifyError(-3);
            return;
        }

        if (!BleManager.getInstance().isConnected(bleDevice)) {
            notifyError(-10);
            return;
        }

        currentDevice = bleDevice;
        findCharacteristics(bleDevice);
    }

    /**
     * Reads each pair of hex digits as one char, so "4869" gives "Hi". With an odd length,
     * substring throws on the last pair.
     */
    public final String hexToString(String hex) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public final void findCharacteristics(BleDevice device) {
        // Expects the GATT services of the connected device to be present already; a null or empty
        // list fails with -11.
        final BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(device);
        final List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
        if (bluetoothGattServices == null || bluetoothGattServices.isEmpty()) {
            releaseDevice(device);
            notifyError(-11);
            return;
        }

        BluetoothGattService serviceFilter = null;
        // The first service whose upper-cased UUID is in serviceUuids is chosen, and its UUID is
        // stored in the device's own letter case.
        for (BluetoothGattService service : bluetoothGattServices) {
            if (this.serviceUuids.contains(service.getUuid().toString().toUpperCase())) {
                this.serviceUuid = service.getUuid().toString();
                serviceFilter = service;
                break;
            }
        }

        if (serviceFilter == null) {
            failAndRelease(device);
            return;
        }

        final List<BluetoothGattCharacteristic> characteristics = serviceFilter.getCharacteristics();
        if (characteristics == null || characteristics.isEmpty()) {
            failAndRelease(device);
            return;
        }

        BluetoothGattCharacteristic notifyC = null;
        BluetoothGattCharacteristic writeC = null;
        // The loop does not break, so when several characteristics support notify or write, the
        // last of each in the list is used; one characteristic can fill both roles.
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                notifyC = characteristic;
            }
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                writeC = characteristic;
            }
        }
        if (writeC == null || notifyC == null) {
            failAndRelease(device);
            return;
        }

        this.notifyUuid = notifyC.getUuid().toString();
        this.writeUuid = writeC.getUuid().toString();

        // Subscription is posted through MainThreadRunner, and enableNotifyDelayed waits 100 ms on
        // that thread before subscribing.
        MainThreadRunner.post(() -> this.enableNotifyDelayed(device));
    }

    /**
     * Runs once per notification with the callback's stream. Packets for which checkBlePacketError
     * returns false are dropped, the others are appended, and parsing waits until
     * checkBlePacketComplete accepts a packet.
     */
    public final void handlePacket(BleDevice device, ByteArrayOutputStream stream, byte[] valueBytes) {
        if (!BluetoothSDK.checkBlePacketError(valueBytes, valueBytes.length)) {
            return;
        }
        stream.write(valueBytes, 0, valueBytes.length);
        if (!BluetoothSDK.checkBlePacketComplete(valueBytes, valueBytes.length)) {
            return;
        }
        // A complete reply cancels the pending resend and resets the count, so retries stop once
        // the device has answered in full.
        handler.removeCallbacksAndMessages(null);
        pollCount = 0;

        final BluetoothData data = BluetoothSDK.parseBlePackets(stream.toByteArray(), stream.toByteArray().length);
        // Only a reply with command 4015 is accepted; any other command fails with -11.
        if (data.getCmd() != 4015) {
            failAndRelease(device);
            return;
        }

        final String wifiInfo = data.getString();
        if (TextUtils.isEmpty(wifiInfo)) {
            failAndRelease(device);
            return;
        }

        BleTPWifiData tpWifi = null;
        // Two reply formats are accepted: "ssid&psd=password" text or JSON. "Home&psd=pass1" gives
        // ssid Home, password pass1 and no MAC, while "Home&psd=" splits into one element because
        // split drops trailing empty strings, and so it fails.
        if (wifiInfo.contains("&psd=")) {
            final String[] split = wifiInfo.split("&psd=");
            if (split.length != 2) {
                failAndRelease(device);
                return;
            }
            tpWifi = new BleTPWifiData();
            tpWifi.setSsid(split[0]);
            tpWifi.setPsd(split[1]);
            tpWifi.setMac(null);
        } else {
            // A JSON syntax error leaves tpWifi null, which fails below like any other unusable
            // reply.
            try {
                tpWifi = this.gson.fromJson(wifiInfo, BleTPWifiData.class);
            } catch (JsonParseException e) {
                tpWifi = null;
            }
        }
        if (tpWifi == null) {
            failAndRelease(device);
            return;
        }

        // The link is closed before the success callback, so the consumer receives the result
        // after the disconnect.
        releaseDevice(device);

        Bundle result = new Bundle();
        result.putString("wifi_ssid", tpWifi.getSsid());
        // wifi_bssid carries the parsed MAC, which is null for the text format.
        result.putString("wifi_bssid", tpWifi.getMac());
        result.putString("wifi_password", tpWifi.getPsd());
        notifySuccess(result);
    }

    /**
     * Write progress and failures go to chunkCallback, whose handlers are empty, so a retry
     * happens only on the next onMessage tick.
     */
    public final void sendWifiInfo(BleDevice device, byte[] value) {
        BleManager.getInstance().write(
                device,
                this.serviceUuid,
                this.writeUuid,
                value,
                this.chunkCallback.setDevice(device)
        );
    }

    /**
     * The sleep blocks whichever thread runs this method; an interrupt is printed and the
     * subscription goes ahead anyway.
     */
    public final void enableNotifyDelayed(BleDevice device) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BleManager.getInstance().enableNotify(
                device,
                this.serviceUuid,
                this.notifyUuid,
                this.notifyCallback.setDevice(device)
        );
    }

    public final void initServiceUuids() {
        this.serviceUuids.add("0000FFF0-0000-1000-8000-00805F9B34FB");
        this.serviceUuids.add("34FA0001-B229-4325-92B0-8E963D5BDF9A");
        this.serviceUuids.add("15F1E600-A277-43FC-A484-DD39EF8A9100");
    }

    /**
     * Disconnects only while still connected, but clears currentDevice in every case.
     */
    public final void releaseDevice(BleDevice device) {
        if (BleManager.getInstance().isConnected(device)) {
            BleManager.getInstance().disconnect(device);
        }
        this.currentDevice = null;
    }

    public final void failAndRelease(BleDevice device) {
        releaseDevice(device);
        notifyError(-11);
    }

    /**
     * Same setup as the other constructor, except that an Action is also passed to the base class.
     */
    public BleWifiProvisioner(Action action, Consumer<Bundle> successConsumer, Consumer<Integer> errorConsumer) {
        super(action, successConsumer, errorConsumer);
        this.handler = new WeakHandler(this);
        this.initServiceUuids();
    }

    /**
     * Write callback reused for every sendWifiInfo call; it records the device but ignores the
     * outcome of the write.
     */
    public class ChunkCallback extends BleWriteCallback {

        public BleDevice device = null;

        public ChunkCallback setDevice(BleDevice device) {
            this.device = device;
            return this;
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {

        }

        @Override
        public void onWriteFailure(BleException exception) {

        }
    }

    /**
     * Feeds notification events into the polling loop and collects reply bytes for handlePacket.
     */
    public class NotifyCallback extends BleNotifyCallback {

        public BleDevice device = null;
        public ByteArrayOutputStream stream = null;

        public NotifyCallback setDevice(BleDevice device) {
            this.device = device;
            return this;
        }

        @Override
        public void onNotifySuccess() {
            // A fresh buffer for each subscription keeps bytes from an earlier session out of the
            // new reply, and the zero-delay message starts the first tick.
            stream = new ByteArrayOutputStream();
            handler.sendEmptyMessageDelayed(0, 0);
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            // Failure code 102 is treated like success and still starts polling; any other code
            // cancels polling and fails with -11.
            if (exception.getCode() == 102) {
                stream = new ByteArrayOutputStream();
                handler.sendEmptyMessageDelayed(0, 0);
            } else {
                pollCount = 0;
                handler.removeCallbacksAndMessages(null);
                failAndRelease(device);
            }
        }

        @Override
        public void onDataReceived(byte[] data) {
            // Null or empty notifications are skipped, so handlePacket never gets a zero-length
            // packet.
            if (data == null || data.length == 0) {
                return;
            }
            handlePacket(device, stream, data);
        }
    }

}
