package unnamed;

import java.io.InputStream;

/**
 * One live photo for the Honor kit (LivePhotoUtils): the clip's live range when read, and the
 * photo and video streams when written. Times are in microseconds.
 */
public class MotionPhotoSource {

    private long start;
    private long duration;
    private int index;
    private InputStream imageStream;
    private InputStream videoStream;

    /** Start of the live range in the clip. */
    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Index of the cover frame in the clip. */
    public int getIndex() {
        return index;
    }

    public long getStartTimeUs() {
        return start;
    }

    public long getEndTimeUs() {
        return start + duration;
    }

    public InputStream getImageStream() {
        return imageStream;
    }

    public void setImageStream(InputStream imageStream) {
        this.imageStream = imageStream;
    }

    public InputStream getVideoStream() {
        return videoStream;
    }

    public void setVideoStream(InputStream videoStream) {
        this.videoStream = videoStream;
    }
}
