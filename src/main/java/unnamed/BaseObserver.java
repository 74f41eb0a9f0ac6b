package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose callbacks are all optional: a subclass overrides the ones it needs
 * (errors are ignored unless onError is overridden).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * An observer that hands everything on to this one until the owner is destroyed, then
     * disposes the subscription. Call on the main thread.
     */
    public Observer<T> attachTo(LifecycleOwner owner) {
        return new Observer<T>() {
            private Disposable upstream;
            private final DefaultLifecycleObserver destroyWatcher = new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner source) {
                    source.getLifecycle().removeObserver(this);
                    if (upstream != null) {
                        upstream.dispose();
                    }
                }
            };

            @Override
            public void onSubscribe(Disposable d) {
                upstream = d;
                owner.getLifecycle().addObserver(destroyWatcher);
                BaseObserver.this.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                BaseObserver.this.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                BaseObserver.this.onError(e);
            }

            @Override
            public void onComplete() {
                BaseObserver.this.onComplete();
            }
        };
    }
}
