/*
 * Builds a minimal subclass of the connectable base activity and sends it notify broadcasts with
 * different codes. After each broadcast the main looper is idled, then the test checks which
 * activity, if any, was started and whether the screen is finishing.
 */
package com.pelveren.lercenker.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.main.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J8: a camera notification for Wi-Fi lost (121) or power off (124) takes a connected screen
 * back to Home; other notifications leave it alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LercenkerApplication.class)
public class BaseConnectableActivityTest {

    public static class CameraScreen extends BaseConnectableActivity<Object, AbsPresenter<Object>> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the AppCompat theme is in place for the base class's
            // setup.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected AbsPresenter<Object> createPresenter() {
            // No presenter; the screen is driven only by broadcasts.
            return null;
        }
    }

    private static Intent notify(int code) {
        // Action and extra key must match what the screen's receiver filters on and reads.
        return new Intent("linksdk_action_notify").putExtra("linksdk_extra_notify_code", code);
    }

    @Test
    public void powerOffNotificationReturnsToHome() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        // A code other than 121 and 124 must neither start an activity nor finish the screen.
        screen.sendBroadcast(notify(130));
        // Delivers the broadcast, which is queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        screen.sendBroadcast(notify(124));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
