/*
 * Holds the shared BLE scanner's state in one instance; BleScanner sets it as scans start and end.
 */
package unnamed;

/**
 * Keeps the state of the shared BLE scanner.
 */
public final class BleStateTracker {

    private static final BleStateTracker INSTANCE = new BleStateTracker();
    private volatile BleState state = BleState.STATE_IDLE;

    private BleStateTracker() {
    }

    public static BleStateTracker getInstance() {
        return INSTANCE;
    }

    public BleState getState() {
        return state;
    }

    /**
     * Package-private, so code outside the package can only read the state.
     */
    void setState(BleState state) {
        this.state = state;
    }
}
