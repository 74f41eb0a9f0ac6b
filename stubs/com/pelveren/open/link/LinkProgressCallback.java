// Stand-in for the camera SDK's com.pelveren.open.link.LinkProgressCallback (the SDK is not in
// the tree): progress of a long transfer to the camera.
package com.pelveren.open.link;

public interface LinkProgressCallback {
    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);
}
