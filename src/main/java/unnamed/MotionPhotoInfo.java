package unnamed;

/**
 * Motion-photo fields of a JPEG's XMP, as MotionPhotoParser reads them: either Google's
 * MicroVideo (v1) fields or the MotionPhoto flag with a container video item.
 */
public class MotionPhotoInfo {

    private final boolean microVideo;
    private final int version;
    private final long videoSize;

    public MotionPhotoInfo(boolean microVideo, int version, long videoSize) {
        this.microVideo = microVideo;
        this.version = version;
        this.videoSize = videoSize;
    }

    /** True for the MicroVideo fields, false for MotionPhoto. */
    public boolean isMicroVideo() {
        return microVideo;
    }

    /** MicroVideoVersion or MotionPhotoVersion. */
    public int getVersion() {
        return version;
    }

    /** Bytes of video at the end of the file. */
    public long getVideoSize() {
        return videoSize;
    }
}
