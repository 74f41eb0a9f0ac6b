package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Byte patterns of EXIF data.
 */
final class ExifConstants {

    /** "Exif", the start of an EXIF APP1 payload. */
    static final byte[] EXIF_HEADER = "Exif".getBytes(StandardCharsets.US_ASCII);

    private ExifConstants() {
    }
}
