/*
 * Holds the REMOVE_PREPARED sentinel, a single shared Object built from BracketedValue.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class PreparedSentinels {
    @FieldOnlyMarker
    @NotNull
    public static final Object REMOVE_PREPARED = new BracketedValue("REMOVE_PREPARED");

    /**
     * Empty on purpose: calling it forces class initialization, which creates REMOVE_PREPARED.
     */
    public static void init() {
    }
}
