package unnamed;

/**
 * A CompletableProvider's failure that RxCompletables hands to RxJava's error handler.
 */
public class SourceException extends Exception {

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
