package com.pelveren.open.android.assistlink.entity;

/**
 * One Wi-Fi network: its name, access point address and password. saved tells whether the
 * system already holds a configuration for the network.
 */
public class WifiConfig {

    private final String SSID;
    private final String BSSID;
    private String password;
    private final boolean saved;

    public WifiConfig(String ssid, String bssid, String password, boolean saved) {
        this.SSID = ssid;
        this.BSSID = bssid;
        this.password = password;
        this.saved = saved;
    }

    public String getSSID() {
        return SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSaved() {
        return saved;
    }

    @Override
    public String toString() {
        return "WifiConfig{SSID='" + SSID + "', BSSID='" + BSSID + "', saved=" + saved + "}";
    }
}
