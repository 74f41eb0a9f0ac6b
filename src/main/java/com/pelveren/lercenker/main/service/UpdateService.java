package com.pelveren.lercenker.main.service;

import android.app.Service;
import android.content.Intent;
import android.net.Network;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelveren.android.corebase.parser.GsonParser;
import com.pelveren.lercenker.common.entity.UpdateInfo;

import unnamed.AppInfo;
import unnamed.NetworkMonitor;
import unnamed.NetworkUtils;
import unnamed.NotNull;
import unnamed.ThreadUtils;
import unnamed.UpdateManager;

public class UpdateService extends Service {
    private final NetworkMonitor.Callback networkCallback = new NetworkMonitor.Callback() {
        @Override
        public void onAvailable(final int types, final Network network) {
            ThreadUtils.runOnWorker(() -> {
                String response = null;
                String baseUrl = getBaseUrl();
                if(types == 1) {
                    response = NetworkUtils.fetch(baseUrl + "/app_base/api/v1/platforms/1/apps/DX Ultra/versions/newest", network);
                }else if(types == 2 && !NetworkUtils.isWifiConnected(UpdateService.this)){
                    response = NetworkUtils.fetch(baseUrl + "/app_base/api/v1/platforms/1/apps/DX Ultra/versions/newest", null);
                }
                if(!TextUtils.isEmpty(response)) {
                    UpdateInfo updateInfo = new GsonParser().parse(response, UpdateInfo.class);
                    if(updateInfo != null && updateInfo.getApp() != null && AppInfo.isLowerVersion(updateInfo.getApp().getVersion(), "1.1.8")) {
                        UpdateManager.getInstance().setUpdateInfo(updateInfo);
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
        NetworkMonitor.getInstance().init(this);
        NetworkMonitor.getInstance().register(1, networkCallback);
        NetworkMonitor.getInstance().register(2, networkCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().unregisterAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @NotNull
    private String getBaseUrl() {
        return "http://203.0.113.10:8864/";
    }
}
