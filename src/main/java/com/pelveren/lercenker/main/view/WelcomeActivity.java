/*
 * Shows the welcome screen and moves to HomeActivity once it has been up for at least splashDelay
 * milliseconds. When the shared privacy status is false, it first waits for that status to turn
 * true. If the stored privacy flag is already set, onCreate also starts the update service. On
 * Android 12 and later the system splash slides up before it is removed, and onStop cancels any
 * pending move and finishes the page.
 */
package com.pelveren.lercenker.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.window.SplashScreenView;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseMVPActivity;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;
import com.pelveren.lercenker.main.service.UpdateService;
import com.pelveren.lercenker.model.GlobalViewModel;

import unnamed.DefaultContract;
import unnamed.PreferenceStore;
import unnamed.SplashContract;

public class WelcomeActivity extends BaseMVPActivity<DefaultContract.View, DefaultPresenter>
        implements SplashContract.SplashView {

    long startTime = 0;
    /**
     * Minimum time in milliseconds from onCreate to the move to HomeActivity.
     */
    int splashDelay = 2000;
    /**
     * One Runnable instance, so onStop can remove exactly the callback that scheduleHome posted.
     */
    private final Runnable homeRunnable = this::goToHome;

    private void scheduleHome() {
        // The delay is what remains of splashDelay: elapsed 500 gives 1500 ms, elapsed 2500 gives
        // 0.
        long elapsed = System.currentTimeMillis() - startTime;
        getWindow().getDecorView().postDelayed(homeRunnable, elapsed > splashDelay ? 0 : splashDelay - elapsed);
    }

    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch only brought an existing task to the front, this new instance finishes
        // at once without showing anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_welcome);

        // The stored flag only decides whether the update service starts; navigation waits on the
        // shared view model in onStart.
        boolean privacyStatus =
                PreferenceStore.getInstance().getBoolean("privacy_policy_status", false);
        if (privacyStatus) {
            // 发起升级请求
            startService(new Intent(this, UpdateService.class));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSplashScreen().setOnExitAnimationListener(splashScreenView -> animateSplashExit(splashScreenView));
        }
    }

    /**
     * Slides the system splash up by its own height over 500 ms with an anticipate curve, then
     * removes it.
     */
    private void animateSplashExit(SplashScreenView splashScreenView){
        // Create your custom animation.
        final ObjectAnimator slideUp = ObjectAnimator.ofFloat(splashScreenView, View.TRANSLATION_Y, 0f, -splashScreenView.getHeight());
        slideUp.setInterpolator(new AnticipateInterpolator());
        slideUp.setDuration(500L);

        // Call SplashScreenView.remove at the end of your custom animation.
        slideUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                splashScreenView.remove();
            }
        });

        // Run your animation.
        slideUp.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        GlobalViewModel globalViewModel = ((LercenkerApplication) getApplication()).getGlobalViewModel();
        // Only an explicit false waits for a change; true or a null value schedules the move
        // straight away.
        if (Boolean.FALSE.equals(globalViewModel.getPrivacyStatus().getValue())) {
            globalViewModel.getPrivacyStatus().observe(this, status -> onPrivacyStatusChanged(status));
        } else {
            scheduleHome();
        }
    }

    private void onPrivacyStatusChanged(Boolean status) {
        // Only a change to true moves on; a change to false keeps waiting.
        if (status) {
            scheduleHome();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending callback stops navigation from firing once the page is stopped, and
        // finishing means returning never shows this page again.
        getWindow().getDecorView().removeCallbacks(homeRunnable);
        finish();
    }

    @NonNull
    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    /**
     * Back presses are swallowed, so this page leaves only through goToHome and onStop.
     */
    @Override
    public void onBackPressed() {
    }

}
