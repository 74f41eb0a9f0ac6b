/*
 * Pairs a scanned BleDevice with a wakeupOnly flag, and compares by value over both fields, so two
 * instances are equal only when they hold equal devices and the same flag. getMac and getName
 * forward to the device and throw on a null device, while equals and hashCode accept null.
 */
package com.pelveren.open.android.assistlink.entity;

import com.clj.fastble.data.BleDevice;

import java.io.Serializable;
import java.util.Objects;

public class BleInfo implements Serializable {

    private BleDevice device;
    private boolean wakeupOnly;

    public BleInfo(BleDevice device, boolean wakeupOnly) {
        this.device = device;
        this.wakeupOnly = wakeupOnly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BleInfo)) return false;
        BleInfo bleInfo = (BleInfo) o;
        if (wakeupOnly != bleInfo.wakeupOnly) return false;
        return Objects.equals(device, bleInfo.device);
    }

    public BleDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getMac();
    }

    public String getName() {
        return device.getName();
    }

    @Override
    public int hashCode() {
        // Combines the two fields the same way equals compares them; for example, a null device
        // gives 0 without the flag and 1 with it.
        int result = device != null ? device.hashCode() : 0;
        result = 31 * result + (wakeupOnly ? 1 : 0);
        return result;
    }


    public boolean isWakeupOnly() {
        return wakeupOnly;
    }
}
