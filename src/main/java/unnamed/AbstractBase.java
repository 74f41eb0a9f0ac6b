package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A node that is told when its job is cancelled. It is also a Kotlin (Throwable) -> Unit function:
 * invoke(Object) passes the cause on to onCancelled.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractBase implements Function1 {

    public abstract void onCancelled(Throwable cause);
}
