package unnamed;

public final class DisposeOnError extends ErrorHandler {
    @NotNull
    private final Disposable disposable;

    public DisposeOnError(@NotNull Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public Object invoke(Object p1) {
        // The argument must be a Throwable; any other type throws ClassCastException.
        this.onError((Throwable)p1);
        return Unit.INSTANCE;
    }

    @Override
    public void onError(@MaybeNull Throwable t) {
        // Disposes on any error, including null, and never rethrows.
        this.disposable.dispose();
    }
}
