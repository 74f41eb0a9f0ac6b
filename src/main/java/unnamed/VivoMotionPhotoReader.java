package unnamed;

/**
 * Vivo motion photos keep the Google layout (video appended, length in the XMP).
 */
public class VivoMotionPhotoReader extends DefaultMotionPhotoReader {

    public VivoMotionPhotoReader(ParsedResult parsedResult, String photoFilePath, String videoFilePath) {
        super(parsedResult, photoFilePath, videoFilePath);
    }
}
