package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.open.link.LinkResult;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Observer for the results of camera commands (LinkCommands) and of other background work.
 * <p>
 * Subscribed directly it receives values of type T. Through {@link #addTo}, {@link #bindTo(String)}
 * or {@link #bindLifecycle} it receives the camera's {@code LinkResult<T>} and sorts each one:
 * <ul>
 * <li>code 0: the data goes to {@link #onNext}, which calls the success callbacks
 * ({@code onSuccess}, {@code onSucceeded}, {@code onProgress});</li>
 * <li>any other code: the code goes to the state callbacks ({@code onState}, {@code onStateError},
 * {@code onFailed(Integer)}, {@code onResult}) and, as an ApiException, to {@code onFailure};</li>
 * <li>an error (exception): the failure callbacks ({@code onFailed(Throwable)},
 * {@code onError(ErrorInfo)}, {@code onError(LinkException)}, {@code onFail},
 * {@code onFailure}), then {@code onFinish} and {@code onFinally};</li>
 * <li>completion: {@code onFinish} and {@code onFinally}.</li>
 * </ul>
 * The presenters name these callbacks in several ways; every callback is a no-op here, so a
 * presenter overrides the names it uses and each event reaches it once.
 */
public abstract class ResultObserver<T> extends DisposableObserver<T> {

    /**
     * Whether failures are written to the log as well as handed to the callbacks.
     */
    private final boolean logFailures;
    private String logTag = "DX Ultra";

    public ResultObserver() {
        this(true);
    }

    public ResultObserver(boolean logFailures) {
        this.logFailures = logFailures;
    }

    // ------------------------------------------------------------------ success

    protected void onSuccess(T data) {
    }

    public void onSucceeded(Integer data) {
    }

    public void onProgress(Integer data) {
    }

    // ------------------------------------------------------------------ nonzero result code

    public void onState(Integer code) {
    }

    public void onStateError(Integer code) {
    }

    public void onFailed(Integer code) {
    }

    public void onResult(Integer code) {
    }

    // ------------------------------------------------------------------ errors

    protected void onFailed(Throwable throwable) {
    }

    public void onError(ErrorInfo error) {
    }

    public void onError(LinkException error) {
    }

    public void onFail(ErrorInfo error) {
    }

    public void onFailure(ApiException error) {
    }

    // ------------------------------------------------------------------ end of the stream

    public void onFinish() {
    }

    public void onFinally() {
    }

    /**
     * A value, or the data of a code-0 result: it goes to onSuccess, and Integer data also to
     * the Integer callbacks of the raw observers.
     */
    @Override
    public void onNext(T data) {
        onSuccess(data);
        if (data instanceof Integer) {
            onSucceeded((Integer) data);
            onProgress((Integer) data);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (logFailures) {
            Logger.t(logTag).e(throwable, "request failed");
        }
        onFailed(throwable);
        ErrorInfo info = ErrorInfo.from(throwable);
        onError(info);
        onError((LinkException) info);
        onFail(info);
        onFailure(throwable instanceof ApiException ? (ApiException) throwable : new ApiException(info.getCode(), info.getMessage()));
        onFinish();
        onFinally();
    }

    @Override
    public void onComplete() {
        onFinish();
        onFinally();
    }

    /**
     * A result the camera answered with a nonzero code.
     */
    protected void onResultCode(int code) {
        if (logFailures) {
            Logger.t(logTag).e("result code %d", code);
        }
        onState(code);
        onStateError(code);
        onFailed((Integer) code);
        onResult(code);
        onFailure(new ApiException(code));
    }

    // ------------------------------------------------------------------ subscribing

    /**
     * For a stream of plain values: adds this observer to the container (so it is disposed with
     * it) and returns it.
     */
    public DisposableObserver<T> bindTo(CompositeDisposable disposables) {
        disposables.add(this);
        return this;
    }

    /**
     * For a stream of camera results: failures are logged under the tag.
     */
    public Observer<LinkResult<T>> bindTo(String tag) {
        this.logTag = tag;
        return toResultObserver();
    }

    /**
     * For a stream of camera results: disposed with the container.
     */
    public Observer<LinkResult<T>> addTo(CompositeDisposable disposables) {
        disposables.add(this);
        return toResultObserver();
    }

    /**
     * For a stream of camera results: disposed when the owner is destroyed. Call on the main
     * thread.
     */
    public Observer<LinkResult<T>> bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                source.getLifecycle().removeObserver(this);
                dispose();
            }
        });
        return toResultObserver();
    }

    /**
     * The observer of camera results that sorts each result into this observer's callbacks.
     * Nothing reaches the callbacks once this observer is disposed.
     */
    private Observer<LinkResult<T>> toResultObserver() {
        return new Observer<LinkResult<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                ResultObserver.this.onSubscribe(d);
            }

            @Override
            public void onNext(LinkResult<T> result) {
                if (isDisposed()) {
                    return;
                }
                if (result.getCode() == 0) {
                    ResultObserver.this.onNext(result.getData());
                } else {
                    onResultCode(result.getCode());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDisposed()) {
                    ResultObserver.this.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (!isDisposed()) {
                    ResultObserver.this.onComplete();
                }
            }
        };
    }
}
