package unnamed;

final class ResumeOnFailure<T, R> extends BaseJob {
    private final Deferred<R> deferred;
    private final BinaryOperation<T, Continuation<? super R>, Object> block;

    public ResumeOnFailure(Deferred<? super R> deferred, BinaryOperation<? super T, ? super Continuation<? super R>, ?> binaryOperation) {
        this.deferred = (Deferred<R>) deferred;
        this.block = (BinaryOperation<T, Continuation<? super R>, Object>) (BinaryOperation) binaryOperation;
    }

    @Override
    public Object invoke(Object th) {
        // Called as a completion handler; the argument is cast to Throwable and may be null.
        onCancelled((Throwable) th);
        return Unit.INSTANCE;
    }

    @Override
    public void onCancelled(@MaybeNull Throwable cause) {
        // Acts only while the deferred is still active; once it has completed, cancellation here
        // does nothing.
        if (this.deferred.isActive()) {
            getJob().cancelWith(this.deferred, this.block);
        }
    }
}
