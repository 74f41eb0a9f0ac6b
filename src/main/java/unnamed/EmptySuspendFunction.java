package unnamed;

final class EmptySuspendFunction implements EmitterBlock {
    @NotNull
    public static final EmptySuspendFunction INSTANCE = new EmptySuspendFunction();

    private EmptySuspendFunction() {
    }

    @Override
    @MaybeNull
    public Object invoke(@NotNull Emitter<?> emitter, @NotNull Continuation<? super Unit> completion) {
        return Unit.INSTANCE;
    }

}
