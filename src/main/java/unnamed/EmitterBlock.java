package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A suspending block run with an Emitter (kotlinx flow's collector block).
 */
interface EmitterBlock {
    Object invoke(Emitter<?> emitter, Continuation<? super Unit> completion);
}
