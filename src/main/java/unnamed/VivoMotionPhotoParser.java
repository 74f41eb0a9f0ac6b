/*
 * Finds the video embedded in a motion photo. The parser reads XMP from the image's EXIF data and
 * tries three layouts in turn: vivo live-photo fields, Google camera MicroVideo fields, then the
 * Google container directory. The first result whose isValid is true is returned. If none is
 * valid, the Google V1 result is returned anyway, and a file with no XMP gives null.
 */
package unnamed;

import com.adobe.internal.xmp.XMPMeta;

import android.content.Context;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

public class VivoMotionPhotoParser extends MotionPhotoParser {
    private static final String TAG = "VivoParser";
    private static final String VIVO_NS = "https://ns.vivo.com/livephoto/1.0/";

    public VivoMotionPhotoParser(Context context, String filePath) {
        super(context, filePath);
    }

    private MotionInfo findVideoItem(XMPMeta meta) throws Exception {
        // Entries in XMP arrays are numbered from 1, so the loop runs from 1 to count inclusive; a
        // count of 0 skips the loop.
        int count = meta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Directory");
        Log.d(TAG, "Container item count: " + count);

        for (int i = 1; i <= count; i++) {
            String basePath = "Container:Directory[" + i + "]/Container:Item";
            String mime = XmpManager.getStructProperty(meta, "http://ns.google.com/photos/1.0/container/", basePath,
                    "http://ns.google.com/photos/1.0/container/item/", "Mime", "");
            Log.d(TAG, "Mime type at index " + i + ": " + mime);
            // Only the first item whose mime is exactly video/mp4 is used; other items, such as
            // the primary image item, are skipped.
            if ("video/mp4".equals(mime)) {
                String semantic = XmpManager.getStructProperty(meta, "http://ns.google.com/photos/1.0/container/", basePath,
                        "http://ns.google.com/photos/1.0/container/item/", "Semantic", "");
                String lengthStr = XmpManager.getStructProperty(meta, "http://ns.google.com/photos/1.0/container/", basePath,
                        "http://ns.google.com/photos/1.0/container/item/", "Length", "");
                String paddingStr = XmpManager.getStructProperty(meta, "http://ns.google.com/photos/1.0/container/", basePath,
                        "http://ns.google.com/photos/1.0/container/item/", "Padding", "");

                Log.d(TAG, "Semantic: " + semantic + ", Length: " + lengthStr + ", Padding: " + paddingStr);

                // A missing or malformed Length or Padding is logged and left at 0, and the item
                // is still returned; for example an empty Length gives 0.
                long length = 0;
                try {
                    length = Long.parseLong(lengthStr);
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Length parse error: " + lengthStr);
                }

                int padding = 0;
                try {
                    padding = Integer.parseInt(paddingStr);
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Padding parse error: " + paddingStr);
                }

                // Returned without validation, because read calls isValid itself.
                return new MotionInfo(mime, semantic, length, padding);
            }
        }
        // Null when no item is a video/mp4 item.
        return null;
    }

    private static MicroVideoInfo parseGoogleV1(XMPMeta meta) {
        int microVideo = XmpManager.getIntProperty(meta, "http://ns.google.com/photos/1.0/camera/", "MicroVideo", 0);
        // When absent, MicroVideo defaults to 0, the presentation timestamp to -1 and the offset
        // to 0.
        int microVideoPTS = XmpManager.getIntProperty(meta, "http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs", -1);
        String microVideoVersion = XmpManager.getStringProperty(meta, "http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion");
        long microVideoOffset = XmpManager.getLongProperty(meta, "http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset", 0);
        return new MicroVideoInfo(microVideo, microVideoPTS, microVideoVersion, microVideoOffset);
    }

    private ParsedResult parseVivo(XMPMeta meta) {
        try {
            // A result comes only when IsLivePhoto is exactly 1 and VideoLength is positive;
            // IsLivePhoto 1 with VideoLength 0 gives null. Any exception is logged and gives null,
            // so read moves on to the next layout.
            int isLivePhoto = XmpManager.getIntProperty(meta, VIVO_NS, "IsLivePhoto", 0);

            if (isLivePhoto == 1) {
                long videoLength = XmpManager.getLongProperty(meta, VIVO_NS, "VideoLength", 0);
                if (videoLength > 0) {
                    // The mime type and semantic are fixed, and the padding is 0.
                    return new MotionInfo("video/mp4", "MotionPhoto", videoLength, 0);
                }
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "Error reading VIVO Live Photo info: " + e.getMessage());
        }
        return null;
    }

    @Override
    public ParsedResult read() throws Exception {
        // Building the ExifInterface reads the file at filePath, and any I/O failure propagates to
        // the caller of read.
        XMPMeta meta = XmpManager.readXmp(new ExifInterface(filePath));
        if (meta == null) {
            AppLogger.log(TAG, "No XMP metadata found");
            return null;
        }

        // Priority: VIVO -> Google V1 -> Google container
        ParsedResult result;
        
        result = parseVivo(meta);
        if (result != null && result.isValid()) {
            AppLogger.log(TAG, "Found VIVO Live Photo");
            return result;
        }

        // parseGoogleV1 never returns null, so isValid is called without a null check.
        ParsedResult googleV1 = parseGoogleV1(meta);
        if (googleV1.isValid()) {
            AppLogger.log(TAG, "Found Google V1 Motion Photo");
            return googleV1;
        }

        result = findVideoItem(meta);
        if (result != null && result.isValid()) {
            AppLogger.log(TAG, "Found Google Motion Photo");
            return result;
        }
        
        // Falls back to the invalid V1 result rather than null, so callers must check isValid
        // themselves.
        return googleV1;
    }
}
