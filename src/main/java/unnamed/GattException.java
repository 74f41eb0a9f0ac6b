package unnamed;

import com.clj.fastble.exception.BleException;

/**
 * GattException
 */
public class GattException extends BleException {
    private int gattStatus;

    /**
     * constructor
     *
     * @param gattStatus gattStatus
     */
    public GattException(int gattStatus) {
        // Error code 101 is the same for every instance; the GATT status is stored separately.
        super(101, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    /**
     * getGattStatus
     *
     * @return int
     */
    public int getGattStatus() {
        return gattStatus;
    }

    /**
     * withGattStatus
     *
     * @param gattStatus gattStatus
     * @return GattException
     */
    public GattException withGattStatus(int gattStatus) {
        // Changes this same instance and returns it, so chained calls change the original.
        this.gattStatus = gattStatus;
        return this;
    }

    /**
     * convert to string
     *
     * @return String
     */
    @Override
    public String toString() {
        return "GattException{gattStatus=" + gattStatus + "} " + super.toString();
    }
}
