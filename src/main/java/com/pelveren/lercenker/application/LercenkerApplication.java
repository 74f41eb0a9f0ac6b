package com.pelveren.lercenker.application;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.model.ConnectViewModel;
import com.pelveren.lercenker.model.GlobalViewModel;

import unnamed.LanguageManager;

/**
 * Process-wide application. Owns a ViewModelStore so the view models it hands out live as long as
 * the process. Broadcasts foreground changes in-process.
 */
public class LercenkerApplication extends Application implements DefaultLifecycleObserver {
    public static final String ACTION_LIFECYCLE_CHANGED = "application_lifecycle_changed";
    public static final String EXTRA_APP_STATE = "extra_app_state";

    /**
     * Set in onCreate and null before it.
     */
    private static Application instance;
    private ViewModelStore viewModelStore;

    /**
     * 获取 Application
     */
    public static Application getInstance() {
        return instance;
    }

    public ConnectViewModel getConnectViewModel() {
        // A new provider is built on each call, but it uses the same store, so every call returns
        // the same ConnectViewModel.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, new ViewModelProvider.NewInstanceFactory());
        return provider.get(ConnectViewModel.class);
    }

    public GlobalViewModel getGlobalViewModel() {
        // The Android factory lets GlobalViewModel receive this Application in its constructor.
        // A factory of its own: getInstance caches the first Application it is given, so a later
        // Application (each Robolectric test has one) would get a view model bound to the old one.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, new ViewModelProvider.AndroidViewModelFactory(this));
        return provider.get(GlobalViewModel.class);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.t("DX Ultra").i("on application pause");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.t("DX Ultra").i("on application resume");
        // EXTRA_APP_STATE is true on resume and false on stop. LocalBroadcastManager delivers it
        // only inside this process.
        Intent intent = new Intent(ACTION_LIFECYCLE_CHANGED);
        intent.putExtra(EXTRA_APP_STATE, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Logger.t("DX Ultra").i("on application start");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Logger.t("DX Ultra").i("on application stop");
        Intent intent = new Intent(ACTION_LIFECYCLE_CHANGED);
        intent.putExtra(EXTRA_APP_STATE, false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The store must exist before getGlobalViewModel, which is why it is created before init.
        viewModelStore = new ViewModelStore();
        getGlobalViewModel().init();
        // The stored language, chosen on an earlier run, applies from the start.
        LanguageManager.getInstance().applyLanguage(this);
    }
}
