/*
 * Runs the camera connection screen. It shows progress text and a retry button, and reacts to
 * callbacks from a ConnectionHelper made by the ConnectionPresenter, which scans for Bluetooth
 * devices or Wi-Fi networks and reports back through the View and host interfaces. Choices from
 * the BLE list, Wi-Fi list and password dialogs go back to the helper. Error codes become a toast
 * and a hint, and often a retry button or a system settings screen. A shared ConnectViewModel
 * holds the connection state behind the status text, and onActivityResult and onResume together
 * decide whether a return to the screen connects, reconnects or does nothing.
 */
package com.pelveren.lercenker.main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.dialog.InputDialog;
import com.pelveren.lercenker.common.dialog.WifiListDialog;
import com.pelveren.lercenker.common.entity.CopyFileInfo;
import com.pelveren.lercenker.common.entity.WifiScanInfo;
import com.pelveren.lercenker.main.presenter.ConnectionPresenter;
import com.pelveren.lercenker.model.ConnectViewModel;
import com.pelveren.lercenker.model.GlobalViewModel;
import com.pelveren.open.android.assistlink.entity.BleInfo;
import com.pelveren.open.android.assistlink.entity.WifiConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleDeviceDialog;
import unnamed.ConnectContract;
import unnamed.ConnectEvent;
import unnamed.ConnectionHelper;
import unnamed.ConnectionHost;
import unnamed.CopyFileDialog;
import unnamed.HttpClientHelper;
import unnamed.SessionManager;
import unnamed.SsidFormatter;

