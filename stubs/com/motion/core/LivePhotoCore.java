// Stand-in for com.motion.core.LivePhotoCore, the Honor live-photo kit's entry (a vendor SDK not
// served by any registry here). LivePhotoUtils asks it once whether the kit's own motion-photo
// decoder may be used.
package com.motion.core;

/** Entry of the live-photo kit. */
public final class LivePhotoCore {

    private LivePhotoCore() {
    }

    /**
     * Whether the kit's motion-photo decoder is available. The kit's decoder is not part of this
     * build, so it never is.
     */
    public static boolean useMotionPhoto() {
        return false;
    }
}
