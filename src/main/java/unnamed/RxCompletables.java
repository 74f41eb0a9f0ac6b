/*
 * Defers building a Completable until it is subscribed. A SourceException from the provider goes
 * to the global RxJava error handler when one is set, and the Completable then completes;
 * otherwise the subscriber receives the exception as an error.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Consumer;

public final class RxCompletables {
    private RxCompletables() {
    }

    public static Completable defer(final CompletableProvider provider) {
        return Completable.defer(() -> {
            return getSource(provider);
        });
    }

    /**
     * Throwables other than SourceException propagate out of the supplier, and Completable.defer
     * delivers them to the subscriber as an error.
     */
    private static CompletableSource getSource(CompletableProvider provider) throws Throwable {
        try {
            return provider.get();
        } catch (SourceException exception) {
            Consumer errorHandler = RxJavaPlugins.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.accept(exception);
                return Completable.complete();
            }
            return Completable.error(exception);
        }
    }
}
