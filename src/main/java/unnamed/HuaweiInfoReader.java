package unnamed;

import android.content.Context;

/**
 * Huawei (EMUI) motion photos carry the Google motion-photo XMP, which the Google parser reads.
 */
public class HuaweiInfoReader extends GoogleMotionPhotoParser {

    public HuaweiInfoReader(Context context, String filePath) {
        super(filePath);
        this.context = context;
    }
}
