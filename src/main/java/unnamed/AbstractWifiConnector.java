/*
 * Runs a Wi-Fi connection flow for a host screen. It scans through AssistLink with a 15 s timeout
 * and a 30 s result cache, connects to a chosen WifiConfig under a separate 15 s cancel timer,
 * then passes control to the presenter's connect call, first attaching ActivityResultBridge on
 * Android 10 and later when allowed. UI work goes through runOnUi, which reads host both when
 * posting and again on the UI thread, so once cancel() nulls host that work is dropped. Subclasses
 * pick the path through useBridge, startScan and startWork, and prepare() schedules startWork 200
 * ms later.
 */
package unnamed;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.pelveren.open.android.assistlink.AssistLink;
import com.pelveren.open.android.assistlink.entity.BleInfo;
import com.pelveren.open.android.assistlink.entity.TimelinessData;
import com.pelveren.open.android.assistlink.entity.WifiConfig;
import com.pelveren.open.android.assistlink.util.Consumer;
import com.bj.dxultra.R;

import java.util.List;

public abstract class AbstractWifiConnector extends ConnectHelper {

    /**
     * Scan state passed to onScanStateChanged; setMode reads the field on the UI thread, so
     * scanWifi sets it before posting.
     */
    int mode;
    String tag = getClass().getSimpleName();
    boolean started = false;
    /**
     * How long a scan may run before onConnectTimeout reports -101 and cancels AssistLink.
     */
    long timeoutMs = 15_000L;
    /**
     * Delay before cancelDelayed fires after connectInternal, unless the success or failure
     * callback clears cancelHandler first.
     */
    long cancelDelayMs = 15_000L;
    /**
     * A cached list younger than this is reused: one generated 20 000 ms ago is shown again, while
     * one from 31 000 ms ago starts a new scan.
     */
    long scanCacheMs = 30_000L;
    /**
     * Last scan result, replaced only in onWifiListReceived.
     */
    TimelinessData<List<WifiConfig>> cachedWifiList;
    WifiManager wifiManager;
    /**
     * Two separate handlers, so clearing the scan timeout never drops the connection cancel timer,
     * and the reverse; new Handler() binds to the constructing thread's Looper.
     */
    Handler timeoutHandler = new Handler();
    Handler cancelHandler = new Handler();
    /**
     * Nulled by cancel(); every UI callback checks it before use.
     */
    ConnectionHost.Listener host;
    ConnectionHost.Presenter listener;

    /**
     * Confirm and cancel behave the same: each detaches this listener from the bridge and
     * continues with updateListener(false).
     */
    private final DialogListener dialogListener = new DialogListener() {
        @Override
        public void onConfirm() {
            ActivityResultBridge.getInstance().setListener(null);
            AbstractWifiConnector.this.updateListener(false);
        }

        @Override
        public void onCancel() {
            ActivityResultBridge.getInstance().setListener(null);
            AbstractWifiConnector.this.updateListener(false);
        }
    };

    public AbstractWifiConnector(ConnectionHost.Listener host) {
        this.host = host;
        this.listener = host.getPresenter();
        // host must be non-null here; the presenter and the application-context WifiManager are
        // cached once.
        wifiManager = (WifiManager) host.getActivity().getApplicationContext().getSystemService("wifi");
    }

    protected boolean isBridgePermitted() {
        // Defaults to true when the preference was never stored.
        return PreferenceStore.getInstance().getBoolean("net_bridge_permission", true);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultBridge.onActivityResult(host.getActivity(), requestCode, resultCode, data);
    }

    /**
     * The error reaches host.onWifiError on the UI thread, or is dropped if host is gone.
     */
    protected void fail(Integer err) {
        runOnUi(h -> reportFailure(err, h));
    }

    public void onClose() {}

    @Override
    public void cancel() {
        // host is cleared first so runnables already posted through runOnUi find it null and do
        // nothing.
        host = null;
        timeoutHandler.removeCallbacksAndMessages(null);
        WifiStateMonitor.getInstance().setListener(null);
        ActivityResultBridge.getInstance().cancel();
    }

