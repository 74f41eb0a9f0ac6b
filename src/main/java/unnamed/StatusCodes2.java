/*
 * Two groups of int constants: single-digit states and three-digit codes in the 100s and 200s. The
 * values are not contiguous (for example 107 follows 104), so compare against the named constants
 * rather than by range.
 */
package unnamed;

/**
 * Provides common constants for the status codes.
 */
public interface StatusCodes2 {
    int STATE_NONE = 0;

    int STATE_RETRY = 4;

    int STATE_SKIP = 5;

    int STATE_DONE = 9;

    int CODE_PENDING = 101;

    int CODE_RUNNING = 102;

    int CODE_PAUSED = 103;

    int CODE_CANCELED = 104;

    int CODE_FAILED = 107;

    int CODE_STARTED = 201;

    int CODE_SUCCEEDED = 202;

    int CODE_TIMEOUT = 203;

    int CODE_UNKNOWN = 204;
}
