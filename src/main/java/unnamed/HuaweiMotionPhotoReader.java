package unnamed;

import android.content.Context;

/**
 * Huawei (EMUI) motion photos: the photo's own XMP is read (HuaweiInfoReader), then the appended
 * video is cut out as in the Google layout.
 */
public class HuaweiMotionPhotoReader extends DefaultMotionPhotoReader {

    private static final String TAG = "HuaweiMotionPhotoReader";

    private final Context context;

    public HuaweiMotionPhotoReader(Context context, String photoFilePath, String videoFilePath) {
        super(null, photoFilePath, videoFilePath);
        this.context = context;
    }

    @Override
    public boolean isMotionPhoto() {
        try {
            parsedResult = new HuaweiInfoReader(context, photoFilePath).read();
        } catch (Exception e) {
            AppLogger.error(TAG, "read " + photoFilePath + " failed", e);
            return false;
        }
        return super.isMotionPhoto();
    }
}
