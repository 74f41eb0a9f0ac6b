/*
 * Holds the XMP property names and namespace URIs used to read motion photo metadata. The names
 * cover the directory and item entries, and the MotionPhoto and MicroVideo properties. The
 * namespaces cover the camera and container data.
 */
package unnamed;

public class XmpConstants {
    public static final String DIRECTORY = "Directory";
    public static final String ITEM = "Item";
    public static final String MOTION_PHOTO = "MotionPhoto";
    public static final String MOTION_PHOTO_VERSION = "MotionPhotoVersion";
    public static final String MOTION_PHOTO_PRESENTATION_TIMESTAMP_US = "MotionPhotoPresentationTimestampUs";

    /**
     * Groups the MicroVideo property names apart from the MotionPhoto ones. Only this group has an
     * offset property.
     */
    public static class MicroVideo {
        public static final String MICRO_VIDEO = "MicroVideo";
        public static final String MICRO_VIDEO_VERSION = "MicroVideoVersion";
        public static final String MICRO_VIDEO_OFFSET = "MicroVideoOffset";
        public static final String MICRO_VIDEO_PRESENTATION_TIMESTAMP_US = "MicroVideoPresentationTimestampUs";
    }

    /**
     * Matching is done on the exact text, so these URIs must keep their trailing slash.
     */
    public static final String CAMERA_NS = "http://ns.google.com/photos/1.0/camera/";
    public static final String CONTAINER_NS = "http://ns.google.com/photos/1.0/container/";
    public static final String CONTAINER_ITEM_NS = "http://ns.google.com/photos/1.0/container/item/";

    public static final String CAMERA = "Camera";
    public static final String CONTAINER = "Container";
}
