package unnamed;

/**
 * Oppo cameras write the Google motion-photo XMP (MicroVideo or Container fields), which the
 * Google parser reads.
 */
public class OppoInfoReader extends GoogleMotionPhotoParser {

    public OppoInfoReader(String filePath) {
        super(filePath);
    }
}
