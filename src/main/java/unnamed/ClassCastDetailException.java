/*
 * ClassCastException subtype that can be created with or without a detail message.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public class ClassCastDetailException extends ClassCastException {

    public ClassCastDetailException() {
    }

    public ClassCastDetailException(@Nullable String message) {
        super(message);
    }
}
