package unnamed;

/**
 * A video item of the Google container Directory (motion photo v2): the video is the last Length
 * bytes of the file.
 */
public class MotionInfo implements ParsedResult {

    private final String mime;
    private final String semantic;
    private final long length;
    private final int padding;

    public MotionInfo(String mime, String semantic, long length, int padding) {
        this.mime = mime;
        this.semantic = semantic;
        this.length = length;
        this.padding = padding;
    }

    /** An mp4 item with a length. */
    @Override
    public boolean isEnabled() {
        return "video/mp4".equals(mime) && length > 0;
    }

    @Override
    public long getVideoLength() {
        return length;
    }

    @Override
    public String toString() {
        return "MotionInfo{mime=" + mime + ", semantic=" + semantic + ", length=" + length
                + ", padding=" + padding + "}";
    }
}
