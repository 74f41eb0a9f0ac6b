package unnamed;

/**
 * Xiaomi cameras write the Google motion-photo XMP (MicroVideo or Container fields), which the
 * Google parser reads.
 */
public class XiaomiInfoReader extends GoogleMotionPhotoParser {

    public XiaomiInfoReader(String filePath) {
        super(filePath);
    }
}
