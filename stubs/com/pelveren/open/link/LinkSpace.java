// Stand-in for the camera SDK's com.pelveren.open.link.LinkSpace (the SDK is not in the tree):
// free and total bytes of one camera storage.
package com.pelveren.open.link;

public class LinkSpace {
    private long free;
    private long total;

    public long getFree() {
        return free;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "LinkSpace{free=" + free + ", total=" + total + '}';
    }
}
