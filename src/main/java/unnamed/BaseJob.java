/*
 * Base for disposable, cancellable jobs tied to a JobScheduler. setJob must run before getJob,
 * dispose or toString, since each of them reads the job through getJob. dispose removes this job
 * from that scheduler. isCancellable always answers true and getResult always answers null.
 */
package unnamed;

import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.DisposableHandle;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseJob extends AbstractBase implements DisposableHandle, Cancellable {
    public JobScheduler job;

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    @Nullable
    public JobResult getResult() {
        return null;
    }

    @Override
    public void dispose() {
        getJob().remove(this);
    }

    @NotNull
    @Override
    public String toString() {
        String derived = DebugStringsKt.getClassSimpleName(this);
        String derived1 = DebugStringsKt.getHexAddress(this);
        String derived2 = DebugStringsKt.getHexAddress(getJob());
        return derived +
                "@" +
                derived1 +
                "[job@" +
                derived2 +
                "]";
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when setJob has not run. That call
     * always throws, so the null return after it is never reached.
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
