package unnamed;

import android.net.Network;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Socket helpers for the net bridge's native engine.
 */
public final class NetPktUtil {

    private NetPktUtil() {
    }

    /**
     * Binds the socket with descriptor fd to network, so its traffic leaves through that network.
     * The descriptor stays owned by the caller.
     */
    public static boolean bindSocketToNetwork(int fd, Network network) throws IOException {
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(fd)) {
            network.bindSocket(pfd.getFileDescriptor());
            return true;
        }
    }
}
