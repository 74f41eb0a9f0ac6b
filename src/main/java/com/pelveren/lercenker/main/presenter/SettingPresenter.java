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
 * Presenter for the settings screen: a cache clear followed by reading the cache size.
 */
public class SettingPresenter extends DisposablePresenter<SettingContract.View> implements SettingContract.Presenter {

    public SettingPresenter(SettingContract.View view) {
        super(view);

    }

    /**
     * Clears the cache.
     */
    private static Boolean clearCacheFiles(Activity activity, Activity activity2) throws Exception {
        return FileUtils.clearCache(activity);
    }

    /**
     * On disposal an ApiException(-1) is pushed into the observer, so its failure path runs
     * instead of the call ending silently.
     */
    private static void cancelClearObserver(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new ApiException(-1));
        }
    }

    private void runCacheClear(Activity activity, DisposableObserver<Boolean> observer) {
        // onTerminateDetach drops the reference to the Activity when the stream ends or is
        // disposed. The check runs on io and the result is delivered on the main thread.
        Observable.just(activity)
                .onTerminateDetach()
                .map(o -> clearCacheFiles(activity, o))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> cancelClearObserver(observer))
                .subscribe(observer);
    }

    /**
     * Reads the cache size.
     */
    private static String readCacheSize(Context context) throws Exception {
        return FileUtils.calculateCacheSize(context);
    }

    private static void cancelSizeObserver(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new ApiException(-1));
        }
    }

    private void fetchCacheSize(Context context, DisposableObserver<String> observer) {
        // Same pattern as runCacheClear: the Context is detached on termination, and the read
        // runs on io with the result on main.
        Observable.just(context)
                .onTerminateDetach()
                .map(activity -> readCacheSize(activity))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> cancelSizeObserver(observer))
                .subscribe(observer);
    }

    /**
     * Loads the cache size.
     */
    @Override
    public void refreshCacheSize(Context context) {
        fetchCacheSize(context, new ResultObserver<String>(true) {
            @Override
            protected void onSuccess(String size) {
                getView().onCacheSizeChanged(size);
            }

            // A read failure, including disposal, is ignored.
            @Override
            protected void onFailed(Throwable throwable) {
            }
        }.bindTo(getCompositeDisposable()));
    }

    /**
     * Clears the cache and then reloads its size.
     */
    @Override
    public void clearCache(Activity activity) {
        // Any Boolean result loads the size, even false. Only an error or disposal reaches
        // onFailed, which resets the session.
        runCacheClear(activity, new ResultObserver<Boolean>(false) {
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
