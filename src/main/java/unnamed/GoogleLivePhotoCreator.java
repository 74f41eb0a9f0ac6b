/*
 * Creates a motion photo by copying the still JPEG to the target path, writing XMP metadata into
 * the copy through ExifInterface, and then appending the video bytes to the end of that file.
 * create runs prepare, copies photoFile to targetPath and calls writeLivePhoto. writeLivePhoto
 * saves XMP that buildXmp produced from the video file's length, then appends the video and logs
 * the XMP read back from the result. The XMP carries both MicroVideo fields and a Container
 * directory with a primary image item and a video item whose Length is the video size. After a
 * successful copy, any later failure deletes the target file and returns false.
 */
package unnamed;

import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.options.PropertyOptions;

import android.media.MediaMetadataRetriever;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class GoogleLivePhotoCreator  extends LivePhotoCreator {

    private static final String TAG = "GoogleLivePhotoCreator";

    public GoogleLivePhotoCreator(File lastFile, File gifFile, String photoTargetPath) {
        super(lastFile, gifFile, photoTargetPath);
    }

    /**
     * Marks the XMP as a motion photo and fills the Container:Directory array with two struct
     * items: the JPEG as Primary, then the MP4 with its byte length. Errors in the first four
     * blocks are only printed, while an error in the last block is rethrown as a RuntimeException.
     */
    protected static void addContainerItems(final long videoLength, final XMPMeta xmpMeta) {
        XmpManager.setIntProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MotionPhoto", 1);

        XmpManager.setIntProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion", 1);

        XmpManager.setIntProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs", -1);

        try {
            // Creates Directory as an array property before any items are appended to it.
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/container/", "Directory", null, (new PropertyOptions()).setArray(true));
        } catch (XMPException e) {
            e.printStackTrace();
        }

        try {
            xmpMeta.appendArrayItem("http://ns.google.com/photos/1.0/container/", "Directory", null, null, (new PropertyOptions()).setStruct(true));
        } catch (XMPException e) {
            e.printStackTrace();
        }

        try {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append("Container:Directory[");
            // Counting right after the append gives the new item's index, and XMP array paths
            // count from 1, so the first item is Container:Directory[1].
            pathBuilder.append(xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Directory"));
            pathBuilder.append("]/Container:Item");
            String itemPath = pathBuilder.toString();
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Mime", "image/jpeg");
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Semantic", "Primary");
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Padding", "0");
        } catch (XMPException e) {
            e.printStackTrace();
        }

        try {
            xmpMeta.appendArrayItem("http://ns.google.com/photos/1.0/container/", "Directory", null, null, (new PropertyOptions()).setStruct(true));
        } catch (XMPException e) {
            e.printStackTrace();
        }

        try {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append("Container:Directory[");
            // For a freshly created XMP object the count is now 2, so the video fields land in
            // Container:Directory[2]/Container:Item.
            pathBuilder.append(xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Directory"));
            pathBuilder.append("]/Container:Item");
            String itemPath = pathBuilder.toString();
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Mime", "video/mp4");
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Semantic", MotionPhotoHelper.MOTION_PHOTO_TAG);
            // When called from writeXmpToExif, videoLength is the video file's size in bytes.
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Length", String.valueOf(videoLength));
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Padding", "0");
        } catch (XMPException e) {
            // Unlike the earlier blocks, a failure here propagates as an unchecked exception to
            // buildXmp's caller.
            RuntimeException wrapped = new RuntimeException(e);
            throw wrapped;
        }

    }

    /**
     * Writes the MicroVideo fields. MicroVideoOffset is the video length, and because
     * writeLivePhoto appends the video last, the video starts that many bytes before the end of
     * the file.
     */
    private static void addMicroVideoFields(long videoLength, XMPMeta xmpMeta) {
        XmpManager.setIntProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MicroVideo", 1);

        XmpManager.setStringProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion", "1");

        XmpManager.setIntProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs", -1);

        XmpManager.setLongProperty(xmpMeta, "http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset", videoLength);
    }

    protected static XMPMeta buildXmp(XMPMeta xmpMeta, long videoLength) {
        // A null argument gets a new empty XMP object; otherwise the given object is changed in
        // place and returned.
        if (xmpMeta == null) {
            xmpMeta = XmpManager.createXmpMeta();
        }

        addMicroVideoFields(videoLength, xmpMeta);

        addContainerItems(videoLength, xmpMeta);

        return xmpMeta;
    }

    /**
     * Reads metadata key 9 from the file and parses it as a long. It returns 0 for a null, empty
     * or missing path, for an absent value, or when any exception is thrown, including one from a
     * non-numeric value.
     */
    public static long getDuration(String path) {
        if (path != null && !path.isEmpty()) {
            if (!new File(path).exists()) {
                return 0L;
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(9);
                if (duration == null) {
                    return 0L;
                }
                return Long.parseLong(duration);
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            } finally {
                try {
                    // release runs on every path, including the early return for a null value, and
                    // its own errors are only printed.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 0L;
    }

    @Override
    public boolean create() throws Exception {
        File file = new File(targetPath);

        try {
            prepare();
        } catch (Exception e) {
            // On a preparation failure, any output already at targetPath is removed and the error
            // is rethrown unchecked.
            FileDeleter.deleteFile(targetPath);

            throw new RuntimeException(e);
        }

        // All later writes go to the copy at targetPath, not to photoFile.
        if (FileDeleter.copyFile(photoFile.getAbsolutePath(), targetPath)) {

            return this.writeLivePhoto(file);
        } else {
            AppLogger.error(TAG, "copy target failed：");
            return false;
        }
    }

    protected boolean writeLivePhoto(File targetFile) throws IOException {
        // The order matters: the XMP, already holding the video length, is saved first, and only
        // then is the video appended after the saved JPEG data.
        ExifInterface exif = new ExifInterface(targetFile);
        boolean written = this.writeXmpToExif(exif);
        StringBuilder message;

        if (written) {
            message = new StringBuilder();
            message.append("写入到exifInterface：");
            message.append(written);
            AppLogger.info(TAG, message.toString());
            exif.saveAttributes();
            if (FileDeleter.appendFile(this.videoFile.getAbsolutePath(), targetFile.getAbsolutePath())) {

                // Reopens the file after the append, to read back and log the XMP that was
                // actually stored.
                XMPMeta xmpMeta = XmpManager.readXmp(new ExifInterface(targetFile));
                message = new StringBuilder();
                message.append("xmpStr:");
                message.append(XmpManager.serialize(xmpMeta));
                AppLogger.info(TAG, message.toString());
                XmpManager.dump(xmpMeta);
            } else {
                // A failed append deletes the target file, so no partial motion photo is left
                // behind.
                FileDeleter.deleteFile(targetFile.getAbsolutePath());
                return false;
            }

            // Returns true once the XMP is saved and the video is appended.
            return true;
        } else {
            // If the XMP could not be written, the copied JPEG is removed as well.
            FileDeleter.deleteFile(targetFile.getAbsolutePath());
            return false;
        }
    }

    protected boolean writeXmpToExif(ExifInterface exif) {
        // Builds on a fresh XMP object, so any XMP already in the source JPEG is not carried over.
        // The length is the video file's size at this moment.
        XMPMeta xmpMeta = buildXmp(XmpManager.createXmpMeta(), this.videoFile.length());
        StringBuilder message = new StringBuilder();
        message.append("xmpStr:");
        message.append(XmpManager.serialize(xmpMeta));
        AppLogger.info(TAG, message.toString());
        XmpManager.dump(xmpMeta);

        return XmpManager.writeXmp(exif, xmpMeta);
    }
}
