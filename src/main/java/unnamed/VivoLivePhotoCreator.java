package unnamed;

import java.io.File;

/**
 * Vivo galleries read Google-layout motion photos, so Vivo live photos are written in that layout.
 */
public class VivoLivePhotoCreator extends GoogleLivePhotoCreator {

    public VivoLivePhotoCreator(File photoFile, File videoFile, String targetPath) {
        super(photoFile, videoFile, targetPath);
    }
}
