package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Runs once when an acquisition is cancelled. It is also a Kotlin (Throwable) -> Unit function:
 * invoke(Object) passes the cause on to handleCancellation.
 */
@SuppressWarnings("rawtypes")
abstract class CancellationHandler implements Function1 {

    public abstract void handleCancellation(Throwable cause);
}
