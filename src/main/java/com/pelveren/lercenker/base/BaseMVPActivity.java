/*
 * Base activity for MVP screens that sets up edge-to-edge drawing, dark-icon-free system bars, a
 * local broadcast receiver for app foreground state, and membership in ActivityStack during
 * onCreate, and undoes the stack entry and receiver in onDestroy. Every lifecycle callback logs
 * through LazyLogger with a tag built only when the lambda is evaluated. Orientation changes
 * arrive through onConfigurationChanged and switch FLAG_FULLSCREEN on the window via the
 * IOrientationChanged methods. onCreate snapshots the language into savedMode, and onResume
 * compares it with the current one to apply a new language and, if a subclass opts in, rebuild the
 * activity.
 */
package com.pelveren.lercenker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.common.mvp.AbsMVPActivity;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.open.link.Link;
import com.pelveren.xplayer.IOrientationChanged;

import unnamed.ActivityStack;
import unnamed.LazyLogger;
import unnamed.LanguageManager;

/**
 * 文件描述: MVP 基础 Activity
 */
public abstract class BaseMVPActivity<V, P extends AbsPresenter<V>> extends AbsMVPActivity<V, P> implements IOrientationChanged {
    /**
     * Created lazily by registerAppStateReceiver and reset to null by unregisterAppStateReceiver,
     * so null means nothing is registered.
     */
    private BroadcastReceiver receiver;
    /**
     * Language value read in onCreate and compared in onResume; the initial 1 is always
     * overwritten in onCreate before any onResume runs.
     */
    int savedMode;
    public BaseMVPActivity() {
        this.receiver = null;
        this.savedMode = 1;
    }

    private String getAttachTag() {
        return this.getClass().getSimpleName() + ":onAttachedToWindow";
    }

    /**
     * Pads the view by the union of system bar, caption bar and display cutout insets so content
     * stays clear of them under edge-to-edge; for example a 24px status bar and 48px navigation
     * bar give padding (0, 24, 0, 48). The insets are returned unconsumed so child views still
     * receive them.
     */
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat finalInsets) {
        final Insets systemInsets = finalInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return finalInsets;
    }

    private String getConfigChangeTag(Configuration newConfig) {
        return this.getClass().getSimpleName() + ":onConfigurationChanged " + newConfig;
    }

    private String getCreateTag() {
        return this.getClass().getSimpleName() + ":onCreate";
    }

    private String getDestroyTag() {
        return this.getClass().getSimpleName() + ":onDestroy";
    }

    private String getPauseTag() {
        return this.getClass().getSimpleName() + ":onPause";
    }

    private String getResumeTag() {
        return this.getClass().getSimpleName() + ":onResume";
    }

    private String getStartTag() {
        return this.getClass().getSimpleName() + ":onStart";
    }

    private String getStopTag() {
        return this.getClass().getSimpleName() + ":onStop";
    }

    /**
     * A repeat call unregisters the existing receiver before registering it again, so the same
     * receiver is never registered twice for the "application_lifecycle_changed" action.
     */
    private void registerAppStateReceiver() {
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without the extra reads as false and is treated as going to the
                    // background.
                    boolean isForeground = intent.getBooleanExtra("extra_app_state", false);
                    BaseMVPActivity.this.onAppStateChanged(isForeground);
                }
            };
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("application_lifecycle_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, intentFilter);
    }

    private void unregisterAppStateReceiver() {
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Hook run just before recreate when the language changed and shouldRecreateOnModeChange
     * returns true.
     */
    protected void onModeChanged() {
    }

    /**
     * Finishes every activity in ActivityStack, but only while this one is neither finishing nor
     * destroyed, so a call from a dying activity does nothing.
     */
    public void releaseSession() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * With the default false, a language change is applied to the application context but this
     * activity is not rebuilt.
     */
    protected boolean shouldRecreateOnModeChange() {
        return false;
    }

    protected final boolean isPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getAttachTag();
        });
        // Pads the decor view itself, so every activity on this base gets system-bar padding
        // without per-layout code.
        ViewCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(), (view, finalInsets) -> {
            return applySystemBarInsets(view, finalInsets);
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getConfigChangeTag(newConfig);
        });
        // Only landscape and portrait are handled; any other orientation value leaves the window
        // flags as they were.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.onLandscapeOrientation();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.onPortraitOrientation();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the window is drawing edge-to-edge before any content view
        // is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        this.registerAppStateReceiver();
        // The activity is also added in onStart, but it is removed only once, in onDestroy.
        ActivityStack.getInstance().add(this);
        this.savedMode = LanguageManager.getInstance().getLanguage();
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // isAppearanceLightStatusBars = false 表示状态栏文字和图标为白色
        windowInsetsController.setAppearanceLightStatusBars(false);
        // 导航栏图标同样为白色
        windowInsetsController.setAppearanceLightNavigationBars(false);
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getCreateTag();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getDestroyTag();
        });
        ActivityStack.getInstance().remove(this);
        this.unregisterAppStateReceiver();
    }

    @Override
    public void onLandscapeOrientation() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getPauseTag();
        });
    }

    @Override
    public void onPortraitOrientation() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getResumeTag();
        });
        // Example: savedMode 1 and current language 2 applies the language; only with the opt-in
        // are onModeChanged and recreate called. savedMode is not updated here, so without
        // recreation the mismatch and applyLanguage repeat on every later resume.
        int currentMode = LanguageManager.getInstance().getLanguage();
        if (this.savedMode != currentMode) {
            LanguageManager.getInstance().applyLanguage(this.getApplicationContext());
            if (this.shouldRecreateOnModeChange()) {
                this.onModeChanged();
                this.recreate();
            }
        }

    }

    @Override
    protected void onStart() {
        // Added before super.onStart, so the stack already holds this activity while the
        // superclass starts.
        ActivityStack.getInstance().add(this);
        super.onStart();
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getStartTag();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        LazyLogger.log(() -> {
            return BaseMVPActivity.this.getStopTag();
        });
    }

    /**
     * Foreground broadcasts switch the Link heartbeat on and background ones switch it off;
     * subclasses may override to change this.
     */
    protected void onAppStateChanged(boolean isForeground) {
        if (isForeground) {
            Link.getInstance().heartbeatOn();
        } else {
            Link.getInstance().heartbeatOff();
        }

    }

    /**
     * Applies the current configuration's orientation through the same dispatch as
     * onConfigurationChanged, for use when no configuration change will arrive.
     */
    protected final void applyOrientationFromResources() {
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.onLandscapeOrientation();
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.onPortraitOrientation();
        }
    }
}
