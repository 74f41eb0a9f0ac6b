/*
 * Sets up app-wide services and tracks activities for the whole process. init() configures
 * logging, preferences and process-specific hooks, and registers activity lifecycle callbacks. On
 * the first resume of any activity in the main process, the callbacks run initSdks on an RxJava io
 * thread and then post true to the privacy-status LiveData. The tracked activity list lets exitApp
 * finish every open activity before calling AppExit.exit. It also holds a shared FileDetail list
 * for observers.
 */
package com.pelveren.lercenker.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelveren.android.base.logger.AndroidLogAdapter;
import com.pelveren.android.base.logger.DiskLogAdapter;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.lercenker.common.entity.FileDetail;
import com.pelveren.open.android.assistlink.AssistLink;
import com.pelveren.open.android.core.ADSECore;
import com.pelveren.open.link.Link;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultBridge;
import unnamed.Analytics;
import unnamed.AppExit;
import unnamed.AppFlags;
import unnamed.AppStorage;
import unnamed.ChannelUtils;
import unnamed.DefaultHeaders;
import unnamed.DeviceManager;
import unnamed.EnvConfig;
import unnamed.FileHelper;
import unnamed.HttpClientHelper;
import unnamed.MotionPhotoHelper;
import unnamed.PreferenceStore;
import unnamed.ProcessUtils;

public class GlobalViewModel extends AndroidViewModel {

    /**
     * Starts false and only markAgreed sets it to true. It uses postValue because markAgreed runs
     * on an io thread.
     */
    private MutableLiveData<Boolean> mProtocolAccepted = new MutableLiveData<>(false);

    /**
     * Activities currently alive: each is added on creation and removed on destruction, so exitApp
     * can finish them.
     */
    List<Activity> activities = new ArrayList<>();
    /**
     * Makes the SDK start-up in onActivityResumed run at most once, on the first resume of any
     * activity.
     */
    boolean mResumedOnce = false;

    private MutableLiveData<List<FileDetail>> fileDetails = new MutableLiveData<>();

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    public void setFileDetails(List<FileDetail> models) {
        fileDetails.setValue(models);
    }

    public GlobalViewModel(@NonNull Application application) {
        super(application);
    }

    private void applyDebugFlag() {
        EnvConfig.setDebug(AppFlags.debug);
        MotionPhotoHelper.getInstance().setDebug(AppFlags.debug);
    }

    /**
     * Runs on an io thread from onActivityResumed. ADSECore initialization and the Analytics start
     * run only when the stored "privacy_policy_status" is true.
     */
    private void initSdks() {
        HttpClientHelper.init(getApplication());
        HttpClientHelper.setDefaults(new DefaultHeaders());
        HttpClientHelper.configure(80, 0, 200);
        // Writes true only when the stored value is false; a missing key reads as true and stays
        // unwritten.
        if(!PreferenceStore.getInstance().getBoolean("net_bridge_permission", true)){
            PreferenceStore.getInstance().putBoolean("net_bridge_permission", true);
        }
        ActivityResultBridge.getInstance().init(getApplication());
        boolean agreePp = PreferenceStore.getInstance().getBoolean("privacy_policy_status", false);
        if(agreePp) {
            ADSECore.initializeOnUserProtocolAgreed();
        }
        AssistLink.init(getApplication());
        Link.getInstance().init(getApplication());


        // A failure here is only printed, so MotionPhotoHelper init below still runs.
        try {
            XDownload.getInstance().init(getApplication(), 15, 3, "");
        }catch (Exception e){
            e.printStackTrace();
        }

        if(agreePp){
            // Moves Analytics.init to the main looper because initSdks runs on an io thread.
            postToMain(() -> {
                reportStart();
            });
        }

         MotionPhotoHelper.getInstance().init(getApplication());
    }

    /**
     * Lifecycle callbacks are registered first so the first resume is caught. The directories are
     * created before the disk logger writes into them. PreferenceStore is initialized here, before
     * initSdks reads it on the first resume.
     */
    public void init() {
        registerLifecycle();
        FileHelper.makeDirs(AppStorage.getLogDir(getApplication()));
        FileHelper.makeDirs(AppStorage.storageDir = AppStorage.getStorageDir(getApplication()));

        // The logcat adapter accepts every priority and tag.
        Logger.addLogAdapter(AndroidLogAdapter.newBuilder()
                .tag("DX Ultra")
                .loggable((priority,tag)->{
                    return true;
                })
                .build());

        Logger.addLogAdapter(DiskLogAdapter.newBuilder()
                .tag("DX Ultra")
                .loggable((p, t) -> {
                    // Errors and above are always written to disk; lower priorities are written
                    // only when AppFlags.debug is set.
                    return p >= Log.ERROR || AppFlags.debug;
                })
                .logFolderPath(AppStorage.getLogDir(getApplication()))
                .build());

        DeviceManager.getInstance().init(getApplication());
        PreferenceStore.getInstance().init(getApplication());

        // init runs in each app process, so it branches on the process name: the plain package
        // name is the main process, and the package name plus ":netbridge" is the bridge process.
        // Any other process gets neither branch.
        String currentProcessName = ProcessUtils.getProcessName(getApplication());
        if (currentProcessName.equalsIgnoreCase(getApplication().getPackageName())) {

            // Add the global error handler
            RxJavaPlugins.setErrorHandler((t) -> {
                Logger.e(t, "Catch rxjava unhandled exception");
            });


            // Casts the Application, so the app's Application class must implement
            // LifecycleObserver or this throws ClassCastException.
            ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleObserver) getApplication());

        } else if (currentProcessName.equalsIgnoreCase(getApplication().getPackageName() + ":netbridge")) {
            ActivityResultBridge.getInstance().initInBridgeProcess(getApplication());
        }

        applyDebugFlag();

        // The channel is read through a method reference each time the provider is called, not
        // captured once here.
        EnvConfig.setChannelProvider(this::channel);
    }

    private String channel() {
       return ChannelUtils.getChannel(getApplication());
    }

    private void reportStart() {
        Analytics.init(getApplication());
    }

    private void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void registerLifecycle() {
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Keeps the list free of duplicates if creation is reported twice for the same
                // activity.
                if (activities.contains(activity)) {
                    return;
                }
                activities.add(activity);
            }
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if(!mResumedOnce) {
                    mResumedOnce = true;
                    // mResumedOnce is already set, so a resume in a non-main process never retries
                    // the start-up.
                    if (ProcessUtils.isMainProcess(activity)) {
                        // Observable.just(0) only moves the work to an io thread: doOnSubscribe
                        // runs initSdks there, then doOnComplete posts true. The post happens
                        // after initSdks, whatever the stored privacy flag was.
                        Observable.just(0)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(this::runInit)
                                .doOnComplete(this::markAgreed)
                                .subscribe();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Drops destroyed activities so the list holds no references to them and exitApp
                // skips them.
                activities.remove(activity);
            }

            private void runInit(Disposable disposable) throws Exception {
                GlobalViewModel.this.initSdks();
            }

            private void markAgreed() throws Exception {
                mProtocolAccepted.postValue(true);
            }
        });
    }

    /**
     * Skips activities that are already finishing or destroyed, finishes the rest, then exits
     * through AppExit.
     */
    public void exitApp() {
        for (Activity activity : activities) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }

        AppExit.exit(getApplication());
    }

    public MutableLiveData<List<FileDetail>> getFileDetails() {
        return fileDetails;
    }

    /**
     * Returned as read-only LiveData, so only this class can change the value.
     */
    public LiveData<Boolean> getPrivacyStatus() {
        return mProtocolAccepted;
    }
}