    protected boolean canUseBridge() {
        // The bridge is only used on Android 10 (Q) and later, and only when both the preference and the
        // app flag allow it.
        boolean isSpecifierMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        return isBridgePermitted() && AppFlags.bridgeEnabled && isSpecifierMode;
    }

    @Override
    public void prepare() {
        postPrepare();
    }

    public abstract boolean useBridge();

    protected void scanWifi() {
        this.mode = 2;
        runOnUi(this::setMode);
        // Cache path: the list is shown without a scan and without starting the timeout.
        if (cachedWifiList != null &&
                (System.currentTimeMillis() - cachedWifiList.getGenTime()) < scanCacheMs) {
            withListener(this::showCachedList);
            return;
        }
        // Armed before scanning so a scan that never calls back fails after timeoutMs;
        // showWifiList and onScanError clear it.
        startTimeout();
        AssistLink.scanWifiList(this::onWifiListReceived, this::onScanError);
    }

    protected void runOnUi(Consumer<ConnectionHost.Listener> consumer) {
        // Checked here to avoid posting, and again in runOnHost because cancel() may run before
        // the posted task.
        ConnectionHost.Listener host = this.host;
        if (host != null) {
            host.getActivity().runOnUiThread(() -> this.runOnHost(consumer));
        }
    }

    /**
     * Runs on the calling thread, not the UI thread, and ignores host.
     */
    private void withListener(Consumer<ConnectionHost.Presenter> consumer) {
        ConnectionHost.Presenter listener = this.listener;
        if (listener != null) {
            consumer.accept(listener);
        }
    }

    protected void setStatus(Integer status) {
        // The integer is sent to the host as a decimal string.
        runOnUi(h -> reportStatus(status, h));
    }

    public void checkAndAttach() {
        // The bridge is attached only once; its dialog callbacks later call updateListener(false),
        // while every other case calls it at once.
        if (canUseBridge() && !ActivityResultBridge.getInstance().isAttached()) {
            runOnUi(this::attachBridge);
        } else {
            this.updateListener(false);
        }
    }

    /**
     * Runs only the runnable for the branch useBridge picks; a null runnable for that branch means
     * nothing runs.
     */
    public void runByMode(Task specifierRunnable, Task otherRunnable) {
        if (useBridge()) {
            if (specifierRunnable != null)
                specifierRunnable.run();
        } else {
            if (otherRunnable != null)
                otherRunnable.run();
        }
    }

    public abstract void startScan();

    /**
     * The work prepare() starts 200 ms later.
     */
    public abstract void startWork();

    /**
     * Connecting starts with a scan for the camera; reconnecting checks the network the phone is
     * on.
     */
    @Override
    public void connect() {
        startScan();
    }

    @Override
    public void reconnect() {
        checkAndAttach();
    }

    public void connectInternal(WifiConfig cfg, boolean keepPasswordOnFailure) {
        // Marked connected before the attempt; onConnectFailed resets it except on error -14.
        WifiStateMonitor.getInstance().setConnected(true);
        scheduleCancel();
        AssistLink.connectToWifi(cfg, () -> onWifiConnected(cfg), reason -> onConnectFailed(keepPasswordOnFailure, cfg, reason));
    }

    private void runOnHost(Consumer<ConnectionHost.Listener> consumer) {
        ConnectionHost.Listener host = this.host;
        if (host != null) {
            consumer.accept(host);
        }
    }

    private void attachBridge(ConnectionHost.Listener h) {
        // Listener is set before attach so no dialog result can arrive without a receiver.
        ActivityResultBridge.getInstance().setListener(dialogListener);
        ActivityResultBridge.getInstance().attach(h.getActivity());
    }

    /**
     * Fired by the scan timeout from startTimeout, not by connection attempts.
     */
    private void onConnectTimeout() {
        fail(-101);
        AssistLink.cancel();
    }

    private void onScanError(Integer err) {
        timeoutHandler.removeCallbacksAndMessages(null);
        fail(err);
    }

