/*
 * Presenter base that gathers RxJava subscriptions in a CompositeDisposable and ends them with the
 * lifecycle: onStop clears them but keeps the container reusable, and onDestroy disposes and drops
 * it. handleError logs a failed request and, for codes 10303 or -10000, calls
 * handleSessionExpired. That method issues systemVersion2(1), and if it fails with code 10303
 * while the view is a PreviewActivity, it finishes that activity.
 */
package com.pelveren.lercenker.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.lercenker.main.view.PreviewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.ApiException;
import unnamed.ErrorInfo;
import unnamed.LinkCommands;
import unnamed.LinkException;
import unnamed.ResultObserver;
import unnamed.RxSchedulers;

/**
 * Description: 提供一个添加异步任务的扩展类型
 *
 */

public abstract class DisposablePresenter<V> extends AbsPresenter<V> {
    /**
     * Set to null in onDestroy, so addDisposable throws NullPointerException and both getters
     * return null after that.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public DisposablePresenter(V os) {
        super(os);
    }

    private void handleSessionExpired() {
        // Success is ignored; only a failure with code 10303 has an effect, and then only for a
        // PreviewActivity view.
        LinkCommands.systemVersion2(1).compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<String>() {
            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 10303 && DisposablePresenter.this.getView() != null && DisposablePresenter.this.getView() instanceof PreviewActivity) {
                    ((Activity) DisposablePresenter.this.getView()).finish();
                }

            }

            @Override
            protected void onSuccess(String responseString) {
            }
        }.bindTo(getLogTag()));
    }

    /**
     * Null is ignored; after onStop's clear the container still accepts new subscriptions.
     */
    public final void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        this.disposables.add(disposable);
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public void handleError(String tag, LinkException error) {
        // Uses the fixed tag rather than getLogTag, so overriding getLogTag does not change this
        // log.
        Logger.t("DX Ultra").e(tag + "onFail code = %s msg = %s", error.getCode(), error.getMessage());
        if (error.getCode() == 10303 || error.getCode() == -10000) {
            this.handleSessionExpired();
        }

    }

    /**
     * Reports a failed request: the same as handleError.
     */
    public void reportError(String tag, LinkException error) {
        handleError(tag, error);
    }

    /**
     * Logs a failed request without the session check.
     */
    public void logError(String tag, LinkException error) {
        Logger.t(getLogTag()).e("%s failed: %s", tag, error);
    }

    /**
     * Logs an error that reached a subscription.
     */
    public void onSubscribeError(String tag, ErrorInfo error) {
        Logger.t(getLogTag()).e("%s subscribe error code = %s msg = %s", tag, error.getCode(), error.getMessage());
    }

    /**
     * The tag this presenter's failures are logged under.
     */
    public String getLogTag() {
        return "DX Ultra";
    }

    /**
     * The owner whose destruction ends lifecycle-bound subscriptions; null before onCreate.
     */
    public LifecycleOwner getLifecycleProvider() {
        return getLifecycleOwner();
    }

    public final CompositeDisposable getCompositeDisposable() {
        return this.disposables;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // dispose cancels every subscription, and the null check makes a second onDestroy do
        // nothing.
        if (this.disposables != null) {
            this.disposables.dispose();
            this.disposables = null;
        }

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (this.disposables != null) {
            // clear, unlike dispose, leaves the container usable, so subscriptions added after a
            // restart are kept.
            this.disposables.clear();
        }

    }
}
