package unnamed;

import java.io.File;

/**
 * Oppo galleries read Google-layout motion photos, so Oppo live photos are written in that layout.
 */
public class OppoLivePhotoCreator extends GoogleLivePhotoCreator {

    public OppoLivePhotoCreator(File photoFile, File videoFile, String targetPath) {
        super(photoFile, videoFile, targetPath);
    }
}
