package unnamed;

public abstract class BaseJob extends AbstractBase implements Disposable2, Cancellable {
    public JobScheduler job;

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    @MaybeNull
    public JobResult getResult() {
        return null;
    }

    @Override
    public void dispose() {
        getJob().remove(this);
    }

    /**
     * Throws before setJob has been called, because it reads the scheduler's identity hash.
     */
    @NotNull
    @Override
    public String toString() {
        String derived = ObjectUtils.simpleName(this);
        String derived1 = ObjectUtils.identityHash(this);
        String derived2 = ObjectUtils.identityHash(getJob());
        return derived +
                "@" +
                derived1 +
                "[job@" +
                derived2 +
                "]";
    }

    /**
     * Works like Kotlin lateinit: reading before setJob throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    @NotNull
    public final JobScheduler getJob() {
        if (job != null) {
            return job;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("job");
            return null;
        }
    }

    public final void setJob(@NotNull JobScheduler jobScheduler) {
        job = jobScheduler;
    }
}
