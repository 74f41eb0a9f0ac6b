package unnamed;

/**
 * Something that runs its work on one thread and names it (ThreadWrapper).
 */
public abstract class ThreadSource {

    protected abstract Thread getThread();
}
