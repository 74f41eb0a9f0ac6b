package unnamed;

import io.reactivex.rxjava3.core.CompletableSource;

/**
 * Supplies the Completable that RxCompletables.defer subscribes to.
 */
public interface CompletableProvider {

    CompletableSource get() throws Throwable;
}
