package unnamed;

/**
 * What the shared BLE scanner is doing.
 */
public enum BleState {
    STATE_IDLE,
    STATE_SCANNING
}
