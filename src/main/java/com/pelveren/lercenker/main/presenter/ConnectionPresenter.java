/*
 * Connects the app to a camera over the link commands and reports progress both through
 * ConnectViewModel's connect event and through the ConnectContract view; it also builds the Wi-Fi
 * list the user picks from. connect binds the process network, sends LinkCommands.connect after an
 * optional delay, and on success starts the time-sync stage. That stage keeps its outcome in
 * timeSynced, which is read when the final result arrives to post CONNECTED and open the preview,
 * or to post UNCONNECT. Subscriptions go through RxSchedulers.applySchedulers and are registered
 * with addDisposable, and createConnectHelper picks a transport helper from AppFlags.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.WifiScanInfo;
import com.pelveren.lercenker.main.view.ConnectionActivity;
import com.pelveren.lercenker.model.ConnectViewModel;
import com.pelveren.open.android.assistlink.entity.TimelinessData;
import com.pelveren.open.android.assistlink.entity.WifiConfig;
import com.pelveren.open.link.LinkResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityResultBridge;
import unnamed.AppFlags;
import unnamed.BleConnectHelper;
import unnamed.ConnectContract;
import unnamed.ConnectEvent;
import unnamed.ConnectHelper;
import unnamed.ConnectionHost;
import unnamed.DirectConnectHelper;
import unnamed.IntCallback;
import unnamed.LinkCommands;
import unnamed.NetworkUtils;
import unnamed.PasswordStore;
import unnamed.RxSchedulers;
import unnamed.StaConnectHelper;
import unnamed.Task;
import unnamed.WifiConnectActivity;
import unnamed.WifiScanner;

/**
 * Drives the connect flow in this order: connectDevice, then timeSync2, then the ready check (a
 * second timeSync2). The connecting flag keeps one attempt running at a time.
 */
