package unnamed;

/**
 * Xiaomi motion photos keep the Google layout (video appended, length in the XMP).
 */
public class XiaomiMotionPhotoReader extends DefaultMotionPhotoReader {

    public XiaomiMotionPhotoReader(ParsedResult parsedResult, String photoFilePath, String videoFilePath) {
        super(parsedResult, photoFilePath, videoFilePath);
    }
}
