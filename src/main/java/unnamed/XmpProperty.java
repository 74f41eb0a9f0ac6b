package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Where a property's value lies in a raw XMP packet (JpegXmpFile.xmpBuffer).
 */
public class XmpProperty {

    private final String name;
    private final int offset;
    private final int length;

    public XmpProperty(String name, int offset, int length) {
        this.name = name;
        this.offset = offset;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    /** The value's text in buffer. */
    public String getValue(byte[] buffer) {
        return new String(buffer, offset, length, StandardCharsets.UTF_8).trim();
    }

    /** The value read as an int; throws NumberFormatException if it is not one. */
    public int getIntValue(byte[] buffer) {
        return Integer.parseInt(getValue(buffer));
    }
}
