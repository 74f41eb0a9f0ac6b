package unnamed;

import com.pelveren.lercenker.common.entity.WorkMode;

/**
 * The camera's work modes. Video (256) and photo (512) are top-level modes; time-lapse video
 * (1016) and timed capture (2001) are sub-modes whose parent is video and photo. The device
 * reports photo mode as 0 too.
 */
public final class WorkModes {

    public static final WorkMode VIDEO = new WorkMode(256);
    public static final WorkMode PHOTO = new WorkMode(512);
    public static final WorkMode TIME_LAPSE = new WorkMode(256, 1016);
    public static final WorkMode TIMED_CAPTURE = new WorkMode(512, 2001);

    /**
     * The mode a screen assumes before the camera has told it one.
     */
    public static final WorkMode DEFAULT = PHOTO;

    private WorkModes() {
    }

    /**
     * A new WorkMode for the camera's mode id, with the parent set for sub-modes; an unknown id
     * gives a mode without parent.
     */
    public static WorkMode fromId(int id) {
        switch (id) {
            case 256:
                return new WorkMode(256);
            case 0:
            case 512:
                return new WorkMode(512);
            case 1016:
                return new WorkMode(256, 1016);
            case 2001:
                return new WorkMode(512, 2001);
            default:
                return new WorkMode(id);
        }
    }
}
