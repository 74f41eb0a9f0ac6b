/*
 * Exercises the Settings tab of HomeActivity under Robolectric. Each test stores consent and
 * launches WelcomeActivity with the launcher Intent. It then advances the main looper 3 s so the
 * splash records the activity it starts, and builds HomeActivity from that Intent. The click
 * helper idles the main looper after every tap so posted work runs before the checks. Cache sizes
 * are computed off the main thread, so awaitContent polls with real sleeps. The default Locale
 * captured at construction is put back after every test, so a language chosen in one test does not
 * carry into the next.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseWebFragment;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppStorage;
import unnamed.LanguageManager;
import unnamed.PreferenceStore;

/**
 * J14: the Settings tab of Home, reached from the launcher with consent stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Captured when JUnit builds the test instance, before any activity has run.
     */
    private final Locale systemLocale = Locale.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    @Before
    public void launchHome() {
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Three seconds of looper time take the splash past its end, so getNextStartedActivity
        // below holds Home's Intent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirm() throws Exception {
        // The file holds 2048 bytes, so the cache row is expected to read 2.0K (2048 / 1024).
        File thumb = new File(app.getCacheDir(), "thumbs/a.jpg");
        thumb.getParentFile().mkdirs();
        Files.write(thumb.toPath(), new byte[2048]);
        click(R.id.home_tab_setting);

        assertEquals("1.1.8", content(R.id.miv_menu_item_app_version));
        awaitContent(R.id.miv_menu_item_clear_cache, "2.0K");
        click(R.id.miv_menu_item_clear_cache);
        // The file must survive until the positive button is pressed; opening the dialog alone
        // deletes nothing.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(thumb.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After clearing, the row must fall to 0B and the thumbnail must be gone.
        awaitContent(R.id.miv_menu_item_clear_cache, "0B");
        assertFalse(thumb.exists());
    }

    @Test
    public void chosenLanguageIsStoredAndHomeAndPagesFollowIt() throws Exception {
        click(R.id.home_tab_setting);
        click(R.id.miv_menu_item_muit_language);
        click(R.id.miv_menu_item_ja);
        // The instance is kept so the check below can prove that leaving the language page
        // recreated Home.
        HomeActivity before = home.get();
        click(R.id.iv_muit_language_back);

        assertEquals(LanguageManager.JAPANESE, LanguageManager.getInstance().getLanguage());
        assertNotSame(before, home.get());
        // The Settings tab label must already be in Japanese on the recreated Home.
        assertEquals("設定", ((TextView) home.get().findViewById(R.id.home_tab_setting)).getText().toString());
        click(R.id.home_tab_setting);
        int[] rows = {R.id.miv_menu_item_faq, R.id.miv_menu_item_privacy_policy, R.id.miv_menu_item_user_agreement};
        // Each row is paired with the Japanese asset page it must load, by index.
        String[] pages = {"LercenkerFAQ_ja.html", "privacy-ja.html", "useragreement-ja.html"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            BaseWebFragment page = (BaseWebFragment) home.get().getCurrentFragment();
            // The URL must point into the assets, and opening the asset must succeed, or
            // AssetManager.open throws IOException.
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page.webView).getLastLoadedUrl());
            app.getAssets().open(pages[i]).close();
            // The top bar's left button leaves the page before the next row is clicked.
            page.getView().findViewById(R.id.iv_top_bar_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The application of a later start, after an earlier run stored Japanese. */
    public static class JapaneseStoredApplication extends LercenkerApplication {
        @Override
        public void onCreate() {
            // The language is written before super.onCreate, so the application reads it while
            // starting. commit writes before returning, unlike apply.
            getSharedPreferences("lercenker_preferences", MODE_PRIVATE).edit()
                    .putInt("app_language", LanguageManager.JAPANESE).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = JapaneseStoredApplication.class)
    public void storedLanguageAppliesFromTheStart() {
        // Nothing is chosen in this test, yet the label is already Japanese because of the stored
        // preference.
        assertEquals("設定", ((TextView) home.get().findViewById(R.id.home_tab_setting)).getText().toString());
    }

    @Test
    public void backOnTheUnchangedLanguagePageReturnsToSettings() {
        click(R.id.home_tab_setting);
        click(R.id.miv_menu_item_muit_language);
        // Starts recorded so far are cleared, so the null check below sees only what the back
        // press started.
        shadowOf(home.get()).clearNextStartedActivities();
        click(R.id.iv_muit_language_back);
        // With the language unchanged, back stays on SettingFragment inside the same Home, and no
        // activity is started.
        assertTrue(home.get().getCurrentFragment() instanceof SettingFragment);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void fiveTitleTapsExportTheLogs() throws Exception {
        File log = new File(AppStorage.getLogDir(app), "log_20261216.txt");
        // The log file is written into the directory AppStorage names, so the export has exactly
        // one file to copy.
        Files.write(log.toPath(), "E/DX Ultra: boom\n".getBytes(StandardCharsets.UTF_8));
        click(R.id.home_tab_setting);
        // Four taps are not enough; no toast may appear yet.
        for (int i = 0; i < 4; i++) {
            click(R.id.tv_top_bar_title);
        }
        assertNull(ShadowToast.getLatestToast());

        click(R.id.tv_top_bar_title);
        // The fifth tap exports the logs, and the toast names the folder below Downloads.
        assertEquals("Download/DX Ultra/Log/Error", ShadowToast.getTextOfLatestToast());
        File[] exports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "DX Ultra/Log/Error").listFiles();
        // Exactly one export folder must exist. Its Log subfolder must hold a byte-identical copy
        // of the log file.
        assertEquals(1, exports.length);
        assertArrayEquals(Files.readAllBytes(log.toPath()), Files.readAllBytes(new File(exports[0], "Log/" + log.getName()).toPath()));
    }

    private void click(int id) {
        home.get().findViewById(id).performClick();
        // Idling runs whatever the click posted, such as fragment changes and dialogs, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String content(int row) {
        // Each menu row holds its own content TextView; it is read inside that row.
        return ((TextView) home.get().findViewById(row).findViewById(R.id.menu_item_view_content)).getText().toString();
    }

    /** The sizes are worked out on an io thread; waits for the row to show the expected one. */
    private void awaitContent(int row, String expected) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about 3 s. Each turn idles the looper so that a result
        // posted from the io thread reaches the row. The final assert then reports the last text
        // seen.
        for (int i = 0; i < 300 && !expected.equals(content(row)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, content(row));
    }
}
