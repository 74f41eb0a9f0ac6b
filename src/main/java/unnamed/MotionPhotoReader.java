package unnamed;

/**
 * Takes the video out of one motion photo into the video path it was given.
 */
public interface MotionPhotoReader {

    /** Writes the photo's clip to the video path; true if the photo had one and it was written. */
    boolean isMotionPhoto();
}
