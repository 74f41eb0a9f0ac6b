/*
 * A single converter type that plugs into every RxJava 3 reactive type. Flowable converts to
 * ReactiveStream, and ParallelFlowable, Observable, Maybe, Single and Completable convert to the
 * matching AutoDispose subscribe proxy. An implementer supplies one apply method for each
 * converter interface.
 */
package unnamed;

import autodispose2.CompletableSubscribeProxy;
import autodispose2.MaybeSubscribeProxy;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.ParallelFlowableSubscribeProxy;
import autodispose2.SingleSubscribeProxy;
import io.reactivex.rxjava3.core.CompletableConverter;
import io.reactivex.rxjava3.core.FlowableConverter;
import io.reactivex.rxjava3.core.MaybeConverter;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.core.SingleConverter;
import io.reactivex.rxjava3.parallel.ParallelFlowableConverter;

public interface ConverterBridge<T> extends FlowableConverter<T, ReactiveStream<T>>, ParallelFlowableConverter<T, ParallelFlowableSubscribeProxy<T>>, ObservableConverter<T, ObservableSubscribeProxy<T>>, MaybeConverter<T, MaybeSubscribeProxy<T>>, SingleConverter<T, SingleSubscribeProxy<T>>, CompletableConverter<CompletableSubscribeProxy> {
}
