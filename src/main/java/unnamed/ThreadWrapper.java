/*
 * Gives ThreadSource a fixed, non-null Thread chosen at construction, returned unchanged by
 * getThread.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ThreadWrapper extends ThreadSource {

    @NotNull
    private final Thread thread;

    @Override
    @NotNull
    protected Thread getThread() {
        return this.thread;
    }

    public ThreadWrapper(@NotNull Thread thread) {
        this.thread = thread;
    }
}
