package unnamed;

import org.jetbrains.annotations.Nullable;

/** Indicates we were unable to perform an action due to the current state of an object. */
public final class StateException extends IllegalStateException {
    /**
     * The message may be null, just as with IllegalStateException.
     */
    public StateException(@Nullable String message) {
        super(message);
    }
}
