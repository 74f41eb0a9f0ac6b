/*
 * Builds a motion-photo JPEG by embedding an XMP packet in the image and appending the video's
 * bytes after it, and reads a few Exif fields back from a JPEG. writeMotionPhoto reads the whole
 * image, builds the MicroVideo properties under NAMESPACE_URI, patches the offset with the video's
 * size through replaceOffset, splices the packet into an APP1 segment with injectXmp, then writes
 * the image followed by the streamed video. readExif walks the markers to the first APP1 with an
 * Exif header and hands its payload to parseTiff, which fills an ExifInfo through the byte-order
 * readers. Each write registers the namespace in the XMP library's shared schema registry.
 */
package unnamed;

import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.options.SerializeOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MotionPhotoWriter {

    /**
     * Namespace of the four MicroVideo properties; injectXmp also searches APP1 text for it to
     * find a segment to replace.
     */
    private static final String NAMESPACE_URI = "http://google.com";
    /**
     * Registered together with the URI, so the serialized packet writes the properties with this
     * prefix.
     */
    private static final String NAMESPACE_PREFIX = "GCamera";

    /**
     * Marker bytes used only when injectXmp builds a new APP1 segment.
     */
    private static final byte JPEG_MARKER_PREFIX = (byte) 0xFF;
    private static final byte APP1_MARKER = (byte) 0xE1;

    private static final int EXIF_MAGIC = 0x45786966; // "Exif"

    // A standard XMP APP1 payload starts with this namespace and a NUL, then the packet.
    private static final String XMP_APP1_HEADER = "http://ns.adobe.com/xap/1.0/\0";

    // Bytes per item of each TIFF field type, indexed by type (1 BYTE to 12 DOUBLE).
    private static final int[] TYPE_SIZES = {1, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    /**
     * TIFF tag numbers matched in parseTiff's switch; tags not listed here are read and skipped.
     */
    private static final int TAG_MAKE = 0x010F;
    private static final int TAG_MODEL = 0x0110;
    private static final int TAG_DATE_TIME = 0x0132;
    private static final int TAG_ORIENTATION = 0x0112;
    private static final int TAG_X_RESOLUTION = 0x011A;
    /**
     * parseTiff stores the X and Y resolution rationals, cut to int, in ExifInfo.width and height.
     */
    private static final int TAG_Y_RESOLUTION = 0x011B;
    private static final int TAG_SOFTWARE = 0x0131;
    private static final int TAG_EXPOSURE_TIME = 0x829A;
    private static final int TAG_F_NUMBER = 0x829D;
    private static final int TAG_ISO = 0x8827;
    private static final int TAG_FOCAL_LENGTH = 0x920A;
    /**
     * Pointer to the Exif sub-IFD; parseTiff follows it before the switch instead of storing it.
     */
    private static final int TAG_EXIF_IFD = 0x8769;

    /**
     * Filled by parseTiff; a field stays null when its tag is absent or parsing stops before
     * reaching it. rawHex always holds the copied Exif payload, even when no tag is read.
     */
    public static class ExifInfo {
        public String make;
        public String model;
        public String dateTime;
        public Integer orientation;
        public Integer width;
        public Integer height;
        public String software;
        public Double exposureTime;
        public Double fNumber;
        public Integer iso;
        public Double focalLength;
        public String rawHex;

        /**
         * Null fields print as "null", and the resolution line is built from width and height.
         */
        @Override
        public String toString() {
            return "Exif Info:\n" +
                    "  Make: " + make + "\n" +
                    "  Model: " + model + "\n" +
                    "  DateTime: " + dateTime + "\n" +
                    "  Orientation: " + orientation + "\n" +
                    "  Resolution: " + width + "x" + height + "\n" +
                    "  Software: " + software + "\n" +
                    "  Exposure Time: " + exposureTime + "\n" +
                    "  F-Number: f/" + fNumber + "\n" +
                    "  ISO: " + iso + "\n" +
                    "  Focal Length: " + focalLength + "mm\n";
        }
    }

    /**
     * The image is held fully in memory while the video is streamed. Throws IOException when the
     * image does not start with FF D8 or the XMP cannot be built.
     */
    public static void writeMotionPhoto(File imageFile, File videoFile, File outputFile) throws Exception {
        byte[] imageBytes = readFile(imageFile);

        // Registration happens before create and serialize so the prefix is known when the packet
        // is written.
        XMPMetaFactory.getSchemaRegistry().registerNamespace(NAMESPACE_URI, NAMESPACE_PREFIX);

        XMPMeta xmp = XMPMetaFactory.create();
        try {
            // Each value is stored as an integer property; the offset is filled in after
            // serialization.
            xmp.setProperty(NAMESPACE_URI, "MicroVideo", 1);
            xmp.setProperty(NAMESPACE_URI, "MicroVideoVersion", 1);
            // 0 is a placeholder that replaceOffset swaps for the video's size.
            xmp.setProperty(NAMESPACE_URI, "MicroVideoOffset", 0);
            // The presentation timestamp is always written as 0.
            xmp.setProperty(NAMESPACE_URI, "MicroVideoPresentationTimestampUs", 0);
        } catch (XMPException e) {
            throw new IOException("XMP metadata generation failed", e);
        }

        // With the compact format the properties can come out as attributes, which is why
        // replaceOffset also matches the attribute form; the xpacket wrapper is kept.
        String xmpString = XMPMetaFactory.serializeToString(
                xmp,
                new SerializeOptions()
                        .setUseCompactFormat(true)
                        .setOmitPacketWrapper(false)
        );

        // The offset counts back from the end of the file to where the video starts, so it is the
        // video's size.
        long videoStartOffset = videoFile.length();
        // Must run after serialization and before injection, since the patched text is what gets
        // embedded. Example: a 3,000,000-byte video turns MicroVideoOffset="0" into
        // MicroVideoOffset="3000000".
        xmpString = replaceOffset(xmpString, videoStartOffset);
        imageBytes = injectXmp(imageBytes, xmpString);

        // Resources open in order, so the output file is created or truncated before the video is
        // opened; if the video cannot be opened the output is left empty.
        try (FileOutputStream fos = new FileOutputStream(outputFile);
             FileInputStream videoIn = new FileInputStream(videoFile)) {

            fos.write(imageBytes);
            byte[] buffer = new byte[8192];
            int len;

            // Copies the video in chunks of up to 8192 bytes until read returns -1.
            while ((len = videoIn.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
        }
    }

    /**
     * Copies the JPEG segment by segment and adds the XMP, behind the standard XMP header. An APP1
     * whose text contains "xmlns:" and NAMESPACE_URI gets its length and payload replaced;
     * otherwise a new APP1 follows the first APPn segment. With neither, the bytes come back
     * unchanged. Throws unless the input starts with the SOI marker FF D8.
     */
    private static byte[] injectXmp(byte[] jpegBytes, String xmp) throws IOException {
        // Only the SOI marker is checked; the rest of the structure is handled while walking the
        // segments.
        if (jpegBytes.length < 2 || (jpegBytes[0] & 0xFF) != 0xFF || (jpegBytes[1] & 0xFF) != 0xD8) {
            throw new IOException("Invalid JPEG file");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Header and packet form one payload. Its APP1 length field is xmpData.length + 2, because
        // the length counts its own two bytes.
        byte[] xmpData = (XMP_APP1_HEADER + xmp).getBytes(StandardCharsets.UTF_8);

        // SOI is copied up front so the walk starts at the first real marker.
        baos.write(jpegBytes, 0, 2);

        int offset = 2;
        boolean xmpInserted = false;

        // Stops one byte before the end because each pass reads offset + 1.
        while (offset < jpegBytes.length - 1) {
            // Bytes that are not 0xFF are copied one at a time until a marker prefix is found.
            if ((jpegBytes[offset] & 0xFF) != 0xFF) {
                baos.write(jpegBytes[offset]);
                offset++;
                continue;
            }

            int marker = jpegBytes[offset + 1] & 0xFF;

            // The length bytes are read only when both are inside the array.
            if (marker == 0xE1 && offset + 3 < jpegBytes.length) {
                int length = ((jpegBytes[offset + 2] & 0xFF) << 8) | (jpegBytes[offset + 3] & 0xFF);

                // The declared length includes its own two bytes, so the payload is length - 2
                // bytes at offset + 4. Example: length 0x0100 = 256 gives a 254-byte payload.
                if (length >= 2 && offset + 4 + length <= jpegBytes.length) {
                    String header = new String(jpegBytes, offset + 4, length - 2, StandardCharsets.UTF_8);
                    if (header.contains("xmlns:") && header.contains(NAMESPACE_URI)) {
                        // Keep the original marker, replace the length field and the payload
                        baos.write(jpegBytes, offset, 2);
                        // High byte then low byte; ByteArrayOutputStream.write(int) keeps only the
                        // low 8 bits. Example: a 1000-byte payload gives 1002 = 0x03EA, written as
                        // 03 EA.
                        baos.write((xmpData.length + 2) >> 8);
                        baos.write(xmpData.length + 2);
                        baos.write(xmpData);
                        // Skips the old segment: two marker bytes plus its declared length.
                        offset += 2 + length;
                        xmpInserted = true;
                        // This branch does not test xmpInserted, so each APP1 that matches is
                        // replaced.
                        continue;
                    }
                }
            }

            // Here the length gets + 2 to cover the marker bytes. Example: an APP0 declaring 16
            // copies 18 bytes before the new APP1.
            if (!xmpInserted && marker >= 0xE0 && marker <= 0xEF && offset + 3 < jpegBytes.length) {
                // Copy the first APPn segment unchanged and append a new APP1 segment with the XMP after it
                int length = (((jpegBytes[offset + 2] & 0xFF) << 8) | (jpegBytes[offset + 3] & 0xFF)) + 2;
                if (offset + length <= jpegBytes.length) {
                    baos.write(jpegBytes, offset, length);
                    offset += length;

                    // New segment: FF E1, two length bytes, then the payload.
                    byte[] xmpSegment = new byte[2 + 2 + xmpData.length];

                    int segmentLength = xmpData.length + 2;
                    xmpSegment[0] = JPEG_MARKER_PREFIX;
                    xmpSegment[1] = APP1_MARKER;
                    xmpSegment[2] = (byte) ((segmentLength >> 8) & 0xFF);
                    xmpSegment[3] = (byte) (segmentLength & 0xFF);
                    System.arraycopy(xmpData, 0, xmpSegment, 4, xmpData.length);

                    baos.write(xmpSegment);
                    // From here on, other APPn segments go to the generic copy below.
                    xmpInserted = true;
                    continue;
                }
            }

            // Any other marker is copied, then its length-prefixed body, if it has one, is copied
            // whole.
            baos.write(jpegBytes[offset]);
            baos.write(jpegBytes[offset + 1]);
            offset += 2;

            // Handle markers without length (e.g., SOI, EOI, RST, etc.)
            if (marker == 0xD8 || marker == 0xD9 || (marker >= 0xD0 && marker <= 0xD7)) {
                continue;
            }

            // A marker in the last two bytes has no room for a length; the final loop copies what
            // is left.
            if (offset + 1 >= jpegBytes.length) {
                break;
            }

            int segmentLength = ((jpegBytes[offset] & 0xFF) << 8) | (jpegBytes[offset + 1] & 0xFF);
            // A declared length that runs past the end makes the rest of the input be copied as
            // is.
            if (offset + 2 + segmentLength <= jpegBytes.length) {
                baos.write(jpegBytes, offset, segmentLength + 2);
                offset += 2 + segmentLength;
            } else {
                while (offset < jpegBytes.length) {
                    baos.write(jpegBytes[offset]);
                    offset++;
                }
            }
        }

        // Copies bytes the walk did not reach, such as the last byte when the loop stops at length
        // - 1.
        while (offset < jpegBytes.length) {
            baos.write(jpegBytes[offset]);
            offset++;
        }

        return baos.toByteArray();
    }

    /**
     * Reads the whole file into memory, then parses the bytes.
     */
    public static ExifInfo readExif(File file) throws IOException {
        byte[] jpegBytes = readFile(file);
        return readExif(jpegBytes);
    }

    /**
     * Returns null when no APP1 with the Exif header is found; throws IOException when the input
     * does not start with FF D8.
     */
    public static ExifInfo readExif(byte[] jpegBytes) throws IOException {
        if (jpegBytes.length < 2 || (jpegBytes[0] & 0xFF) != 0xFF || (jpegBytes[1] & 0xFF) != 0xD8) {
            throw new IOException("Invalid JPEG file");
        }

        int offset = 2;

        while (offset < jpegBytes.length - 1) {
            // Non-marker bytes are skipped one by one to find the next 0xFF.
            if ((jpegBytes[offset] & 0xFF) != 0xFF) {
                offset++;
                continue;
            }

            int marker = jpegBytes[offset + 1] & 0xFF;

            if (marker == 0xE1) {
                if (offset + 3 >= jpegBytes.length) {
                    break;
                }
                int length = ((jpegBytes[offset + 2] & 0xFF) << 8) | (jpegBytes[offset + 3] & 0xFF);

                // length > 8 leaves room past the 6-byte header. This bound check also keeps the
                // copy below, offset + 10 + (length - 6) = offset + 4 + length, inside the array.
                if (length > 8 && offset + 4 + length <= jpegBytes.length) {
                    String exifHeader = new String(jpegBytes, offset + 4, 6, StandardCharsets.US_ASCII);
                    if ("Exif\0\0".equals(exifHeader)) {
                        // Example: length 100 copies 94 bytes starting at offset + 10.
                        byte[] exifData = new byte[length - 6];
                        System.arraycopy(jpegBytes, offset + 10, exifData, 0, exifData.length);

                        ExifInfo exifInfo = new ExifInfo();
                        // The hex dump is built before parsing, so it is set even when parseTiff
                        // reads nothing.
                        exifInfo.rawHex = toHexString(exifData);
                        parseTiff(exifData, exifInfo);
                        return exifInfo;
                    }
                }

                // An APP1 without the Exif header, such as XMP, is skipped by its length.
                offset += 2 + length;
            } else if (marker == 0xD8 || marker == 0xD9 || (marker >= 0xD0 && marker <= 0xD7)) {
                // Standalone markers have no length field, so only the two marker bytes are
                // skipped.
                offset += 2;
            } else {
                // Every other segment, SOS included, is skipped by its declared length; any bytes
                // after it are scanned for the next 0xFF.
                if (offset + 3 >= jpegBytes.length) {
                    break;
                }
                int length = ((jpegBytes[offset + 2] & 0xFF) << 8) | (jpegBytes[offset + 3] & 0xFF);
                offset += 2 + length;
            }
        }

        return null;
    }

    /**
     * Reads the first IFD and the Exif sub-IFD it points to, and sets each field as its entry is
     * read. Any exception, such as an out-of-range read, is swallowed, and fields set earlier are
     * kept.
     */
    private static void parseTiff(byte[] tiffData, ExifInfo info) {
        try {
            // The TIFF header is 8 bytes: byte order, a 16-bit field, then the IFD0 offset.
            if (tiffData.length < 8) return;

            // Anything other than an "II" header is read as big-endian
            boolean bigEndian = !(tiffData[0] == 'I' && tiffData[1] == 'I');

            // Offsets count from the start of the TIFF data, not from the JPEG.
            int offset = bigEndian
                    ? readIntBE(tiffData, 4)
                    : readIntLE(tiffData, 4);

            // An offset below 8 would point into the header itself.
            if (offset < 8 || offset >= tiffData.length) return;

            // The count is read as 16 bits; each entry is 12 bytes: tag 2, type 2, count 4, value
            // or offset 4.
            int entryCount = bigEndian
                    ? readShortBE(tiffData, offset)
                    : readShortLE(tiffData, offset);
            offset += 2;
            boolean inExifIfd = false;

            for (int i = 0; i < entryCount; i++) {
                // A truncated entry ends the scan of the current IFD.
                if (offset + 12 > tiffData.length) break;

                int tag = bigEndian
                        ? readShortBE(tiffData, offset)
                        : readShortLE(tiffData, offset);
                int type = bigEndian
                        ? readShortBE(tiffData, offset + 2)
                        : readShortLE(tiffData, offset + 2);
                int count = bigEndian
                        ? readIntBE(tiffData, offset + 4)
                        : readIntLE(tiffData, offset + 4);

                int valueOrOffset = offset + 8;

                // A value of more than four bytes is read at the offset that the last four bytes
                // give into tiffData; otherwise the value is read in place at offset + 8.
                if (count * (type < TYPE_SIZES.length ? TYPE_SIZES[type] : 1) > 4) {
                    valueOrOffset = bigEndian
                            ? readIntBE(tiffData, valueOrOffset)
                            : readIntLE(tiffData, valueOrOffset);
                    // A negative or out-of-range data offset skips only this entry.
                    if (valueOrOffset < 0 || valueOrOffset >= tiffData.length) {
                        offset += 12;
                        continue;
                    }
                }

                // Exposure, f-number, ISO and focal length sit in the Exif sub-IFD. IFD0 lists its
                // tags in ascending order, so its fields read here come before this pointer, and
                // reading goes on in the sub-IFD once.
                if (tag == TAG_EXIF_IFD && !inExifIfd) {
                    // The flag makes the jump happen only once, so a pointer tag inside the
                    // sub-IFD is not followed.
                    inExifIfd = true;
                    // The pointer is a 4-byte LONG, so it sits in place at valueOrOffset.
                    offset = bigEndian ? readIntBE(tiffData, valueOrOffset) : readIntLE(tiffData, valueOrOffset);
                    entryCount = bigEndian ? readShortBE(tiffData, offset) : readShortLE(tiffData, offset);
                    offset += 2;
                    // The loop's i++ brings i back to 0, so the count restarts for the sub-IFD's
                    // entries.
                    i = -1;
                    continue;
                }

                switch (tag) {
                    case TAG_MAKE:
                        info.make = readAscii(tiffData, valueOrOffset, count);
                        break;
                    case TAG_MODEL:
                        info.model = readAscii(tiffData, valueOrOffset, count);
                        break;
                    case TAG_ORIENTATION:
                        // Orientation and ISO are read as unsigned 16-bit values.
                        info.orientation = bigEndian
                                ? readShortBE(tiffData, valueOrOffset)
                                : readShortLE(tiffData, valueOrOffset);
                        break;
                    case TAG_X_RESOLUTION:
                        // The rational is cut toward zero: 72/1 gives 72, 300/4 gives 75.
                        info.width = (int) readRational(tiffData, valueOrOffset, bigEndian);
                        break;
                    case TAG_Y_RESOLUTION:
                        info.height = (int) readRational(tiffData, valueOrOffset, bigEndian);
                        break;
                    case TAG_SOFTWARE:
                        info.software = readAscii(tiffData, valueOrOffset, count);
                        break;
                    case TAG_DATE_TIME:
                        info.dateTime = readAscii(tiffData, valueOrOffset, count);
                        break;
                    case TAG_EXPOSURE_TIME:
                        info.exposureTime = readRational(tiffData, valueOrOffset, bigEndian);
                        break;
                    case TAG_F_NUMBER:
                        info.fNumber = readRational(tiffData, valueOrOffset, bigEndian);
                        break;
                    case TAG_ISO:
                        info.iso = bigEndian
                                ? readShortBE(tiffData, valueOrOffset)
                                : readShortLE(tiffData, valueOrOffset);
                        break;
                    case TAG_FOCAL_LENGTH:
                        info.focalLength = readRational(tiffData, valueOrOffset, bigEndian);
                        break;
                }

                // Advances to the next 12-byte entry.
                offset += 12;
            }
        } catch (Exception e) {
            // Ignore parsing errors
        }
    }

    /**
     * Buffers the whole file in 8192-byte reads; an IOException propagates.
     */
    private static byte[] readFile(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        }
    }

    /**
     * count includes the trailing NUL in TIFF ASCII values. Reading stops at the first NUL, at
     * count bytes or at the array's end. Example: "Canon\0" with count 6 gives "Canon".
     */
    private static String readAscii(byte[] data, int offset, int count) {
        int end = offset + count;
        if (end > data.length) end = data.length;

        int strEnd = offset;
        while (strEnd < end && data[strEnd] != 0) strEnd++;

        return new String(data, offset, strEnd - offset, StandardCharsets.US_ASCII).trim();
    }

    /**
     * Result is a signed int, so a value of 0x80000000 or more comes out negative, and parseTiff's
     * range checks reject it as an offset.
     */
    private static int readIntBE(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) |
                ((data[offset + 1] & 0xFF) << 16) |
                ((data[offset + 2] & 0xFF) << 8) |
                (data[offset + 3] & 0xFF);
    }

    private static int readShortBE(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    /**
     * Example: bytes 08 00 00 00 give 8.
     */
    private static int readIntLE(byte[] data, int offset) {
        return ((data[offset + 3] & 0xFF) << 24) |
                ((data[offset + 2] & 0xFF) << 16) |
                ((data[offset + 1] & 0xFF) << 8) |
                (data[offset] & 0xFF);
    }

    private static int readShortLE(byte[] data, int offset) {
        return ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
    }

    /**
     * Numerator then denominator, both signed 32-bit. A zero denominator gives 0.0 instead of
     * dividing. Example: 1/250 gives 0.004.
     */
    private static double readRational(byte[] data, int offset, boolean bigEndian) {
        int numerator = bigEndian ? readIntBE(data, offset) : readIntLE(data, offset);
        int denominator = bigEndian ? readIntBE(data, offset + 4) : readIntLE(data, offset + 4);
        return denominator != 0 ? (double) numerator / denominator : 0.0;
    }

    /**
     * Replaces the digits of every MicroVideoOffset value, written as an element
     * (MicroVideoOffset">0) or, in compact form, as an attribute (MicroVideoOffset="0").
     */
    private static String replaceOffset(String xmpString, long videoOffset) {
        // $1 keeps the matched prefix, so only the digits change in both forms.
        return xmpString.replaceAll("(MicroVideoOffset(\">|=\"))\\d+", "$1" + videoOffset);
    }

    /**
     * Each byte becomes two uppercase hex digits plus a space, so n bytes give 3n characters; for
     * example a byte of value 10 gives "0A ".
     */
    private static String toHexString(byte[] hexBytes) {
        StringBuilder sb = new StringBuilder();
        for (byte hexByte : hexBytes) {
            sb.append(String.format("%02X ", hexByte));
        }
        return sb.toString();
    }
}
