package com.pelveren.open.android.bluetooth;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's BLE frame codec (com.pelveren.open.android.bluetooth, not
 * available), written from its callers. A message is sent as one or more packets of at most
 * {@link #MAX_PACKET} bytes (one BLE write or notification each):
 * <pre>
 * [0]      0xA5 magic
 * [1]      bit 7: last packet of the message; bits 0-6: packet index
 * [2..3]   command code, big endian
 * [4]      n, payload bytes in this packet
 * [5..5+n) payload part
 * [5+n]    checksum: sum of the bytes before it, low 8 bits
 * </pre>
 */
public class BluetoothSDK {

    public static final int MAGIC = 0xA5;
    public static final int MAX_PACKET = 20;
    private static final int HEADER = 5;
    private static final int MAX_PAYLOAD = MAX_PACKET - HEADER - 1;
    /**
     * Command code of the Wi-Fi credentials request and reply.
     */
    public static final int CMD_WIFI_INFO = 4015;

    /**
     * The request for the camera's Wi-Fi name and password: one packet, command 4015, no payload.
     */
    public static byte[] getWifiInfo() {
        return packets(CMD_WIFI_INFO, "").get(0);
    }

    /**
     * Splits a message into packets; an empty payload still gives one packet.
     */
    public static List<byte[]> packets(int cmd, String payload) {
        byte[] data = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
        List<byte[]> list = new ArrayList<>();
        int offset = 0;
        int index = 0;
        do {
            int n = Math.min(MAX_PAYLOAD, data.length - offset);
            boolean last = offset + n >= data.length;
            byte[] p = new byte[HEADER + n + 1];
            p[0] = (byte) MAGIC;
            p[1] = (byte) ((last ? 0x80 : 0) | (index & 0x7F));
            p[2] = (byte) (cmd >> 8);
            p[3] = (byte) cmd;
            p[4] = (byte) n;
            System.arraycopy(data, offset, p, HEADER, n);
            p[HEADER + n] = checksum(p, HEADER + n);
            list.add(p);
            offset += n;
            index++;
        } while (offset < data.length);
        return list;
    }

    /**
     * True when the packet is well formed: magic, length and checksum agree.
     */
    public static boolean checkBlePacketError(byte[] packet, int length) {
        if (packet == null || length < HEADER + 1 || length > packet.length) {
            return false;
        }
        if ((packet[0] & 0xFF) != MAGIC) {
            return false;
        }
        int n = packet[4] & 0xFF;
        if (HEADER + n + 1 != length) {
            return false;
        }
        return packet[HEADER + n] == checksum(packet, HEADER + n);
    }

    /**
     * True when this packet is the last one of its message.
     */
    public static boolean checkBlePacketComplete(byte[] packet, int length) {
        return length > 1 && (packet[1] & 0x80) != 0;
    }

    /**
     * Joins the packets of one message, laid end to end in data, into its command and payload.
     * Returns null when the bytes do not hold whole packets.
     */
    public static BluetoothData parseBlePackets(byte[] data, int length) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        int cmd = -1;
        int offset = 0;
        while (offset + HEADER + 1 <= length) {
            int n = data[offset + 4] & 0xFF;
            int size = HEADER + n + 1;
            if (offset + size > length) {
                return null;
            }
            if (cmd < 0) {
                cmd = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
            }
            payload.write(data, offset + HEADER, n);
            offset += size;
        }
        if (cmd < 0 || offset != length) {
            return null;
        }
        return new BluetoothData(cmd, payload.toByteArray());
    }

    private static byte checksum(byte[] p, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += p[i] & 0xFF;
        }
        return (byte) sum;
    }
}
