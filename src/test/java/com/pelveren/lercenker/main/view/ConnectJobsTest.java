package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.standin.CameraPeripheral;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.dialog.InputDialog;
import com.pelveren.lercenker.common.dialog.WifiListDialog;
import com.pelveren.open.link.Link;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.camera.CameraServer;
import unnamed.AppFlags;
import unnamed.BleDeviceDialog;
import unnamed.PasswordStore;
import unnamed.PreferenceStore;

/**
 * J4 (Wi-Fi) and J5 (BLE) from Home's Camera tab: ConnectionActivity opened through Home's result
 * launcher, the scan list, the password dialog, the join (Robolectric's ConnectivityManager plays
 * the access point) and the camera stand-in's connect and time sync, up to PreviewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {

    /**
     * The camera's network as it appears in the seeded scan results; clickRow matches rows by this
     * prefix.
     */
    private static final String CAMERA_SSID = "DX Ultra_5A3C";
    /**
     * Eight characters long, one more than the seven-character entry the password dialog rejects
     * in the first test.
     */
    private static final String CAMERA_PASSWORD = "12345678";

    private CameraServer camera;
    private Application app;
    /**
     * Kept so a test can read the activities Home started and deliver ConnectionActivity's result
     * back to it.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Assigned only by openConnection; tearDown tears it down only when it was built.
     */
    private ActivityController<ConnectionActivity> connection;

    @Before
    public void setUp() throws Exception {
        // Built with port 0 and asked for its actual port afterwards, which is handed to Link
        // below.
        camera = new CameraServer(0);
        camera.start();
        Link.setCameraAddress("127.0.0.1", camera.getPort());
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        ShadowVpnService.setPrepareResult(null); // the net bridge's VPN consent is held
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The home network at -60 dBm on 5180 MHz and the camera at -40 dBm on 2412 MHz; the Wi-Fi
        // tests wait for exactly these two rows.
        shadowOf(wifi).setScanResults(List.of(
                ShadowScanResult.newInstance("Home-5G", "0a:0b:0c:0d:0e:0f", "[WPA2-PSK]", -60, 5180),
                ShadowScanResult.newInstance(CAMERA_SSID, "0c:1d:2e:3f:40:51", "[WPA2-PSK]", -40, 2412)));
    }

    @After
    public void tearDown() {
        // These are static and outlive the test in the same JVM, so the BLE tests' changes are
        // undone here for the next test.
        AppFlags.BLE_MODE = Boolean.FALSE;
        CameraPeripheral.setAdvertising(true);
        if (connection != null) {
            connection.pause().stop().destroy();
        }
        camera.stop();
    }

    /**
     * Home with consent stored opens ConnectionActivity from the Camera tab, or again from the retry
     * button of the tab's page (ConnectionFragment); it is built with Home's Intent.
     */
    private ConnectionActivity openConnection(boolean fromRetry) {
        // setup() runs create, start and resume; Home then starts ConnectionActivity by itself,
        // and getNextStartedActivity takes that Intent off the queue.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // On the retry path the first Intent is consumed and dropped; the retry click must queue a
        // second one whose connect key is true.
        if (fromRetry) {
            home.get().getCurrentFragment().requireView().findViewById(R.id.connection_retry).performClick();
            next = shadowOf(home.get()).getNextStartedActivity();
            assertTrue(next.getBooleanExtra(ConnectionActivity.EXTRA_CONNECT_KEY, false));
        }
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        // Building from Home's own Intent keeps its extras, such as the connect key that makes the
        // screen scan on its first resume.
        connection = Robolectric.buildActivity(ConnectionActivity.class, next).setup();
        return connection.get();
    }

    /** Runs the main looper (and real time, for the camera's HTTP replies) until done holds. */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus 10 ms real sleep: about 10 s of looper time
        // and at least 2 s of wall time before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list of the Wi-Fi list dialog shown last, while it shows. */
    private RecyclerView wifiList(ConnectionActivity activity) {
        Dialog dialog = null;
        // Keeps the last WifiListDialog found, so after a rescan the newer list wins over an older
        // one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WifiListDialog) {
                dialog = ((WifiListDialog) fragment).getDialog();
            }
        }
        // Null both before any list dialog exists and once it is dismissed; callers of idleUntil
        // treat null as not ready yet.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_recycler);
    }

    /** The Wi-Fi list's row texts. */
    private List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out as children are read, so the result reflects what the RecyclerView
        // has bound, not its adapter's size.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.wifi_list_item_name)).getText().toString());
        }
        return texts;
    }

    private void clickRow(RecyclerView list, String ssid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.wifi_list_item_name);
            // A prefix match, because a row's text can carry labels after the SSID, such as the
            // connecting label appended after two spaces.
            if (name.getText().toString().startsWith(ssid)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no laid-out row starts with the SSID.
        throw new AssertionError(ssid + " not listed");
    }

    /** The access point answers the pending join: available, or refused (a wrong password). */
    private void accessPoint(boolean accept) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Iterates over a copy so callbacks that register or unregister during the calls do not
        // change the list being walked.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            if (accept) {
                // Every registered callback gets the same answer, so a join counts as accepted for
                // all listeners at once.
                callback.onAvailable(ShadowNetwork.newInstance(7));
            } else {
                // onUnavailable is how a refused join reaches the app; the second test relies on
                // it to stand for a wrong password.
                callback.onUnavailable();
            }
        }
    }

    private boolean previewOpened(Activity activity) {
        // Peeks rather than takes, so repeated polling from idleUntil never consumes the Intent it
        // is waiting for.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && PreviewActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void cameraTabScansAsksPasswordJoinsAndOpensPreview() throws Exception {
        // the phone is on its home network, whose password is saved
        PasswordStore.save("Home-5G", "homepass1");
        // The phone is on the home network, whose password is saved, so that network's row gains
        // the saved and connect labels.
        WifiInfo current = ShadowWifiInfo.newInstance();
        shadowOf(current).setSSID("Home-5G");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(current);
        // Opened through the retry button, so the Intent carries the connect key and the screen
        // scans by itself.
        ConnectionActivity activity = openConnection(true);
        // with CONNECT_KEY the screen scans on its first resume, and prepare's work scans again 200 ms
        // after create (the list then comes from the connector's cache): the later list is in front
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> wifiList(activity) != null && rows(wifiList(activity)).size() == 2);
        // The home row shows its SSID, a newline, then the saved and connect labels joined by two
        // spaces; the camera row shows its SSID alone.
        assertEquals(List.of("Home-5G\n" + app.getString(R.string.wifi_list_save) + "  " + app.getString(R.string.wifi_list_connect),
                CAMERA_SSID), rows(wifiList(activity)));

        clickRow(wifiList(activity), CAMERA_SSID);
        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue(password.isShowing());
        EditText input = find(password.getWindow().getDecorView(), EditText.class);
        // Seven characters, one short of the eight-character password accepted below; the length
        // toast appears and the dialog stays open.
        input.setText("1234567");
        ((InputDialog) password).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted toast and any dialog change run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.connect_hint_password_lenth), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());

        input.setText(CAMERA_PASSWORD);
        ((InputDialog) password).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Valid input closes the dialog, and the camera row switches to the connecting label while
        // the join is pending.
        assertFalse(password.isShowing());
        assertTrue(rows(wifiList(activity)).contains(CAMERA_SSID + "  " + app.getString(R.string.wifi_list_connecting)));

        accessPoint(true);
        idleUntil(() -> previewOpened(activity));
        // The typed password has been saved under the camera's SSID by the time the preview opens.
        assertEquals(CAMERA_PASSWORD, PasswordStore.get(CAMERA_SSID, ""));
        assertEquals(1, camera.getCamera().heartbeat().data);
    }

    @Test
    public void savedWrongPasswordThenSilentCameraGiveToastsAndRetry() throws Exception {
        // A stored password for the camera lets the row click join directly, without showing the
        // password dialog.
        PasswordStore.save(CAMERA_SSID, "wrongpass");
        ConnectionActivity activity = openConnection(false);
        View retry = activity.findViewById(R.id.connection_retry);
        idleUntil(() -> wifiList(activity) != null && rows(wifiList(activity)).size() == 2);
        Dialog before = ShadowDialog.getLatestDialog();
        clickRow(wifiList(activity), CAMERA_SSID);
        // the saved password is used without asking
        assertEquals(before, ShadowDialog.getLatestDialog());
        // The retry button stays hidden while the join is pending.
        assertEquals(View.GONE, retry.getVisibility());
        accessPoint(false);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.connect_wifi_connection_failed), ShadowToast.getTextOfLatestToast());
        // A refused join clears the stored password, so the next attempt has to ask for it.
        assertEquals("", PasswordStore.get(CAMERA_SSID, ""));

        // retry lists the networks again; the camera is asked for its password now, and does not answer
        camera.stop();
        // Retry rescans, shows the select-network toast and hides the button again.
        retry.performClick();
        idleUntil(() -> app.getString(R.string.connect_please_select_wifi).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, retry.getVisibility());
        clickRow(wifiList(activity), CAMERA_SSID);
        Dialog password = ShadowDialog.getLatestDialog();
        find(password.getWindow().getDecorView(), EditText.class).setText(CAMERA_PASSWORD);
        ((InputDialog) password).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        accessPoint(true);
        idleUntil(() -> app.getString(R.string.connect_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertFalse(previewOpened(activity));
    }

    @Test
    public void playbackTabReturnsTabClick103ToHome() {
        ConnectionActivity activity = openConnection(false);
        // The playback tab inside ConnectionActivity finishes it with a result instead of
        // switching tabs itself.
        activity.findViewById(R.id.home_tab_playback).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The default of 0 is returned only when tab_click is absent, so the assert also proves
        // the extra was set.
        assertEquals(103, result.getIntExtra("tab_click", 0));

        // Robolectric does not route results by itself: the request Home started for a result is
        // paired here with ConnectionActivity's result code and data and delivered to Home.
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivityForResult().intent,
                shadowOf(activity).getResultCode(), result);
        // Gives Home's looper time to apply the tab switch before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View homeTabs = home.get().findViewById(R.id.home_navigation_layout);
        assertTrue(((RadioButton) homeTabs.findViewById(R.id.home_tab_playback)).isChecked());
        assertTrue(home.get().getCurrentFragment() instanceof FileManagerContainerFragment);
    }

    @Test
    public void bleModeReadsCameraWifiAndJoinsIt() throws Exception {
        // Switches ConnectionActivity to the Bluetooth path, which shows a device list instead of
        // Wi-Fi rows.
        AppFlags.BLE_MODE = Boolean.TRUE;
        // the camera's Wi-Fi renamed, as the drawer does: BLE gives the new one
        assertEquals(0, camera.getCamera().setSsid("DX Ultra_Garage").state);
        assertEquals(0, camera.getCamera().setPassword("garage-cam-2024").state);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ConnectionActivity activity = openConnection(false);
        // The device dialog is recognized as the latest dialog that is showing and holds a
        // dialog_recycler.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler) != null);
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler);
        idleUntil(() -> devices.getChildCount() == 1);
        assertEquals("DX Ultra", ((TextView) devices.getChildAt(0).findViewById(R.id.ble_name_tv)).getText().toString());

        devices.getChildAt(0).findViewById(R.id.ble_connect_btn).performClick();
        // the credentials read over BLE are joined: the access point is asked for the camera's network
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The join is detected as a new callback registered with ConnectivityManager, compared
        // with the count taken before the click.
        int before = shadowOf(cm).getNetworkCallbacks().size();
        idleUntil(() -> shadowOf(cm).getNetworkCallbacks().size() > before);
        accessPoint(true);
        idleUntil(() -> previewOpened(activity));
        assertEquals("garage-cam-2024", PasswordStore.get("DX Ultra_Garage", ""));
    }

    @Test
    public void bleNoCameraThenUnansweredJoinGiveErrorAndRetry() throws Exception {
        AppFlags.BLE_MODE = Boolean.TRUE;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // With the peripheral silent, the BLE scan finds no device and the no-device toast is
        // shown.
        CameraPeripheral.setAdvertising(false);
        ConnectionActivity activity = openConnection(false);
        View retry = activity.findViewById(R.id.connection_retry);
        idleUntil(() -> app.getString(R.string.connect_hint_error_no_available_bluetooth_list).equals(ShadowToast.getTextOfLatestToast()));

        CameraPeripheral.setAdvertising(true);
        retry.performClick();
        // After retry with advertising back on, the BleDeviceDialog must appear and list one
        // device.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BleDeviceDialog);
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler);
        idleUntil(() -> devices.getChildCount() == 1);
        devices.getChildAt(0).findViewById(R.id.ble_connect_btn).performClick();
        assertEquals(View.GONE, retry.getVisibility());
        // the access point never answers the join: -102 after 15 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertFalse(previewOpened(activity));
    }
}
