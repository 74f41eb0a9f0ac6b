// Stand-in for the camera SDK's com.pelveren.open.link.LinkStreamUrl (the SDK is not in the
// tree): the live-view address the camera gives for one work mode.
package com.pelveren.open.link;

public class LinkStreamUrl {
    private int mode;
    private String url;

    /** The work mode (LinkCode.WorkMode) this stream belongs to. */
    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "LinkStreamUrl{mode=" + mode + ", url='" + url + "'}";
    }
}
