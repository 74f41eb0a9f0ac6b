package unnamed;

/**
 * The outcome a finished job node holds.
 */
public interface JobResult {
}
