package com.pelveren.lercenker.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.lercenker.main.view.PreviewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.ApiService;
import unnamed.ResponseError;
import unnamed.ResponseObserver;
import unnamed.RxSchedulers;

/**
 * Description: 提供一个添加异步任务的扩展类型
 *
 */

public abstract class DisposablePresenter<V> extends AbsPresenter<V> {
    /**
     * onDestroy disposes this container and sets it to null. addDisposable must not be called
     * after onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public DisposablePresenter(V os) {
        super(os);
    }

    /**
     * On failure code 10303 while the view is a PreviewActivity, that activity is finished.
     * Success is ignored.
     */
    private void handleSessionExpired() {
        ApiService.systemVersion2(1).compose(RxSchedulers.ioToMain()).subscribe(new ResponseObserver<String>() {
            @Override
            public void onFailure(ResponseError error) {
                if (error.getCode() == 10303 && DisposablePresenter.this.getView() != null && DisposablePresenter.this.getView() instanceof PreviewActivity) {
                    ((Activity) DisposablePresenter.this.getView()).finish();
                }

            }

            @Override
            public void onSuccess(String responseString) {
            }
        });
    }

    /**
     * Null disposables are ignored.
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

    /**
     * tag is joined directly to "onFail", so pass it with any separator included. Codes 10303 and
     * -10000 trigger handleSessionExpired.
     */
    public void handleError(String tag, ResponseError error) {
        Logger.t("DX Ultra").e(tag + "onFail code = %s msg = %s", error.getCode(), error.getMessage());
        if (error.getCode() == 10303 || error.getCode() == -10000) {
            this.handleSessionExpired();
        }

    }

    public final CompositeDisposable getCompositeDisposable() {
        return this.disposables;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        if (this.disposables != null) {
            this.disposables.dispose();
            this.disposables = null;
        }

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // clear cancels current work but keeps the container usable for later start cycles.
        // Dispose in onDestroy does not.
        if (this.disposables != null) {
            this.disposables.clear();
        }

    }
}
