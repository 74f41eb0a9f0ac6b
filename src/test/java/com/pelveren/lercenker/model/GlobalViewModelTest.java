/*
 * Checks application start-up through the global view model. Before any activity exists, the log
 * directory must exist and the privacy status must be false. Consent is then stored in
 * PreferenceStore and a FragmentActivity is brought to the resumed state. The main looper is
 * polled until the status turns true, after which Analytics must report that it has started.
 */
package com.pelveren.lercenker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.pelveren.lercenker.application.LercenkerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import unnamed.Analytics;
import unnamed.AppStorage;
import unnamed.PreferenceStore;

/**
 * J1 start: the application sets up directories and preferences at once and the SDKs on the
 * first resumed screen; with privacy consent stored (J2) the statistics start too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LercenkerApplication.class)
public class GlobalViewModelTest {

    @Test
    public void sdksStartOnFirstResumeWithStatisticsAfterConsent() throws InterruptedException {
        // The LercenkerApplication cast works because the class's Config names that application.
        LercenkerApplication app = (LercenkerApplication) RuntimeEnvironment.getApplication();
        GlobalViewModel viewModel = app.getGlobalViewModel();
        assertTrue(new File(AppStorage.getLogDir(app)).isDirectory());
        assertEquals(Boolean.FALSE, viewModel.getPrivacyStatus().getValue());
        // Consent is stored before the first activity resumes, so the start-up work done on resume
        // can read it.
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);

        // setup runs the activity through create, start and resume.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        long end = SystemClock.uptimeMillis() + 5000;
        // Sleeping gives background work real time, and idling the main looper delivers what it
        // posted.
        while (!Boolean.TRUE.equals(viewModel.getPrivacyStatus().getValue()) && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, viewModel.getPrivacyStatus().getValue());
        assertTrue(Analytics.isStarted());
    }
}
