/*
 * A BLE write callback that also reports each chunk of a segmented write, with its count and
 * index, and its failures.
 */
package unnamed;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

public abstract class BaseChunkCallback extends BleWriteCallback {
    public abstract void onChunk(int segmentCount, int segmentIndex, byte[] chunk);

    public abstract void onFailure(BleException exception);
}
