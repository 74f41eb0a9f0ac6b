/*
 * Flow whose collection runs the stored suspend block with the collector, letting the block emit
 * values.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

final class RestrictedSuspendLambda<T> extends AbstractFlow<T> {
    private final Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block;

    public RestrictedSuspendLambda(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> binaryOperation) {
        this.block = binaryOperation;
    }

    @Override
    public Object collectSafely(FlowCollector<? super T> emitter, Continuation<? super Unit> continuation) {
        Object invoke = this.block.invoke(emitter, continuation);
        // If the block suspended, the suspension marker is passed up so the caller suspends too.
        // Any other return value is dropped and Unit is returned.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }
}
