package unnamed;

/**
 * Reads the outcome of a channel's trySend, which kotlinx.coroutines hands to Java as the bare
 * ChannelResult holder: a failure is a ChannelResult.Failed, a closed channel a ChannelResult.Closed
 * carrying the close cause.
 */
final class ChannelResult {

    private ChannelResult() {
    }

    static boolean isSuccess(Object holder) {
        return !(holder instanceof kotlinx.coroutines.channels.ChannelResult.Failed);
    }

    /** The close cause of a closed channel, or null. */
    static Throwable exceptionOrNull(Object holder) {
        return holder instanceof kotlinx.coroutines.channels.ChannelResult.Closed
                ? ((kotlinx.coroutines.channels.ChannelResult.Closed) holder).cause : null;
    }
}
