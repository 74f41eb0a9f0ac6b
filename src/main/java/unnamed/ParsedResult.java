package unnamed;

/**
 * What a live-photo reader found in a photo. The XMP parsers give a MicroVideoInfo or MotionInfo
 * (video appended after the JPEG), the Honor kit a MotionPhotoTimeRange (time range in the kit's
 * clip).
 */
public interface ParsedResult {

    /** Whether the photo carries a live clip. */
    boolean isEnabled();

    /** Whether the result can be used; the same as isEnabled unless a result says otherwise. */
    default boolean isValid() {
        return isEnabled();
    }

    /** Start of the clip's live range in microseconds, -1 if not known. */
    default long getStartTimeUs() {
        return -1;
    }

    /** End of the clip's live range in microseconds, -1 if not known. */
    default long getEndTimeUs() {
        return -1;
    }

    /** Bytes of video appended at the end of the photo file, 0 if not known. */
    default long getVideoLength() {
        return 0;
    }
}
