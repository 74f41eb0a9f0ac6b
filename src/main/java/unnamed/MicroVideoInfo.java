package unnamed;

/**
 * Google "MicroVideo" (motion photo v1) fields of the camera namespace. MicroVideoOffset counts
 * back from the end of the file to the start of the appended video, so it is the video's length.
 */
public class MicroVideoInfo implements ParsedResult {

    private final int microVideo;
    private final int presentationTimestampUs;
    private final String version;
    private final long offset;

    public MicroVideoInfo(int microVideo, int presentationTimestampUs, String version, long offset) {
        this.microVideo = microVideo;
        this.presentationTimestampUs = presentationTimestampUs;
        this.version = version;
        this.offset = offset;
    }

    /** MicroVideo is 1 and an offset is given. */
    @Override
    public boolean isEnabled() {
        return microVideo == 1 && offset > 0;
    }

    @Override
    public long getVideoLength() {
        return offset;
    }

    @Override
    public String toString() {
        return "MicroVideoInfo{microVideo=" + microVideo + ", pts=" + presentationTimestampUs
                + ", version=" + version + ", offset=" + offset + "}";
    }
}
