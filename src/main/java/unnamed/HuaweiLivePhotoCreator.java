package unnamed;

import android.content.Context;

import java.io.File;

/**
 * EMUI reads Google-layout motion photos, so Huawei live photos are written in that layout.
 */
public class HuaweiLivePhotoCreator extends GoogleLivePhotoCreator {

    public HuaweiLivePhotoCreator(Context context, File photoFile, File videoFile, String targetPath) {
        super(photoFile, videoFile, targetPath);
        this.context = context;
    }
}
