/*
 * Reads motion-photo metadata from an image's XMP packet, which it gets through ExifInterface and
 * XmpManager. read() first builds a MicroVideoInfo from the camera-namespace fields. If that
 * result is not valid, it scans the container Directory for an mp4 item and returns that item if
 * it is valid; otherwise it still returns the micro-video result. read() returns null only when no
 * XMP packet is found, and exceptions from parsing propagate to the caller.
 */
package unnamed;

import com.adobe.internal.xmp.XMPMeta;

import androidx.exifinterface.media.ExifInterface;

public class GoogleMotionPhotoParser extends MotionPhotoParser {

    private String tag = "GoogleParser";

    public GoogleMotionPhotoParser( String fileName) {
        super(null,fileName);
    }

    /** 解析Motion 的信息 */
    protected MotionInfo readMotionInfo(XMPMeta xmpMeta) throws Exception {
        // XMP array indices are 1-based, so the loop below runs from 1 through count inclusive; a
        // count of 0 skips the loop and returns null.
        String GSPANS = "http://ns.google.com/photos/1.0/container/";
        String ITEM_SPANS = "http://ns.google.com/photos/1.0/container/item/";
        int count = xmpMeta.countArrayItems(GSPANS, "Directory");
        AppLogger.log(tag,"readMotionInfo,count:" +count);
        for (int i = 1; i <= count; i++) {
            // Path to the i-th item struct, for example "Container:Directory[2]/Container:Item"
            // when i is 2.
            String item = "Container:Directory[" + i + "]/Container:Item";
            String Mime = XmpManager.getStructProperty(xmpMeta, GSPANS, item, ITEM_SPANS, "Mime", "");
            String mine = XmpManager.getStructProperty(xmpMeta, GSPANS, item, ITEM_SPANS, "Mime", "");
            AppLogger.log(tag,"mine:" + mine);
            // Only the first video/mp4 item is used; later items are never read.
            if ("video/mp4".equals(mine)) {
                String semantic = XmpManager.getStructProperty(xmpMeta, GSPANS, item, ITEM_SPANS, "Semantic", "");
                String lengthS = XmpManager.getStructProperty(xmpMeta, GSPANS, item, ITEM_SPANS, "Length", "");
                String paddingS = XmpManager.getStructProperty(xmpMeta, GSPANS, item, ITEM_SPANS, "Padding", "");

                AppLogger.log(tag,",semantic:" + semantic + ",length:" + lengthS + ",padding:" + paddingS);
                long length = 0;
                // A Length that does not parse is logged and left at 0 rather than aborting the
                // read.
                try {
                    length = Long.parseLong(lengthS);
                } catch (NumberFormatException e) {
                    AppLogger.log(tag,"length parse error :" + lengthS );
                }

                int padding = 0;
                // Padding is handled the same way and defaults to 0.
                try {
                    padding = Integer.parseInt(paddingS);
                } catch (NumberFormatException e) {
                    AppLogger.log(tag,"padding parse error :" + paddingS);
                }
                return new MotionInfo(mine, semantic, length, padding);
            }
        }
        return null;
    }

    protected MicroVideoInfo readMicroVideo(XMPMeta xmpMeta) {
        String GSPANS = "http://ns.google.com/photos/1.0/camera/";
        // Defaults when a field is absent: MicroVideo 0, presentation timestamp -1 and offset 0;
        // the version call passes no default.
        int MicroVideo = XmpManager.getIntProperty(xmpMeta,
                GSPANS,"MicroVideo", 0);

        int MicroVideoPresentationTimestampUs = XmpManager.getIntProperty(xmpMeta,
                GSPANS,
                "MicroVideoPresentationTimestampUs",
                -1);

        String MicroVideoVersion = XmpManager.getStringProperty(xmpMeta,
                GSPANS,"MicroVideoVersion");

        long MicroVideoOffset = XmpManager.getLongProperty(xmpMeta,
                GSPANS,"MicroVideoOffset",
                0L);

        return new MicroVideoInfo(MicroVideo,
                MicroVideoPresentationTimestampUs,
                MicroVideoVersion,
                MicroVideoOffset
        );
    }

    @Override
    public ParsedResult read() throws Exception {
        XMPMeta xmpMeta = XmpManager.readXmp(new ExifInterface(filePath));
        if (xmpMeta == null) {
            return null;
        }
        // Logs the whole XMP tree before any field is read.
        XmpManager.dump(xmpMeta);
        // readMicroVideo always constructs a result, so isValid can be called without a null
        // check.
        ParsedResult parsedResult = readMicroVideo(xmpMeta);
        if (parsedResult.isValid()) {
            return parsedResult;
        }
        ParsedResult motionResult = readMotionInfo(xmpMeta);
        if (motionResult != null && motionResult.isValid()) {
            return motionResult;
        }
        // When neither source is valid, callers receive the micro-video object, whose isValid is
        // false.
        return parsedResult;
    }
}
