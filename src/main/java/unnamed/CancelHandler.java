package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Runs once when what it is registered on is cancelled. It is also a Kotlin (Throwable) -> Unit
 * function: each handler's invoke(Object) passes the cause on to invoke(Throwable).
 */
@SuppressWarnings("rawtypes")
abstract class CancelHandler implements Function1 {

    public abstract void invoke(Throwable cause);
}
