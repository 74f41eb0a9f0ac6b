/*
 * Sits between one upstream rail and its subscriber and subscribes to the other completable only
 * once the upstream has arrived. The done flag lets only the first of four endings through:
 * upstream error or completion, which dispose the scope, and scope completion or error, which
 * cancel the upstream. Requests go straight to the upstream, and a cancel from downstream both
 * disposes the scope and cancels the upstream.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Passes one rail of a parallel flow on to its subscriber until the scope (other) completes: then
 * the upstream is cancelled without a further signal, as AutoDispose does. An error of the scope
 * cancels the upstream and goes to the subscriber.
 */
final class OtherCompletionSubscriber<T> implements FlowableSubscriber<T>, Subscription {

    private final CompletableSource other;
    private final Subscriber<? super T> downstream;
    /**
     * Set once in onSubscribe and cleared when cancelled, so the upstream is cancelled at most
     * once.
     */
    private final AtomicReference<Subscription> upstream = new AtomicReference<>();
    private final AtomicBoolean done = new AtomicBoolean();
    private final DisposableCompletableObserver scope = new DisposableCompletableObserver() {
        @Override
        public void onComplete() {
            // Completion of the scope sends nothing downstream; the subscriber just stops
            // receiving items.
            if (done.compareAndSet(false, true)) {
                cancelUpstream();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done.compareAndSet(false, true)) {
                cancelUpstream();
                downstream.onError(e);
            }
        }
    };

    OtherCompletionSubscriber(CompletableSource other, Subscriber<? super T> downstream) {
        this.other = other;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Only the first subscription is kept; a second one is cancelled. The downstream gets
        // onSubscribe before the scope is subscribed, so a scope that ends at once still signals
        // after it.
        if (upstream.compareAndSet(null, s)) {
            downstream.onSubscribe(this);
            other.subscribe(scope);
        } else {
            s.cancel();
        }
    }

    @Override
    public void onNext(T t) {
        // Items that arrive after any ending are dropped.
        if (!done.get()) {
            downstream.onNext(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done.compareAndSet(false, true)) {
            scope.dispose();
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done.compareAndSet(false, true)) {
            scope.dispose();
            downstream.onComplete();
        }
    }

    @Override
    public void request(long n) {
        // After cancellation the upstream is null and requests are dropped.
        Subscription s = upstream.get();
        if (s != null) {
            s.request(n);
        }
    }

    @Override
    public void cancel() {
        // Cancelling does not set done, so an upstream ending already on its way can still reach
        // the downstream.
        scope.dispose();
        cancelUpstream();
    }

    private void cancelUpstream() {
        // getAndSet(null) makes concurrent cancel paths cancel the subscription once.
        Subscription s = upstream.getAndSet(null);
        if (s != null) {
            s.cancel();
        }
    }
}
