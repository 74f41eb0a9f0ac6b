package unnamed;

/**
 * Oppo motion photos keep the Google layout (video appended, length in the XMP).
 */
public class OppoMotionPhotoReader extends DefaultMotionPhotoReader {

    public OppoMotionPhotoReader(ParsedResult parsedResult, String photoFilePath, String videoFilePath) {
        super(parsedResult, photoFilePath, videoFilePath);
    }
}
