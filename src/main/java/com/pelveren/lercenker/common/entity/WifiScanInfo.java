/*
 * Wraps a scanned WifiConfig with three flags for screen state: whether a password is recorded,
 * whether it is the current network and whether a connection attempt is running. Several getters
 * and setters are aliases that read or write the same field.
 */
package com.pelveren.lercenker.common.entity;

import android.os.Build;

import com.pelveren.open.android.assistlink.entity.WifiConfig;

public class WifiScanInfo {
    WifiConfig wifiConfig;
    boolean pwdRecode;
    boolean currentWifi;
    boolean connectIng;

    public WifiScanInfo(WifiConfig wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    public WifiConfig getWifiConfig() {
        return wifiConfig;
    }

    public WifiConfig getConfig() {
        return wifiConfig;
    }

    public boolean isConnecting() {
        return connectIng;
    }

    public boolean isConnected() {
        return currentWifi;
    }

    public boolean isSaved() {
        return pwdRecode;
    }

    public boolean hasSavedPassword() {
        // On API level 29 and above the stored pwdRecode flag answers. Below that the answer comes
        // from the WifiConfig itself, so setSaved and setPasswordSaved do not affect this result
        // there.
        if (Build.VERSION.SDK_INT >= 29) {
            return pwdRecode;
        } else {
            return wifiConfig.isSaved();
        }
    }

    public void setConnecting(boolean connectIng) {
        this.connectIng = connectIng;
    }

    public void setConnected(boolean currentWifi) {
        this.currentWifi = currentWifi;
    }

    public void setSaved(boolean pwdRecode) {
        this.pwdRecode = pwdRecode;
    }

    public void setPasswordSaved(boolean saved) {
        setSaved(saved);
    }
}
