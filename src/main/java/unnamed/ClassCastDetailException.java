package unnamed;

/**
 * A ClassCastException subtype whose optional message may be null.
 */
public class ClassCastDetailException extends ClassCastException {

    public ClassCastDetailException() {
    }

    public ClassCastDetailException(@MaybeNull String message) {
        super(message);
    }
}