    private void startTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(this::onConnectTimeout, timeoutMs);
    }

    /**
     * Cached before display, so a rescan within scanCacheMs reuses this list.
     */
    private void onWifiListReceived(TimelinessData list) {
        cachedWifiList = list;
        withListener((ConnectionHost.Presenter l) -> AbstractWifiConnector.this.showWifiList(list, l));
    }

    private void onWifiConnected(WifiConfig cfg) {
        // The password is saved only after a successful connection.
        PasswordStore.save(cfg.getSSID(), cfg.getPassword());
        cancelHandler.removeCallbacksAndMessages(null);
        checkAndAttach();
    }

    private void showWifiList(TimelinessData list, ConnectionHost.Presenter listener) {
        // Clearing here ends the scan timeout once a list arrives.
        timeoutHandler.removeCallbacksAndMessages(null);
        listener.onWifiListLoaded(list);
    }

    private void onConnectFailed(boolean keepPasswordOnFailure, WifiConfig cfg, Integer err) {
        // The cancel timer is cleared first; error -14 then returns without resetting the monitor
        // flag or notifying the host.
        cancelHandler.removeCallbacksAndMessages(null);
        if (err == -14) {
            return;
        }
        WifiStateMonitor.getInstance().setConnected(false);
        runOnUi(h -> notifyConnectFailed(keepPasswordOnFailure, cfg, h));
    }

    private void showCachedList(ConnectionHost.Presenter l) {
        l.onWifiListLoaded(cachedWifiList);
    }

    private void setMode(ConnectionHost.Listener h) {
        h.onScanStateChanged(mode);
    }

    @Override
    public void connectBle(BleInfo info) {}

    protected void postPrepare() {
        // Handler binds to the calling thread's Looper, so startWork runs on that thread 200 ms
        // later.
        new Handler().postDelayed(this::startWork, 200L);
    }

    private void cancelDelayed() {
        // Reached only when neither connection callback arrived within cancelDelayMs; the host
        // then receives error -102.
        AssistLink.cancel();
        runOnUi(AbstractWifiConnector::notifyTimeout);
    }

    private void scheduleCancel() {
        // Earlier pending cancels are not removed here; onWifiConnected and onConnectFailed clear
        // all of them.
        cancelHandler.postDelayed(this::cancelDelayed, cancelDelayMs);
    }

    @Override
    public void connectWifi(WifiConfig config) {
        // Passing false means a failed attempt forgets the saved password for this SSID.
        this.connectInternal(config, false);
    }

    public void onConnected() {}

    public void onDisconnected() {
    }

    public void updateListener(boolean error) {
        runOnUi(h -> AbstractWifiConnector.this.connectWithListener(error, h));
    }

    private void connectWithListener(boolean error, ConnectionHost.Listener h) {
        // The presenter gets two callbacks: a success toast, and a result code passed to
        // onConnectResult with the given flag.
        listener.connect(h.getActivity(), this::showSuccessToast, code -> onConnectResult(error, code));
    }

    private void onConnectResult(boolean error, Integer code) {
        // Only a true flag opens the preview and calls onConnected; with false the code is
        // ignored.
        if (error) {
            runOnUi(AbstractWifiConnector::notifyDone);
            onConnected();
        }
    }

    private void showSuccessToast() {
        // Reads host directly, without the null check runOnUi uses.
        HttpClientHelper.showToast(host.getActivity().getString(R.string.connect_connect_success));
    }

    public void onShowDialog() {
        runOnUi(this::showDialog);
    }

    private void showDialog(ConnectionHost.Listener h) {
        h.showCopyDialog();
    }

    /**
     * These helpers are static, so the method references passed to runOnUi capture no connector
     * state beyond their arguments.
     */
    private static void reportFailure(Integer err, ConnectionHost.Listener h) {
        h.onWifiError(err);
    }

    private static void reportStatus(Integer status, ConnectionHost.Listener h) {
        h.onWifiStatus(String.valueOf(status));
    }

    private static void notifyTimeout(ConnectionHost.Listener h) {
        h.onWifiError(-102);
    }

    private static void notifyDone(ConnectionHost.Listener h) {
        h.openPreview();
    }

    private static void notifyConnectFailed(boolean keepPasswordOnFailure, WifiConfig cfg, ConnectionHost.Listener h) {
        // The saved password is forgotten unless keepPasswordOnFailure is true.
        if (!keepPasswordOnFailure) {
            PasswordStore.forget(cfg.getSSID());
        }
        h.onWifiConnectFailed(cfg);
    }
}
