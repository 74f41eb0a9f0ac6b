package unnamed;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import com.adobe.internal.xmp.XMPMeta;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the XMP info readers (one photo each), with static readers of the motion-photo fields
 * for LivePhotoHelper.
 */
public abstract class MotionPhotoParser implements Reader2 {

    private static final String CAMERA_NS = "http://ns.google.com/photos/1.0/camera/";
    private static final String CONTAINER_NS = "http://ns.google.com/photos/1.0/container/";
    private static final String ITEM_NS = "http://ns.google.com/photos/1.0/container/item/";

    protected Context context;
    protected String filePath;

    public MotionPhotoParser(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    /** The motion-photo fields of the JPEG at path, or null (also when it cannot be read). */
    public static MotionPhotoInfo parse(String path) {
        try {
            return parse(XmpManager.readXmp(new ExifInterface(path)));
        } catch (IOException e) {
            AppLogger.error("MotionPhotoParser", "read " + path + " failed", e);
            return null;
        }
    }

    /** The motion-photo fields of a JPEG stream, or null. */
    public static MotionPhotoInfo parse(InputStream in) throws IOException {
        return parse(XmpManager.readXmp(new ExifInterface(in)));
    }

    /**
     * MicroVideo=1 gives the MicroVideo fields (video size = MicroVideoOffset); otherwise
     * MotionPhoto=1 gives the MotionPhoto version and the Length of the container's mp4 item.
     * Null when neither is set or xmp is null.
     */
    public static MotionPhotoInfo parse(XMPMeta xmp) {
        if (xmp == null) {
            return null;
        }
        if (XmpManager.getIntProperty(xmp, CAMERA_NS, "MicroVideo", 0) == 1) {
            return new MotionPhotoInfo(true,
                    XmpManager.getIntProperty(xmp, CAMERA_NS, "MicroVideoVersion", 1),
                    XmpManager.getLongProperty(xmp, CAMERA_NS, "MicroVideoOffset", 0L));
        }
        if (XmpManager.getIntProperty(xmp, CAMERA_NS, "MotionPhoto", 0) == 1) {
            long videoSize = 0;
            int count = 0;
            try {
                count = xmp.countArrayItems(CONTAINER_NS, "Directory");
            } catch (Exception e) {
                AppLogger.error("MotionPhotoParser", "read Directory failed", e);
            }
            for (int i = 1; i <= count && videoSize == 0; i++) {
                String item = "Container:Directory[" + i + "]/Container:Item";
                if ("video/mp4".equals(XmpManager.getStructProperty(xmp, CONTAINER_NS, item, ITEM_NS, "Mime", ""))) {
                    try {
                        videoSize = Long.parseLong(XmpManager.getStructProperty(xmp, CONTAINER_NS, item, ITEM_NS, "Length", "0"));
                    } catch (NumberFormatException e) {
                        videoSize = 0;
                    }
                }
            }
            return new MotionPhotoInfo(false, XmpManager.getIntProperty(xmp, CAMERA_NS, "MotionPhotoVersion", 1), videoSize);
        }
        return null;
    }

    /** Stores xmp as the XMP of the JPEG at path, keeping any data appended after the image. */
    public static void writeXmp(String path, XMPMeta xmp) {
        try {
            ExifInterface exif = new ExifInterface(path);
            if (XmpManager.writeXmp(exif, xmp)) {
                exif.saveAttributes();
            }
        } catch (IOException e) {
            AppLogger.error("MotionPhotoParser", "write xmp to " + path + " failed", e);
        }
    }
}
