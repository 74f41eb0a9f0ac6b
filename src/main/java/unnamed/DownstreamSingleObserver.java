/*
 * RxJava Single observer that is also Disposable and exposes its downstream observer through
 * getDownstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public interface DownstreamSingleObserver<T> extends SingleObserver<T>, Disposable {
    SingleObserver<? super T> getDownstream();
}
