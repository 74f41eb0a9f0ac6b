package unnamed;

/**
 * A job node's state: whether it can still be cancelled and its result, if any.
 */
public interface Cancellable {

    boolean isCancellable();

    JobResult getResult();
}
