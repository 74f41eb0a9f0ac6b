package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Runs on a failure. It is also a Kotlin (Throwable) -> Unit function: invoke(Object) passes the
 * cause on to onError.
 */
@SuppressWarnings("rawtypes")
public abstract class ErrorHandler implements Function1 {

    public abstract void onError(Throwable t);
}
