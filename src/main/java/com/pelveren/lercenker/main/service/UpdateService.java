package com.pelveren.lercenker.main.service;

import android.app.Service;
import android.content.Intent;
import android.net.Network;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelveren.android.corebase.parser.GsonParser;
import com.pelveren.lercenker.common.entity.UpdateInfo;
import com.pelveren.open.android.netbridge.NetMonitor;

import unnamed.AppInfo;
import unnamed.NetworkUtils;
import org.jetbrains.annotations.NotNull;
import unnamed.PreferenceStore;
import unnamed.ThreadUtils;
import unnamed.AppEvents;

public class UpdateService extends Service {
    /**
     * The app name is sent encoded, since a raw space is not valid in a request line.
     */
    private static final String NEWEST_VERSION_PATH = "/app_base/api/v1/platforms/1/apps/DX%20Ultra/versions/newest";

    /**
     * Preference key, and string resource name, of the update server's base URL.
     */
    public static final String KEY_UPDATE_BASE_URL = "update_base_url";

    /**
     * Types: 1 = cellular, 2 = Wi-Fi, from the net bridge's NetMonitor.
     */
    private final NetMonitor.NetRequestCallback networkCallback = new NetMonitor.NetRequestCallback() {
        @Override
        public void onAvailable(final int types, final Network network) {
            ThreadUtils.runOnWorker(() -> {
                String response = null;
                String baseUrl = getBaseUrl();
                // With no update server set there is nothing to ask.
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                if(types == 1) {
                    response = NetworkUtils.fetchUrlContent(baseUrl + NEWEST_VERSION_PATH, network);
                }else if(types == 2 && !NetworkUtils.isWifiConnected(UpdateService.this)){
                    response = NetworkUtils.fetchUrlContent(baseUrl + NEWEST_VERSION_PATH, null);
                }
                if(!TextUtils.isEmpty(response)) {
                    UpdateInfo updateInfo = new GsonParser().parse(response, UpdateInfo.class);
                    if(updateInfo != null && updateInfo.getApp() != null && AppInfo.isNewerVersion(updateInfo.getApp().getVersion(), "1.1.8")) {
                        AppEvents.getInstance().setUpdateInfo(updateInfo);
                    }
                }
            });
        }

        @Override
        public void onLost(final int type, final Network network) {
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetMonitor.getInstance().init(this);
        NetMonitor.getInstance().requestNetwork(1, networkCallback);
        NetMonitor.getInstance().requestNetwork(2, networkCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetMonitor.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The update server is a setting: the preference "update_base_url" when stored, else the
     * string resource of that name (looked up by name), else none. A trailing "/" is dropped,
     * since the path starts with one.
     */
    @NotNull
    private String getBaseUrl() {
        String baseUrl = PreferenceStore.getInstance().getString(KEY_UPDATE_BASE_URL, "");
        if (TextUtils.isEmpty(baseUrl)) {
            int resId = getResources().getIdentifier(KEY_UPDATE_BASE_URL, "string", getPackageName());
            baseUrl = resId != 0 ? getString(resId) : "";
        }
        return baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }
}
