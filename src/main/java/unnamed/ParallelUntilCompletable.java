/*
 * A ParallelFlowable that wraps each rail's subscriber in an OtherCompletionSubscriber sharing one
 * CompletableSource. It keeps the source's parallelism and subscribes the wrapped array to the
 * source.
 */
package unnamed;

import autodispose2.ParallelFlowableSubscribeProxy;
import org.reactivestreams.Subscriber;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.parallel.ParallelFlowable;

/**
 * Wraps the subscriber of each rail together with the given {@link CompletableSource}.
 */
final class ParallelUntilCompletable<T>
extends ParallelFlowable<T>
implements ParallelFlowableSubscribeProxy<T> {
  private final ParallelFlowable<T> source;
  private final CompletableSource other;

  ParallelUntilCompletable(ParallelFlowable<T> source, CompletableSource other) {
    this.source = source;
    this.other = other;
  }

  @Override
  public int parallelism() {
    return source.parallelism();
  }

  @Override
  public void subscribe(final Subscriber<? super T>[] downstream) {
    // validate errors every subscriber and returns false when the array length differs from
    // parallelism, so nothing is subscribed.
    if (validate(downstream)) {
      int n = downstream.length;
      Subscriber<? super T>[] upstream = new Subscriber[n];
      for (int i = 0; i < n; i++) {
        // Each rail gets its own wrapper, all sharing the same other.
        upstream[i] = new OtherCompletionSubscriber<T>(other, downstream[i]);
      }
      source.subscribe(upstream);
    }
  }
}
