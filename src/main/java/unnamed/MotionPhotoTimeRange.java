/*
 * Result pairing an enabled flag with a motion photo source. Start and end times are read from the
 * source on every call, not stored here.
 */
package unnamed;

public class MotionPhotoTimeRange implements ParsedResult {
    MotionPhotoSource source;

    boolean enabled;

    public MotionPhotoTimeRange(MotionPhotoSource source, boolean enabled) {
        this.source = source;
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public long getStartTimeUs() {
        return source.getStartTimeUs();
    }

    @Override
    public long getEndTimeUs() {
        return source.getEndTimeUs();
    }
}
