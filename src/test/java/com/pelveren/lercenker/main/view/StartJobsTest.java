/*
 * Starts the app the way a launcher would and follows WelcomeActivity into HomeActivity. launch
 * confirms that the manifest resolves the launcher Intent to WelcomeActivity and sets it up. It
 * then polls until the global view model's privacy status is true, or its turns run out. home
 * advances the looper 2000 ms and takes the Intent the splash started. It builds HomeActivity from
 * it between pausing and stopping the splash, as Android orders one activity starting over
 * another. shown, spannedText and clickLink read the view trees of Home and the policy dialog for
 * the tests on splash and tabs, consent and its links, and the back-twice exit.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseWebFragment;
import com.pelveren.lercenker.common.dialog.PolicyDialog;
import com.pelveren.lercenker.main.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppStorage;
import unnamed.LanguageManager;
import unnamed.PreferenceStore;

/**
 * J1 start, J2 privacy consent and J15 exit, each from the manifest's launcher activity. The
 * screens' package is instrumented so that their System.currentTimeMillis (splash time, back
 * interval) reads the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelveren.lercenker.main.view")
public class StartJobsTest {

    /**
     * Captured when JUnit builds the test instance and restored after each test, since the link
     * test switches the app language.
     */
    private final Locale systemLocale = Locale.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    /** Launches the launcher activity and waits (up to 5 s) for the first-resume SDK set-up. */
    private ActivityController<WelcomeActivity> launch() throws InterruptedException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that answers the launcher Intent must be WelcomeActivity.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(WelcomeActivity.class.getName(), launcher);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, main).setup();
        // Polls up to 250 turns of 20 ms, idling each time. When no consent is stored, the status
        // may never turn true, and the loop then simply ends after about 5 s.
        for (int i = 0; i < 250 && !Boolean.TRUE.equals(((LercenkerApplication) app).getGlobalViewModel().getPrivacyStatus().getValue()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return welcome;
    }

    /** Runs the splash to its end and builds the screen it opens over it. */
    private HomeActivity home(ActivityController<WelcomeActivity> welcome) {
        // 2000 ms of looper time is enough for the splash to start Home. j1 separately checks that
        // nothing starts at 1900 ms.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash is paused before Home is built and stopped after it, matching the lifecycle
        // order of one activity opening over another.
        welcome.pause();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        welcome.stop();
        // Idling runs the work Home posted while starting, such as showing the consent dialog.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Whether the page is the only one visible in Home's page container. */
    private boolean shown(HomeActivity home, Class<? extends Fragment> page) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(page.getName());
        ViewGroup container = home.findViewById(R.id.home_fragment_container);
        View visible = null;
        // Walks the container's children from last to first and returns false as soon as a second
        // visible child appears.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                if (visible != null) {
                    return false;
                }
                visible = container.getChildAt(i);
            }
        }
        // True only if the page's fragment exists under its class name tag, exactly one child is
        // visible, and that child is the fragment's view.
        return fragment != null && visible != null && fragment.getView() == visible;
    }

    private TextView spannedText(View view) {
        // A depth-first search that returns the first TextView whose text is Spanned, or null if
        // the tree holds none.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = spannedText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the dialog link with the given text and returns the web page it shows, whose title the link names. */
    private String clickLink(HomeActivity home, Dialog dialog, int linkText) throws IOException {
        TextView message = spannedText(dialog.getWindow().getDecorView());
        Spanned text = (Spanned) message.getText();
        String wanted = home.getString(linkText);
        // Every span whose covered text equals the link string is clicked, with the message view
        // as the clicked widget.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(wanted)) {
                span.onClick(message);
            }
        }
        ShadowLooper.idleMainLooper();
        // Following a link must close the dialog and show the page in Home instead.
        assertFalse(dialog.isShowing());
        BaseWebFragment page = (BaseWebFragment) home.getCurrentFragment();
        // The page title must appear inside the link text.
        assertTrue(wanted.contains(page.titleView.getText()));
        String url = shadowOf(page.webView).getLastLoadedUrl();
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return url;
    }

    @Test
    public void j1_splashOfTwoSecondsOpensHomeWhoseTabsSwitchPages() throws Exception {
        // With consent stored beforehand, no consent dialog appears.
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        ActivityController<WelcomeActivity> welcome = launch();
        // Launching must already have created both the log directory and the storage directory.
        assertTrue(new File(AppStorage.getLogDir(app)).isDirectory());
        assertTrue(new File(AppStorage.storageDir).isDirectory());
        // At 1.9 s no activity has started yet. home() then advances 2 s more, by which the splash
        // must have started Home.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
        HomeActivity home = home(welcome);
        // The splash finishes itself once it has started Home.
        assertTrue(welcome.get().isFinishing());

        // Home's own bar (the camera page's layout holds a copy of it).
        View bar = home.findViewById(R.id.home_navigation_layout);
        RadioButton playback = bar.findViewById(R.id.home_tab_playback);
        RadioButton camera = bar.findViewById(R.id.home_tab_camera);
        RadioButton setting = bar.findViewById(R.id.home_tab_setting);
        // The labels are checked in bar order, in the default English.
        assertEquals("Playback Camera Settings", playback.getText() + " " + camera.getText() + " " + setting.getText());
        // At start the Camera tab is checked and the connection page is the only visible page.
        assertTrue(camera.isChecked() && shown(home, ConnectionFragment.class));
        setting.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home, SettingFragment.class));
        playback.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home, FileManagerContainerFragment.class));
        camera.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home, ConnectionFragment.class));
    }

    @Test
    public void j2_firstRunConsentStoresFlagStartsSdkAndOpensConnection() throws Exception {
        // With no consent stored, Home shows the policy dialog.
        HomeActivity home = home(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());
        Spanned text = (Spanned) spannedText(dialog.getWindow().getDecorView()).getText();
        // The message is four strings joined, with 、 between parts two and three. It holds exactly
        // two clickable spans, the link texts that clickLink uses.
        assertEquals(home.getString(R.string.home_confirm_dialog_message_one) + home.getString(R.string.home_confirm_dialog_message_two)
                + "、" + home.getString(R.string.home_confirm_dialog_message_three) + home.getString(R.string.home_confirm_dialog_message_four),
                text.toString());
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting must store the flag, leave a log line under that tag containing agreed, and
        // start ConnectionActivity exactly once.
        assertTrue(PreferenceStore.getInstance().getBoolean("privacy_policy_status", false));
        assertTrue(ShadowLog.getLogsForTag("ADSECore").stream().anyMatch(l -> l.msg.contains("agreed")));
        assertEquals(ConnectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity()); // once

        // A second start: no dialog, and the splash starts the update check.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A second start with consent stored starts UpdateService right away from the splash.
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The dialog record is cleared first, so the null check sees only dialogs from the second
        // start.
        ShadowDialog.reset();
        home(welcome);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void j2_policyLinksOpenTheirPagesInTheAppLanguage() throws Exception {
        // German is set before launch, so both links must open pages ending in -de.
        LanguageManager.getInstance().setLanguage(LanguageManager.GERMAN);
        HomeActivity home = home(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/privacy-de.html", clickLink(home, dialog, R.string.home_confirm_dialog_message_two));
        // The page opens inside Home; no activity is started on top of it.
        assertNull(shadowOf(home).getNextStartedActivity()); // nothing over the page
        // Back from the page returns to the camera page, which shows the dialog again.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The same dialog object must be showing again once back returns to the camera page.
        assertTrue(dialog.isShowing());
        assertEquals("file:///android_asset/useragreement-de.html", clickLink(home, dialog, R.string.home_confirm_dialog_message_three));
        // Reading both pages must not store consent.
        assertFalse(PreferenceStore.getInstance().getBoolean("privacy_policy_status", false));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Declining opens the connection screen without consent.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining still starts ConnectionActivity, and the consent flag stays false.
        assertEquals(ConnectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance().getBoolean("privacy_policy_status", false));
    }

    @Test
    public void j15_backOnceShowsHintTwiceWithinIntervalLeaves() throws Exception {
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        HomeActivity home = home(launch());
        home.onBackPressed();
        // The first back press shows only the exit tip.
        assertEquals(home.getString(R.string.home_exit_tip), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        // The second press comes 1001 ms after the first, which is too late: it just shows the tip
        // again, making two toasts. The third press, 500 ms later, falls within the interval and
        // must finish Home and kill the process.
        assertFalse(home.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(2, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertTrue(home.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }
}
