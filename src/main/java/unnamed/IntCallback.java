package unnamed;

/**
 * Receives a result code, e.g. the code of a refused connect attempt.
 */
public interface IntCallback<T> {
    void accept(T value);
}
