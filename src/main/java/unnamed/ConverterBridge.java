package unnamed;

import io.reactivex.rxjava3.core.CompletableConverter;
import io.reactivex.rxjava3.core.FlowableConverter;
import io.reactivex.rxjava3.core.MaybeConverter;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.core.SingleConverter;
import io.reactivex.rxjava3.parallel.ParallelFlowableConverter;

/**
 * One converter serves every RxJava 3 base type, and each to(...) call yields the matching
 * wrapper. Completable carries no T.
 */
public interface ConverterBridge<T> extends FlowableConverter<T, ReactiveStream<T>>, ParallelFlowableConverter<T, ParallelFlowableWrapper<T>>, ObservableConverter<T, ObservableWrapper<T>>, MaybeConverter<T, MaybeWrapper<T>>, SingleConverter<T, SingleWrapper<T>>, CompletableConverter<CompletableWrapper> {
}
