package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs on a failure. It is also a Kotlin (Throwable) -> Unit function: invoke(Object) passes the
 * cause on to onError.
 */
@SuppressWarnings("rawtypes")
public abstract class ErrorHandler implements Function1 {

    @Override
    public Object invoke(Object cause) {
        onError((Throwable) cause);
        return Unit.INSTANCE;
    }

    public abstract void onError(Throwable t);
}
