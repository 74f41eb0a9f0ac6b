package com.pelveren.open.android.assistlink.entity;

/**
 * The camera's Wi-Fi credentials as read over BLE: name, password and access point MAC. Also the
 * Gson target of the JSON form of the reply.
 */
public class BleTPWifiData {

    private String ssid;
    private String psd;
    private String mac;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