public class ConnectionPresenter extends DisposablePresenter<ConnectContract.View>
        implements ConnectionHost.Presenter {

    /**
     * Obtained once, from the application context, when the presenter is created; onWifiListLoaded
     * reads the current connection from it.
     */
    WifiManager wifiManager = (WifiManager) LercenkerApplication.getInstance()
            .getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);

    /**
     * Set in connect and cleared by onConnectFailed, the synced branch of onConnectResult or a
     * time-sync failure.
     * While it stays true, further connect calls return at once.
     */
    private boolean connecting;

    /**
     * Written on every timeSync2 result handled here. Any nonzero code clears it.
     */
    private boolean timeSynced;

    private ConnectViewModel viewModel;

    /**
     * Holds the subscription of the latest connect call; the same subscription is also passed to
     * addDisposable.
     */
    private Disposable connectDisposable = null;

    public ConnectionPresenter(ConnectContract.View view) {
        super(view);
    }

    /**
     * Code 0 with data 0 or more sets timeSynced, so data 3 gives true; code 0 with data -1 gives
     * false and logs the state. Data 2 counts as synced here, although onConnectNextResult treats
     * 2 from the ready check as a failure.
     */
    private void handleTimeSync(LinkResult<Integer> result) throws Exception {
        if (result.getCode() == 0) {
            if (result.getData() >= 0) {
                timeSynced = true;
            } else {
                timeSynced = false;
                Logger.t("DX Ultra").log("timeSync state : " + result.getData());
            }
        } else {
            timeSynced = false;
        }
    }

    /**
     * timeSynced still holds what handleTimeSync set from the first timeSync2, because the ready
     * check's result does not pass through handleTimeSync.
     */
    private void onConnectResult() {
        if (timeSynced) {
            viewModel.getConnectEvent().postValue(ConnectEvent.CONNECTED);
            getView().openPreview();
            connecting = false;
        } else {
            onConnectFailed();
        }
    }

    /**
     * Clearing connecting here lets the next connect call start a new attempt.
     */
    private void onConnectFailed() {
        Logger.t("DX Ultra").log("connectFail   : ");
        viewModel.getConnectEvent().postValue(ConnectEvent.UNCONNECT);
        getView().onConnectFailed();
        connecting = false;
    }

    /**
     * Runs only after connect reported code 0. If the first timeSync2 left timeSynced false,
     * doConnectNext reports the failure and the chain emits nothing more, so onConnectNextResult
     * is not reached.
     */
    private void startConnectFlow() {
        addDisposable(createTimeSyncObservable()
                .flatMap(result -> doConnectNext(result))
                .subscribe(result -> onConnectNextResult(result)));
    }

    private Observable<LinkResult<Integer>> createTimeSyncObservable() {
        return LinkCommands.timeSync2()
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> handleTimeSync(result));
    }

    /**
     * Linear String.equals scan over the entries added so far; onWifiListLoaded uses it to keep
     * only the first config for each SSID.
     */
    private boolean containsSsid(WifiConfig wifiConfig, List<WifiScanInfo> scanList) {
        for (WifiScanInfo wifiScanInfo : scanList) {
            if (wifiConfig.getSSID().equals(wifiScanInfo.getConfig().getSSID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The emitted value is ignored; this step only starts LinkCommands.connect once the delay set
     * in connect has passed.
     */
    private static ObservableSource<? extends LinkResult<?>> toConnectSource(Integer delay) throws Exception {
        return LinkCommands.connect();
    }

    /**
     * Code 0 starts the time-sync stage and then runs runnable; a nonzero code ends the attempt
     * and passes that code to callback. Both are null when the one-argument connect is used, hence
     * the checks.
     */
    private void onConnectFlowResult(Task runnable, IntCallback<Integer> callback, LinkResult<?> result) throws Exception {
        if (result.getCode() == 0) {
            startConnectFlow();
            if (runnable != null) {
                runnable.run();
            }
        } else {
            onConnectFailed();
            if (callback != null) {
                callback.accept(result.getCode());
            }
        }
    }

    private ObservableSource<LinkResult<Integer>> doConnectNext(LinkResult<Integer> result) throws Exception {
        if (timeSynced) {
            // The ready check: timeSync2 reports the camera's time sync state.
            return LinkCommands.timeSync2();
        } else {
            onConnectFailed();
            Logger.t("DX Ultra").log("doConnectNext connectFail " + result);
            // Observable.never emits nothing, so the subscriber in startConnectFlow gets no result
            // for this attempt; the failure was already reported above.
            return Observable.never();
        }
    }

    /**
     * Data 2 shows the time-sync failure. Any other result, including a nonzero code, lets
     * onConnectResult decide from timeSynced.
     */
    private void onConnectNextResult(LinkResult<Integer> result) throws Exception {
        Logger.t("DX Ultra").log("doConnectNext result : " + result);
        if (result.getCode() == 0) {
            if (result.getData() == 2) {
                getView().showTimeSyncFailed();
                // Cleared so that a retry can connect again.
                connecting = false;
            } else {
                onConnectResult();
            }
        } else {
            onConnectResult();
        }
    }

    public void setViewModel(ConnectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Flags are checked in a fixed order (BLE, direct, Wi-Fi activity), so if several are set the
     * earliest wins; with none set the STA helper is used.
     */
    public ConnectHelper createConnectHelper(ConnectionActivity activity) {
        ConnectHelper helper;
        if (AppFlags.BLE_MODE.booleanValue()) {
            helper = new BleConnectHelper(activity);
        } else if (AppFlags.DIRECT_MODE.booleanValue()) {
            helper = new DirectConnectHelper(activity);
        } else if (AppFlags.WIFI_ACTIVITY_MODE.booleanValue()) {
            helper = new WifiConnectActivity(activity);
        } else {
            helper = new StaConnectHelper(activity);
        }
        return helper;
    }

    @Override
    public synchronized void connect(Context context) {
        connect(context, null, null);
    }

    @Override
    public void connect(Context context, Task runnable, IntCallback<Integer> callback) {
        // A call made while an attempt is running is dropped without calling back, so its runnable
        // and callback never run.
        if (connecting)
            return;
        connecting = true;
        viewModel.getConnectEvent().postValue(ConnectEvent.CONNECT_ING);
        getView().onConnectingDevice();
        int delay;
        // When Wi-Fi is enabled, the process binding is reset and connectDevice waits 200 ms.
        // Otherwise the process is bound to Wi-Fi and it starts at once.
        if (ActivityResultBridge.getInstance().isWifiEnabled()) {
            NetworkUtils.bindProcessToNetworkType(context, NetworkUtils.BindType.BIND_RESET);
            delay = 200;
        } else {
            NetworkUtils.bindProcessToNetworkType(context, NetworkUtils.BindType.BIND_WIFI);
            delay = 0;
        }
        addDisposable(connectDisposable = Observable.just(0)
                .delay(delay, TimeUnit.MILLISECONDS)
                .flatMap(ConnectionPresenter::toConnectSource)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onConnectFlowResult(runnable, callback, result)));
    }

    /**
     * Null entries and repeated SSIDs are skipped, keeping the first copy of each SSID; nothing is
     * shown if the list ends up empty or the view is gone.
     */
    @Override
    public void onWifiListLoaded(TimelinessData<List<WifiConfig>> data) {
        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        List<WifiScanInfo> wifiScanList = new ArrayList<>();
        for (WifiConfig wifiConfig : data.getData()) {
            if (wifiConfig == null || containsSsid(wifiConfig, wifiScanList)) {
                continue;
            }
            WifiScanInfo wifiScanInfo = new WifiScanInfo(wifiConfig);
            wifiScanList.add(wifiScanInfo);
            // WifiInfo.getSSID returns the SSID in double quotes, so they are stripped before
            // comparing: a current SSID of "Cam" in quotes matches a config SSID of Cam.
            if (currentWifi != null && wifiConfig.getSSID().equals(currentWifi.getSSID().replace("\"", ""))) {
                wifiScanInfo.setConnected(true);
            }
            // PasswordStore returns the empty default when nothing is stored for the SSID; a
            // stored password is copied into the config and the entry is marked as saved.
            String password = PasswordStore.get(wifiConfig.getSSID(), "");
            if (!TextUtils.isEmpty(password)) {
                wifiConfig.setPassword(password);
                wifiScanInfo.setPasswordSaved(true);
            } else {
                wifiScanInfo.setPasswordSaved(false);
            }
        }
        if (!wifiScanList.isEmpty() && getView() != null) {
            getView().showWifiList(wifiScanList);
        }
    }
}