public class ConnectionActivity extends BaseConnectableActivity<ConnectContract.View, ConnectionPresenter> implements ConnectContract.View, ConnectionHost,
        ConnectionHost.Listener, ConnectContract.ConnectHost {
    private LinearLayout permissionDetailLayout;
    private TextView statusText;
    private Button retryButton;
    private RadioGroup tabGroup;
    private InputDialog wifiPasswordDialog;
    private CopyFileDialog copyFileDialog;
    /**
     * Request codes for the system settings screens. onActivityResult treats all five alike, so a
     * return from any of them lets the next onResume reconnect.
     */
    private static final int REQUEST_WIFI_SETTINGS = 8100;
    private static final int REQUEST_BLUETOOTH_SETTINGS = 8101;
    private static final int REQUEST_LOCATION_SETTINGS = 8102;
    private static final int REQUEST_APP_DETAILS_SETTINGS = 8103;
    private static final int REQUEST_WIFI_SETTINGS_RETRY = 8104;
    /**
     * Request code for the preview screen. A result with this code stops the reconnect in the
     * onResume that follows.
     */
    private static final int REQUEST_PREVIEW = 201;
    private WifiListDialog wifiListDialog;
    private BleDeviceDialog bleDeviceDialog;
    private GlobalViewModel globalViewModel;
    /**
     * Time in milliseconds of the last back press that showed the exit tip; zero until the first
     * press.
     */
    private long lastBackPressTime = 0;
    /**
     * True until the first onResume, which is the only resume that may run a plain connect instead
     * of a reconnect.
     */
    private boolean firstResume = true;
    /**
     * Read from EXTRA_CONNECT_KEY in onCreate and cleared on every onResume, so it can start a
     * connection at most once.
     */
    private boolean doConnect;
    private ConnectionHelper connectionHelper;
    /**
     * Set by a preview result and cleared in onPause, so it covers only the onResume right after
     * the return from preview.
     */
    private boolean returnedFromPreview = false;
    /**
     * True once a BLE device has been picked, so closing the device list does not then offer a
     * retry. It is reset to false each time a new list is shown.
     */
    boolean bleConnectPending = false;
    /**
     * Set when a result is forwarded to the connection helper, so the next onResume leaves the
     * connection alone once and then clears the flag.
     */
    private boolean skipResume = false;
    private ConnectViewModel connectViewModel;

    public static final String EXTRA_CONNECT_KEY = "CONNECT_KEY";
    public static final String EXTRA_TAB_CLICK = "tab_click";
    public static final int TAB_PLAYBACK = 103;
    public static final int TAB_SETTING = 104;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Used for error code -8. The settings screen returns through onActivityResult with
     * REQUEST_WIFI_SETTINGS, which lets the next onResume reconnect.
     */
    public void promptEnableWifi() {
        HttpClientHelper.showToast(getString(R.string.connect_please_turn_on_the_wifi));
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_SETTINGS);
    }

    public void promptEnableLocation() {
        HttpClientHelper.showToast(getString(R.string.connect_please_turn_on_the_location));
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
    }

    public void promptEnableBluetooth() {
        HttpClientHelper.showToast(getString(R.string.connect_please_turn_on_the_bluetooth));
        startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_BLUETOOTH_SETTINGS);
    }

    @NonNull
    @Override
    protected ConnectionPresenter createPresenter() {
        return new ConnectionPresenter(this);
    }

    @Override
    protected void onWifiConnectionChanged(boolean isConnected) {
        super.onWifiConnectionChanged(isConnected);
        if(!isConnected) {
            // postValue works off the main thread. The observer set in onCreate shows UNCONNECT
            // with the same "connecting" text as CONNECT_ING.
            connectViewModel.getConnectEvent().postValue(ConnectEvent.UNCONNECT);
        }
    }

    @Override
    protected void onWifiEnabled() {
        super.onWifiEnabled();
    }

    @Override
    protected void onWifiDisabled() {
        super.onWifiDisabled();
        Logger.t("DX Ultra").e("onWifiStatedUnavailable");
        HttpClientHelper.showToast(getString(R.string.wifi_disconnected));
        // The button is shown through runOnUiThread because this callback may not come on the main
        // thread.
        runOnUiThread(this::showRetryButton);
        connectViewModel.getConnectEvent().postValue(ConnectEvent.UNCONNECT);
    }

    private void initPasswordDialog() {
        wifiPasswordDialog = new InputDialog(this);
        wifiPasswordDialog.setTitle(getString(R.string.connect_please_input_wifi_password));
    }

    private void onTabChecked(@NonNull CompoundButton buttonView, boolean isChecked) {
        // Only a tab that becomes checked acts; the uncheck event of the tab being left is
        // ignored. The camera tab is checked in onCreate before these listeners are attached, so
        // that check does not finish the screen. Playback finishes with RESULT_OK and
        // EXTRA_TAB_CLICK 103, setting with 104, and any other id returns with no result.
        if (!isChecked) return;
        Intent intent = new Intent();
        switch (buttonView.getId()) {
            case R.id.home_tab_playback:
                intent.putExtra(EXTRA_TAB_CLICK, TAB_PLAYBACK);
                break;
            case R.id.home_tab_setting:
                intent.putExtra(EXTRA_TAB_CLICK, TAB_SETTING);
                break;
            default:
                return;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A retry hides its button and takes the wake lock for the new attempt. If the view model
     * already says CONNECTED the helper reconnects; otherwise it starts a fresh connect.
     */
    private void onRetryClick(View v) {
        retryButton.setVisibility(View.GONE);
        SessionManager.getInstance().acquireWakeLock();
        if (connectViewModel.getConnectEvent().getValue() == ConnectEvent.CONNECTED) {
            connectionHelper.reconnect();
        } else {
            connectionHelper.connect();
        }
    }

    /**
     * UNCONNECT shows the same "connecting" text as CONNECT_ING. Any other event leaves the text
     * as it is.
     */
    private void updateConnectionStatus(@NonNull ConnectEvent connectEvent) {
        switch (connectEvent) {
            case CONNECT_ING:
            case UNCONNECT:
                statusText.setText(getString(R.string.main_connect_ing));
                break;
            case CONNECTED:
                statusText.setText(getString(R.string.main_already_connect));
                break;
        }
    }

    private void showHint(int resID) {
        statusText.setText(resID);
    }

    private void showRetryButton() {
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Opens this app's details page in system settings, used for error code -4 (insufficient
     * authority).
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_APP_DETAILS_SETTINGS);
    }

    /**
     * A network with a saved password connects at once; otherwise the password dialog collects one
     * first.
     */
    private void onWifiSelected(int position, WifiScanInfo item) {
        if (!item.hasSavedPassword()) {
            showPasswordDialog(item);
        } else {
            connectionHelper.connectWifi(item.getConfig());
            showHint(R.string.connect_wifi_connect_ing);

            if (wifiListDialog != null) {
                wifiListDialog.setConnectingSsid(item.getConfig().getSSID());
            }

            resetConnectingUi();
        }
    }

    /**
     * Pairs with showRetry. A new attempt hides the retry button and takes the wake lock, and
     * showRetry releases it.
     */
    private void resetConnectingUi() {
        retryButton.setVisibility(View.GONE);
        SessionManager.getInstance().acquireWakeLock();
    }

    /**
     * However the Wi-Fi list is closed, it leaves a retry hint and the retry button.
     */
    private void onWifiListDismissed(DialogInterface dialog) {
        showHint(R.string.connect_please_retry);
        showRetry();
    }

    private void onBleDeviceSelected(BleInfo item, int position) {
        bleDeviceDialog.dismiss();
        // The flag lets onBleDialogDismissed tell a list closed by a device choice from a
        // cancelled one.
        bleConnectPending = true;
        resetConnectingUi();
        connectionHelper.connectBle(item);
        showHint(R.string.connect_ble_connect_ing);
    }

    private void onBleDialogDismissed(DialogInterface dialog) {
        if (!bleConnectPending) {
            bleConnectPending = false;
            showRetry();
            showHint(R.string.connect_please_retry);
        }
    }

    private void showPasswordDialog(WifiScanInfo item) {
        String name = item.getConfig().getSSID();
        wifiPasswordDialog.setMessage(SsidFormatter.format(name));
        wifiPasswordDialog.show();
        // The listener is set on the button itself, so the dialog closes only through the dismiss
        // call below and stays open after a rejected entry. An empty entry, and anything under 8
        // characters such as "abc1234" (7), is rejected with a toast.
        wifiPasswordDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = wifiPasswordDialog.getInputText();
            if (TextUtils.isEmpty(password)) {
                HttpClientHelper.showToast(getString(R.string.menu_input_dialog_no_input));
                return;
            } else if (password.length() < 8) {
                HttpClientHelper.showToast(getString(R.string.connect_hint_password_lenth));
                return;
            }
            wifiPasswordDialog.dismiss();
            // The password is stored on the scanned network's own WifiConfig before that config is
            // handed to the helper.
            final WifiConfig config = item.getConfig();
            config.setPassword(password);
            connectionHelper.connectWifi(config);
            showHint(R.string.connect_wifi_connect_ing);
            if (wifiListDialog != null) {
                wifiListDialog.setConnectingSsid(config.getSSID());
            }

            resetConnectingUi();
        });
    }

    @Override
    public void onBleScanResult(List<BleInfo> data) {
        // The scan is over, so the wake lock is released whether or not devices were found. A null
        // or empty list offers a retry instead of a device list.
        SessionManager.getInstance().releaseWakeLock();
        if (data == null || data.isEmpty()) {
            showRetry();
            HttpClientHelper.showToast(getString(R.string.connect_hint_error_no_available_bluetooth_list));
        } else {
            showHint(R.string.connect_please_select_ble);
            showBleDeviceList(data);
        }
    }

    @Override
    public void onConnectFailed() {
        showHint(R.string.connect_please_retry);
        HttpClientHelper.showToast(getString(R.string.connect_fail));
        showRetry();
    }

    /**
     * The camera's clock could not be set; shown as a failed connection so it can be retried.
     */
    @Override
    public void showTimeSyncFailed() {
        onConnectFailed();
    }

    @Override
    public void onConnectingDevice() {
        // While the BLE list is open, its "select a device" hint is left in place.
        if (bleDeviceDialog != null && bleDeviceDialog.isShowing()) return;

        showHint(R.string.connect_connect_dev_ing);

        resetConnectingUi();
    }

    @Override
    public void onScanStateChanged(Integer state) {
        // Only 1 (Bluetooth scan) and 2 (Wi-Fi scan) change the hint; any other state is ignored.
        switch (state) {
            case 1: // bluetooth scan
                showHint(R.string.connect_ble_scaning);
                HttpClientHelper.showToast(getString(R.string.connect_search_in_bluetooth));
                break;
            case 2: // wifi scan
                showHint(R.string.connect_wifi_scaning);
                HttpClientHelper.showToast(getString(R.string.connect_search_wifi));
                break;
        }
    }

    @Override
    public void onWifiStatus(String status) {
        if (wifiListDialog != null)
            wifiListDialog.setStatus(status);
    }

    @Override
    public void onConnectStarted() {
        resetConnectingUi();
    }

    @Override
    public void onConnectError(Integer errorCode) {
        showHint(R.string.connect_please_retry);

        // The toast text comes from getErrorMessage. Codes -100, -12, -11, -10, -9, -5 and -2 fall
        // through to the showRetry after the switch. Codes -6, -7, -8 and -4 offer a retry and
        // open the matching settings screen. Any other code, such as -13, shows only the hint and
        // toast and leaves the retry button hidden.
        HttpClientHelper.showToast(getErrorMessage(errorCode));

        // Error codes reported by the connection helper
        switch (errorCode) {
            case -100:
            case -12:
            case -11:
            case -10:
            case -9:
            case -5:
            case -2:
                break;
            case -6:
                showRetry();
                promptEnableBluetooth();
                return;
            case -7:
                showRetry();
                promptEnableLocation();
                return;
            case -8:
                showRetry();
                promptEnableWifi();
                return;
            case -4:
                showRetry();
                openAppSettings();
                return;
            default:
                return;
        }
        showRetry();
    }

    /**
     * Maps an error code to its message. A code with no case, such as -14, gives an empty string.
     */
    private String getErrorMessage(int errorCode) {
        // Error codes reported by the connection helper
        switch (errorCode) {
            case -4:
                return getString(R.string.connect_hint_error_insufficient_authority);
            case -10:
                return getString(R.string.connect_hint_error_bluetooth_connection_failed);
            case -13:
                return getString(R.string.connect_hint_error_automatic_wifi_connection_failed);
            case -15:
                return getString(R.string.connect_hint_error_internal_error);
            case -1:
                return getString(R.string.connect_hint_error_uninit);
            case -12:
                return getString(R.string.connect_hint_error_no_list_of_available_wifi);
            case -2:
                return getString(R.string.connect_hint_error_unprepare);
            case -3:
                return getString(R.string.connect_hint_error_parame);
            case -5:
                return getString(R.string.connect_hint_error_not_support_bluetooth);
            case -6:
                return getString(R.string.connect_hint_error_bluetooth_function_disabled);
            case -8:
                return getString(R.string.connect_hint_error_wifi_function_disabled);
            case -7:
                return getString(R.string.connect_hint_error_location_function_disabled);
            case -9:
                return getString(R.string.connect_hint_error_no_available_bluetooth_list);
            case -102:
            case -101:
                return getString(R.string.wifi_connect_time_out);
            case -100:
            case -11:
                return getString(R.string.connect_hint_error_bluetooth_communication_abnormal);
        }
        return "";
    }

    @Override
    public void onWifiError(Integer errorCode) {
        showHint(R.string.connect_please_retry);
        HttpClientHelper.showToast(getErrorMessage(errorCode));
        // Unlike onConnectError, codes -1, -13, -101 and -102 also offer a retry here. A code with
        // no case, such as -10, shows only the hint and toast.
        switch (errorCode) {
            case -6:
                showRetry();
                promptEnableBluetooth();
                break;
            case -7:
                showRetry();
                promptEnableLocation();
                break;
            case -8:
                showRetry();
                promptEnableWifi();
                break;
            case -2:
            case -9:
            case -12:
            case -1:
            case -4:
                showRetry();
                break;
            case -102:
            case -101:
            case -13:
                showRetry();
                break;
        }
    }

    @Override
    public void showRetry() {
        retryButton.setVisibility(View.VISIBLE);
        SessionManager.getInstance().releaseWakeLock();
    }

    public void showBleDeviceList(List<BleInfo> data) {
        // Any open device list is closed first. bleConnectPending is then cleared, so dismissing
        // the new list without a choice offers a retry.
        dismissBleDialog();
        bleConnectPending = false;
        bleDeviceDialog = new BleDeviceDialog(this);
        bleDeviceDialog.getAdapter().setOnItemClickListener(this::onBleDeviceSelected);
        bleDeviceDialog.setData(data);
        bleDeviceDialog.setOnDismissListener(this::onBleDialogDismissed);
        bleDeviceDialog.show();
    }

    @Override
    public void onWifiConnectFailed(WifiConfig config) {
        showRetry();
        showHint(R.string.connect_please_retry);
        if (wifiListDialog != null)
            wifiListDialog.setUnconnectedSsid(config.getSSID());

        HttpClientHelper.showToast(getString(R.string.connect_wifi_connection_failed));
    }

    @Override
    public void showCopyDialog() {
        // The dialog gets a one-entry list with empty text fields and a zero number. Its "view
        // pictures" action opens the preview.
        List<CopyFileInfo> list = new ArrayList<>();
        list.add(new CopyFileInfo("", "", 0));
        copyFileDialog = new CopyFileDialog(this);
        copyFileDialog.setOnCopyListener(new CopyFileDialog.OnCopyListener() {
            @Override
            public void onViewPictures() {
                openPreview();
            }
        });
        copyFileDialog.setData(list);
        copyFileDialog.show();
    }

    private void dismissBleDialog() {
        if (bleDeviceDialog != null && bleDeviceDialog.isShowing()) {
            bleDeviceDialog.dismiss();
        }
    }

    @Override
    public void onWifiConnected(String msg) {
        if (wifiListDialog != null)
            wifiListDialog.setConnectedSsid(msg);
    }

    @Override
    public void onConnectionIdle() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before the onResume that follows, so the flags set here steer that
        // resume.
        switch (requestCode) {
            case REQUEST_PREVIEW:
                returnedFromPreview = true;
                break;
            case REQUEST_WIFI_SETTINGS:
            case REQUEST_BLUETOOTH_SETTINGS:
            case REQUEST_APP_DETAILS_SETTINGS:
            case REQUEST_LOCATION_SETTINGS:
            case REQUEST_WIFI_SETTINGS_RETRY:
                // A return from any settings screen clears skipResume, so the next onResume
                // reconnects.
                skipResume = false;
                break;
            default:
                // Any other request code belongs to the connection helper. skipResume keeps the
                // next onResume from reconnecting while the helper handles the result.
                skipResume = true;
                connectionHelper.handleActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void showWifiList(List<WifiScanInfo> data) {
        HttpClientHelper.showToast(getString(R.string.connect_please_select_wifi));
        showHint(R.string.connect_please_select_wifi);

        // The new dialog replaces wifiListDialog, which the Wi-Fi callbacks use to mark
        // connecting, connected and failed SSIDs.
        wifiListDialog = WifiListDialog.newInstance(data, this::onWifiSelected);
        wifiListDialog.setData(data);
        wifiListDialog.setOnDismissListener(this::onWifiListDismissed);
        wifiListDialog.show(getSupportFragmentManager());
    }

    @Override
    public void openPreview() {
        // The preview is opened for a result so onActivityResult can flag the return. The extras
        // ask for no forced work mode, with 512 as the target; this screen is left in its retry
        // state and the Wi-Fi list is closed.
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("extra_force_work_mode", false);
        intent.putExtra("extra_target_work_mode", 512);
        startActivityForResult(intent, REQUEST_PREVIEW);
        showRetry();
        if (wifiListDialog != null && wifiListDialog.isListShowing()) {
            wifiListDialog.dismiss();
        }
    }

    @Override
    public ConnectionHost.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * The screen is the Context the Wi-Fi activity check (WifiConnectActivity) runs against.
     */
    @Override
    public Context getNetwork() {
        return this;
    }

    /**
     * An error code from the Wi-Fi activity check, shown as a connect error.
     */
    @Override
    public void setErrorCode(int errorCode) {
        onConnectError(errorCode);
    }

    /**
     * The Wi-Fi activity check found nothing to connect; a retry is offered.
     */
    @Override
    public void dismiss() {
        showRetry();
    }

    @Override
    public void openWifiSettingsForRetry() {
        // Opens the same screen as promptEnableWifi, but with REQUEST_WIFI_SETTINGS_RETRY and no
        // toast.
        startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), REQUEST_WIFI_SETTINGS_RETRY);
    }

    @Override
    public void onBackPressed() {
        // A press more than 1000 ms after the last tip shows the tip again; a press within 1000 ms
        // exits the app. Example: presses at 5000 and 5600 ms exit, since 600 is not over 1000.
        // Presses at 5000 and 6200 ms show the tip twice.
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime > 1000) {
            lastBackPressTime = time;
            HttpClientHelper.showToast(getString(R.string.home_exit_tip));
        } else {
            globalViewModel.exitApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_connect);
        globalViewModel = ((LercenkerApplication) getApplication()).getGlobalViewModel();
        connectViewModel = ((LercenkerApplication) getApplication()).getConnectViewModel();
        // The presenter gets the shared view model before the connection helper is made from it
        // below.
        mPresenter.setViewModel(connectViewModel);
        permissionDetailLayout = (LinearLayout) findViewById(R.id.grant_permissions_location_bluetooth_detail);
        retryButton = (Button) findViewById(R.id.connection_retry);
        statusText = (TextView) findViewById(R.id.tv_connect_status);
        tabGroup = (RadioGroup) findViewById(R.id.home_tabs_container);
        tabGroup.check(R.id.home_tab_camera);
        RadioButton tabPlayback = (RadioButton) findViewById(R.id.home_tab_playback);
        RadioButton tabSetting = (RadioButton) findViewById(R.id.home_tab_setting);
        CompoundButton.OnCheckedChangeListener listener = this::onTabChecked;
        tabPlayback.setOnCheckedChangeListener(listener);
        tabSetting.setOnCheckedChangeListener(listener);
        retryButton.setOnClickListener(this::onRetryClick);
        initPasswordDialog();
        // The screen starts with the retry hint until a scan or connection reports progress.
        showHint(R.string.connect_please_retry);
        connectionHelper = mPresenter.createConnectHelper(this);
        // The helper is prepared here, before onResume can call connect or reconnect.
        connectionHelper.prepare();

        connectViewModel.getConnectEvent().observe(this, this::updateConnectionStatus);
        // Kept for the first onResume, which starts a connection only when this extra is true.
        doConnect = getIntent().getBooleanExtra(EXTRA_CONNECT_KEY, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The copy dialog is closed and released, the helper is cancelled, and each dialog still
        // open is closed, so none outlives the activity.
        if (copyFileDialog != null) {
            if (copyFileDialog.isShowing()) {
                copyFileDialog.dismiss();
            }
            copyFileDialog.release();
        }
        if (connectionHelper != null) {
            connectionHelper.cancel();
        }
        if (wifiListDialog != null && wifiListDialog.isListShowing()) {
            wifiListDialog.dismiss();
        }

        if (wifiPasswordDialog != null && wifiPasswordDialog.isShowing()) {
            wifiPasswordDialog.dismiss();
        }

        dismissBleDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here limits returnedFromPreview to the single resume after the preview
        // returns.
        returnedFromPreview = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("mDoConnect: " + doConnect);
        // The first resume connects only when the screen was launched with EXTRA_CONNECT_KEY true.
        // Later resumes reconnect unless skipResume is set (it is used up once) or the preview
        // just returned. Example: after Wi-Fi settings, both flags are false, so reconnect runs.
        if (firstResume) {
            firstResume = false;
            if (doConnect) {
                connectionHelper.connect();
            }
            doConnect = false;
            return;
        }
        doConnect = false;

        if (skipResume) {
            skipResume = false;

            return;
        }
        if (!returnedFromPreview) {
            connectionHelper.reconnect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
