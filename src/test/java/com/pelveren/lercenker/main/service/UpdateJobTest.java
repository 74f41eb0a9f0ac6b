/*
 * Runs the update check end to end under Robolectric against a local UpdateServer. Each test
 * stores consent and the server's base URL, launches WelcomeActivity, and starts the UpdateService
 * that the splash asked for. It then brings a Wi-Fi network up so the service sends its request,
 * waits for the worker thread, and opens HomeActivity. A newer version must set the stored flags,
 * a Home dialog, the Settings tab tip and a second dialog from the version row; the same version
 * or a dead server must change nothing. The server starts before each test and stops after it.
 */
package com.pelveren.lercenker.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.view.TipRadioButton;
import com.pelveren.lercenker.main.view.HomeActivity;
import com.pelveren.lercenker.main.view.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.update.UpdateServer;
import unnamed.AppEvents;
import unnamed.PreferenceStore;

/**
 * J3: with consent stored, the splash starts UpdateService; once a network comes up it asks the
 * update server stand-in, and a newer version than the app's shows on Home and on the Settings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    private final UpdateServer server = new UpdateServer(0, "");

    @Before
    public void setUp() throws Exception {
        // Started first, so the base URL stored below belongs to a running server.
        server.start();
        // Consent is stored up front, so the splash goes on to request UpdateService, which
        // launchWithNetwork asserts.
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        // Points UpdateService at the local server through the preference key it reads.
        PreferenceStore.getInstance().putString(UpdateService.KEY_UPDATE_BASE_URL, server.getBaseUrl());
        // The update state is process-wide and outlives one test's application.
        AppEvents.getInstance().setUpdateInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionShowsOnHomeAndSettings() throws Exception {
        // 1.2.0 must count as newer than the app's version, while sameVersionSetsNothing uses
        // 1.1.8 as equal to it.
        server.setNewestJson(newest("1.2.0"));
        HomeActivity home = launchWithNetwork();

        PreferenceStore prefs = PreferenceStore.getInstance();
        assertTrue(prefs.getBoolean("has_new_version"));
        assertEquals("1.2.0", prefs.getString("new_version_number"));
        Dialog homeDialog = ShadowDialog.getLatestDialog();
        assertTrue(homeDialog.isShowing());
        // The dialog text is versionName and detailEN joined by a newline.
        assertEquals("1.2.0\nFaster pairing", message(homeDialog));
        // The Settings tab's tip must be lit while a newer version is known.
        assertTrue(((TipRadioButton) home.findViewById(R.id.home_tab_setting)).isTipOn());

        // Dismissed first, so that the dialog the version row opens later can be told apart as the
        // latest one.
        homeDialog.dismiss();
        home.findViewById(R.id.home_tab_setting).performClick();
        // Idling the main looper lets the tab switch and its fragment's views settle before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView version = home.findViewById(R.id.miv_menu_item_app_version).findViewById(R.id.menu_item_view_content);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and its presence marks the
        // version row as having an update.
        assertNotNull(version.getCompoundDrawables()[2]);
        home.findViewById(R.id.miv_menu_item_app_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settingsDialog = ShadowDialog.getLatestDialog();
        // assertNotSame proves the version row opened a new dialog and did not just pick up the
        // dismissed Home one again.
        assertNotSame(homeDialog, settingsDialog);
        assertTrue(settingsDialog.isShowing());
        assertEquals("1.2.0\nFaster pairing", message(settingsDialog));
    }

    @Test
    public void sameVersionSetsNothing() throws Exception {
        // An equal version must leave the flag, the stored number, the dialogs and the tab tip all
        // untouched.
        server.setNewestJson(newest("1.1.8"));
        assertNothingSet(launchWithNetwork());
    }

    @Test
    public void failingServerLeavesAllAsItWas() throws Exception {
        // With the server stopped, the request fails and the state must be the same as when
        // nothing new was found.
        server.stop();
        assertNothingSet(launchWithNetwork());
    }

    private static void assertNothingSet(HomeActivity home) {
        assertFalse(PreferenceStore.getInstance().getBoolean("has_new_version"));
        assertEquals("", PreferenceStore.getInstance().getString("new_version_number"));
        // A null latest dialog shows that no dialog was created during the whole launch.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(((TipRadioButton) home.findViewById(R.id.home_tab_setting)).isTipOn());
    }

    private static String newest(String version) {
        // Only versionName varies between tests; detailEN is the text the dialogs show after the
        // version.
        return "{\"status\":1,\"data\":{\"versionId\":7,\"appName\":\"DX Ultra\",\"versionName\":\"" + version
                + "\",\"detailEN\":\"Faster pairing\",\"detailZH\":\"\u66f4\u5feb\u914d\u5bf9\"}}";
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Launcher → splash, which starts UpdateService; a network comes up while the splash
     * shows; then Home, which the splash opens.
     */
    private static HomeActivity launchWithNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A MAIN/LAUNCHER intent for the app's own package, as a home-screen launch delivers it to
        // the splash.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // Robolectric records startService without running the service, so the next recorded start
        // must name UpdateService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The test therefore builds the service itself from the recorded intent and runs onCreate
        // and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

        // A Wi-Fi network comes up (the cellular request's Network.openConnection needs Android's
        // libcore, which the JVM lacks); the phone is on no Wi-Fi access point yet.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Takes the first Wi-Fi network the shadow lists; get() fails the test if there is none.
        Network wifi = Arrays.stream(cm.getAllNetworks())
                .filter(n -> cm.getNetworkInfo(n).getType() == ConnectivityManager.TYPE_WIFI).findFirst().get();
        // Enabled before the capabilities change, so that the change reaches the network callbacks
        // registered with the shadow.
        shadowOf(cm).setNetworkCallbacksEnabled(true);
        // Setting these internet-capable Wi-Fi capabilities is the event that tells the service a
        // network is up.
        shadowOf(cm).setNetworkCapabilities(wifi, new NetworkCapabilities.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED)
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        // The request runs off the main looper, so idling the looper alone cannot wait for it.
        awaitWorkers();
        // Advances the main looper's clock by three seconds so that delayed tasks run, among them
        // the splash opening Home.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        // Home is built from the intent the splash recorded, because Robolectric does not start
        // activities on its own.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits until the app's worker threads (the update request) have been idle for a while. */
    private static void awaitWorkers() throws InterruptedException {
        // Polls every 10 ms and stops after five quiet checks, or after 500 tries (about 5 s) even
        // if a worker is still busy.
        for (int quiet = 0, tries = 0; quiet < 5 && tries < 500; tries++) {
            Thread.sleep(10);
            boolean busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                // A thread named lercenker-worker counts as busy unless its stack contains
                // getTask, where a ThreadPoolExecutor thread waits for its next task.
                busy |= e.getKey().getName().equals("lercenker-worker") && !Arrays.toString(e.getValue()).contains("getTask");
            }
            // Any busy sighting resets the count, so the five quiet checks must come in a row.
            quiet = busy ? 0 : quiet + 1;
        }
    }
}
