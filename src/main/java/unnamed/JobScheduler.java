package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Deferred;

/**
 * The job a BaseJob node is registered on.
 */
public class JobScheduler {

    private final CopyOnWriteArrayList<BaseJob> nodes = new CopyOnWriteArrayList<>();

    public void add(BaseJob node) {
        node.setJob(this);
        nodes.add(node);
    }

    public void remove(BaseJob node) {
        nodes.remove(node);
    }

    /**
     * Cancels deferred because this job was cancelled; block, the work that was to resume with
     * the deferred's value, is dropped.
     */
    public <T, R> void cancelWith(Deferred<R> deferred, Function2<T, Continuation<? super R>, Object> block) {
        deferred.cancel(new CancellationException("parent job cancelled"));
    }
}
