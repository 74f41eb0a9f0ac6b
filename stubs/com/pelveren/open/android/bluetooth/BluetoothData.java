package com.pelveren.open.android.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the camera SDK's decoded BLE message (com.pelveren.open.android.bluetooth, not
 * available): the command code and the payload bytes joined from all packets of one frame.
 */
public class BluetoothData {

    private final int cmd;
    private final byte[] payload;

    public BluetoothData(int cmd, byte[] payload) {
        this.cmd = cmd;
        this.payload = payload;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * The payload as UTF-8 text.
     */
    public String getString() {
        return new String(payload, StandardCharsets.UTF_8);
    }
}
