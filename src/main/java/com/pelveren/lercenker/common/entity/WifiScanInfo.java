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

    public boolean isConnectIng() {
        return connectIng;
    }

    public boolean isCurrentWifi() {
        return currentWifi;
    }

    public boolean isPwdRecode() {
        return pwdRecode;
    }

    /**
     * On API 29 and above this returns only the pwdRecode flag the caller stored. Below 29 it asks
     * wifiConfig, which must then be non-null.
     */
    public boolean hasSavedPassword() {
        if (Build.VERSION.SDK_INT >= 29) {
            return pwdRecode;
        } else {
            return wifiConfig.isSaved();
        }
    }

    public void setConnectIng(boolean connectIng) {
        this.connectIng = connectIng;
    }

    public void setCurrentWifi(boolean currentWifi) {
        this.currentWifi = currentWifi;
    }

    public void setPwdRecode(boolean pwdRecode) {
        this.pwdRecode = pwdRecode;
    }
}
