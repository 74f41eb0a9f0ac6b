package com.pelveren.lercenker.main.presenter;

import android.app.Activity;
import android.content.Context;

import com.pelveren.lercenker.base.DisposablePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiException;
import unnamed.FileUtils;
import unnamed.ResultObserver;
import unnamed.SessionManager;
import unnamed.SettingContract;

/**
 * Presenter for the settings screen: a cache clear followed by reading the cache size. (The
 * first commit labelled these as a storage permission check and a Wi-Fi SSID read.)
 */
public class SettingPresenter extends DisposablePresenter<SettingContract.View> implements SettingContract.Presenter {

    public SettingPresenter(SettingContract.View view) {
        super(view);

    }

    /**
     * Clears the cache. The first commit called this FileUtils.isPermissionGranted; the work is
     * FileUtils.clearCache, and the screen asks for it under that name.
     */
    private static Boolean hasPermission(Activity activity, Activity activity2) throws Exception {
        return FileUtils.clearCache(activity);
    }

    /**
     * On disposal an ApiException(-1) is pushed into the observer, so its failure path runs
     * instead of the call ending silently.
     */
    private static void cancelPermissionObserver(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new ApiException(-1));
        }
    }

    private void checkPermission(Activity activity, DisposableObserver<Boolean> observer) {
        // onTerminateDetach drops the reference to the Activity when the stream ends or is
        // disposed. The check runs on io and the result is delivered on the main thread.
        Observable.just(activity)
                .onTerminateDetach()
                .map(o -> hasPermission(activity, o))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> cancelPermissionObserver(observer))
                .subscribe(observer);
    }

    /**
     * Reads the cache size. The first commit called this FileUtils.getWifiSsid; the work is
     * FileUtils.calculateCacheSize.
     */
    private static String readWiFiSsid(Context context) throws Exception {
        return FileUtils.calculateCacheSize(context);
    }

    private static void cancelSsidObserver(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new ApiException(-1));
        }
    }

    private void fetchWiFiSsid(Context context, DisposableObserver<String> observer) {
        // Same pattern as checkPermission: the Context is detached on termination, and the read
        // runs on io with the result on main.
        Observable.just(context)
                .onTerminateDetach()
                .map(activity -> readWiFiSsid(activity))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> cancelSsidObserver(observer))
                .subscribe(observer);
    }

    /**
     * Named loadWiFiSsid in the first commit; it loads the cache size, which the screen asks for
     * as refreshCacheSize.
     */
    @Override
    public void refreshCacheSize(Context context) {
        fetchWiFiSsid(context, new ResultObserver<String>(true) {
            @Override
            protected void onSuccess(String ssid) {
                getView().onCacheSizeChanged(ssid);
            }

            // An SSID failure, including disposal, is ignored.
            @Override
            protected void onFailed(Throwable throwable) {
            }
        }.bindTo(getCompositeDisposable()));
    }

    /**
     * Named checkStoragePermission in the first commit; it clears the cache and then reloads its
     * size, which the screen asks for as clearCache.
     */
    @Override
    public void clearCache(Activity activity) {
        // Any Boolean result loads the SSID, even false. Only an error or disposal reaches
        // onFailed, which resets the session.
        checkPermission(activity, new ResultObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean result) {
                refreshCacheSize(activity);
            }

            @Override
            protected void onFailed(Throwable throwable) {
                SessionManager.getInstance().releaseAll();
            }
        }.bindTo(getCompositeDisposable()));
    }
}
