/*
 * Declares the subscription entry points of an RxJava 3 source. The lambda overloads return a
 * Disposable that the caller uses to cancel. The Subscriber overloads leave control to the given
 * Subscriber. The test variants return a TestSubscriber for making assertions.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import org.reactivestreams.Subscriber;

public abstract interface ReactiveStream<T extends Object>
{
    public abstract Disposable subscribe();
    public abstract Disposable subscribe(Consumer<? super T> onNext);
    public abstract Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError);
    public abstract Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete);
    /**
     * Returns nothing, so the Subscriber itself must handle cancellation.
     */
    public abstract void subscribe(Subscriber<? super T> stream);
    
    /**
     * Typed to return the subscriber's own type E, so the caller keeps its concrete type.
     */
    @CheckReturnValue
    public abstract <E extends Subscriber<? super T>> E subscribeWith(E stream);
    
    @CheckReturnValue
    public abstract TestSubscriber<T> test();
    
    @CheckReturnValue
    public abstract TestSubscriber<T> test(long initialCapacity);
    
    @CheckReturnValue
    public abstract TestSubscriber<T> test(long initialCapacity, boolean allowRequested);
}
