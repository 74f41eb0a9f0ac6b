package unnamed;

import android.content.Context;

/**
 * Honor live photos: the clip's metadata comes from the Honor live-photo kit (LivePhotoUtils).
 */
public class HonorInfoReader implements Reader2 {

    private final Context context;
    private final String filePath;

    public HonorInfoReader(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    /** Null when the kit finds no clip. */
    @Override
    public ParsedResult read() throws Exception {
        MotionPhotoSource source = LivePhotoUtils.getVideoMetaData(context, filePath);
        return source != null ? new MotionPhotoTimeRange(source, true) : null;
    }
}
