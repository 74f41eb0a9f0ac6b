package unnamed;

import java.io.File;

/**
 * Checks LivePhotoUtils makes before writing a live photo.
 */
final class FileValidator {

    private FileValidator() {
    }

    /** The output is not a folder, and its folder exists or can be made. */
    static boolean validateFile(File outputFile) {
        if (outputFile == null || outputFile.isDirectory()) {
            return false;
        }
        File parent = outputFile.getAbsoluteFile().getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /** The source has both a photo and a video stream. */
    static boolean validateMetaData(MotionPhotoSource source) {
        return source != null && source.getImageStream() != null && source.getVideoStream() != null;
    }
}
