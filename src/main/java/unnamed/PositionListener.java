/*
 * Callback notified with a new line and column position.
 */
package unnamed;

public interface PositionListener {
    void onPositionChanged(int line, int column);
}
