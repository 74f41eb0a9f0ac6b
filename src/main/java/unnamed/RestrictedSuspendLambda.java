package unnamed;

final class RestrictedSuspendLambda<T> extends AbstractFlow<T> {
    private final BinaryOperation<? super Emitter<? super T>, ? super Continuation<? super Unit>, ?> block;

    public RestrictedSuspendLambda(BinaryOperation<? super Emitter<? super T>, ? super Continuation<? super Unit>, ?> binaryOperation) {
        this.block = binaryOperation;
    }

    @Override
    public Object collectSafely(Emitter<? super T> emitter, Continuation<? super Unit> continuation) {
        Object invoke = this.block.invoke(emitter, continuation);
        // The suspension marker is passed through so the caller suspends; any other result becomes
        // Unit.
        return invoke == CoroutineIntrinsics.getCoroutineSuspended() ? invoke : Unit.INSTANCE;
    }
}
