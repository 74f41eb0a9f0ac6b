package unnamed;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.options.SerializeOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The XMP packet of a JPEG (its APP1 segment headed "http://ns.adobe.com/xap/1.0/"): read it,
 * change it, and write the JPEG back with the new packet. Everything after the packet's segment,
 * including data appended after the image such as a live photo's video, is copied unchanged.
 * setXmpProperty writes into the Xiaomi camera namespace (MiCamera).
 */
public class JpegXmpFile {

    private static final String TAG = "JpegXmpFile";
    private static final byte[] XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.ISO_8859_1);
    /** APP1 payload limit: 65535 minus the two length bytes. */
    private static final int MAX_SEGMENT_PAYLOAD = 0xFFFF - 2;

    /** The raw XMP packet, or null when the JPEG has none. */
    public byte[] xmpBuffer;

    private final File file;

    /** Reads the XMP of the JPEG file, which write() rewrites. */
    public JpegXmpFile(File file) throws IOException {
        this.file = file;
        try (InputStream in = new FileInputStream(file)) {
            xmpBuffer = findXmp(readAll(in));
        }
    }

    public JpegXmpFile(String path) throws IOException {
        this(new File(path));
    }

    /** Reads the XMP from a JPEG stream; the result is written with write(InputStream, OutputStream). */
    public JpegXmpFile(InputStream in) throws IOException {
        this.file = null;
        xmpBuffer = findXmp(readAll(in));
    }

    /** The packet parsed, or null when there is none or it does not parse. */
    public XMPMeta getXmp() {
        if (xmpBuffer == null) {
            return null;
        }
        try {
            return XMPMetaFactory.parseFromBuffer(xmpBuffer);
        } catch (XMPException e) {
            AppLogger.error(TAG, "parse xmp failed", e);
            return null;
        }
    }

    /** Replaces the packet with xmp serialized. */
    public void setXmp(XMPMeta xmp) throws XMPException {
        xmpBuffer = XMPMetaFactory.serializeToBuffer(xmp, new SerializeOptions().setUseCompactFormat(true));
    }

    /** Sets a property of the Xiaomi camera namespace, creating the packet if there is none. */
    public void setXmpProperty(String name, String value) {
        try {
            XMPMeta xmp = getXmp();
            if (xmp == null) {
                xmp = XMPMetaFactory.create();
            }
            xmp.setProperty(XmpManager.XIAOMI_CAMERA_NS, name, value);
            setXmp(xmp);
        } catch (XMPException e) {
            AppLogger.error(TAG, "set " + name + " failed", e);
        }
    }

    /**
     * Finds a property by its local name, written as an attribute (prefix:name="v") or an element
     * (&lt;prefix:name&gt;v&lt;/prefix:name&gt;) of the packet; null if absent.
     */
    public XmpProperty getXmpProperty(String name) {
        if (xmpBuffer == null) {
            return null;
        }
        // ISO-8859-1 keeps one char per byte, so match positions are buffer offsets.
        String text = new String(xmpBuffer, StandardCharsets.ISO_8859_1);
        String quoted = Pattern.quote(name);
        Matcher attribute = Pattern.compile("[\\w-]+:" + quoted + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(text);
        if (attribute.find()) {
            return new XmpProperty(name, attribute.start(1), attribute.end(1) - attribute.start(1));
        }
        Matcher element = Pattern.compile("<([\\w-]+):" + quoted + ">([^<]*)</\\1:" + quoted + ">").matcher(text);
        if (element.find()) {
            return new XmpProperty(name, element.start(2), element.end(2) - element.start(2));
        }
        return null;
    }

    /** Rewrites the file this was read from with the current packet. */
    public void write() throws IOException {
        if (file == null) {
            throw new IOException("no file to write");
        }
        byte[] jpeg;
        try (InputStream in = new FileInputStream(file)) {
            jpeg = readAll(in);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(replaceXmp(jpeg, xmpBuffer));
        }
    }

    /** Copies the JPEG read from in to out, with the current packet in place of its own. */
    public void write(InputStream in, OutputStream out) throws IOException {
        out.write(replaceXmp(readAll(in), xmpBuffer));
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copyStream(in, out);
        return out.toByteArray();
    }

    /** Offset of the first XMP APP1 segment's marker before the scan, or -1. */
    private static int findXmpSegment(byte[] jpeg) {
        int offset = 2;
        while (offset + 4 <= jpeg.length && (jpeg[offset] & 0xFF) == 0xFF) {
            int marker = jpeg[offset + 1] & 0xFF;
            if (marker == 0xDA || marker == 0xD9) {
                break;
            }
            int length = ((jpeg[offset + 2] & 0xFF) << 8) | (jpeg[offset + 3] & 0xFF);
            if (marker == 0xE1 && isXmpPayload(jpeg, offset + 4, length - 2)) {
                return offset;
            }
            offset += 2 + length;
        }
        return -1;
    }

    private static boolean isXmpPayload(byte[] jpeg, int start, int length) {
        if (length < XMP_HEADER.length || start + XMP_HEADER.length > jpeg.length) {
            return false;
        }
        for (int i = 0; i < XMP_HEADER.length; i++) {
            if (jpeg[start + i] != XMP_HEADER[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] findXmp(byte[] jpeg) throws IOException {
        checkJpeg(jpeg);
        int segment = findXmpSegment(jpeg);
        if (segment < 0) {
            return null;
        }
        int length = ((jpeg[segment + 2] & 0xFF) << 8) | (jpeg[segment + 3] & 0xFF);
        int start = segment + 4 + XMP_HEADER.length;
        int end = Math.min(segment + 2 + length, jpeg.length);
        byte[] xmp = new byte[end - start];
        System.arraycopy(jpeg, start, xmp, 0, xmp.length);
        return xmp;
    }

    /**
     * The JPEG with xmp as its XMP segment: an existing one is replaced, otherwise the new one
     * goes after the leading APP0/APP1 segments.
     */
    private static byte[] replaceXmp(byte[] jpeg, byte[] xmp) throws IOException {
        checkJpeg(jpeg);
        int segment = findXmpSegment(jpeg);
        int cut;
        int resume;
        if (segment >= 0) {
            cut = segment;
            resume = segment + 2 + (((jpeg[segment + 2] & 0xFF) << 8) | (jpeg[segment + 3] & 0xFF));
        } else {
            cut = 2;
            while (cut + 4 <= jpeg.length && (jpeg[cut] & 0xFF) == 0xFF
                    && ((jpeg[cut + 1] & 0xFF) == 0xE0 || (jpeg[cut + 1] & 0xFF) == 0xE1)) {
                cut += 2 + (((jpeg[cut + 2] & 0xFF) << 8) | (jpeg[cut + 3] & 0xFF));
            }
            resume = cut;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length + (xmp != null ? xmp.length + 64 : 0));
        out.write(jpeg, 0, cut);
        if (xmp != null) {
            int payload = XMP_HEADER.length + xmp.length;
            if (payload > MAX_SEGMENT_PAYLOAD) {
                throw new IOException("xmp too large: " + xmp.length);
            }
            out.write(0xFF);
            out.write(0xE1);
            out.write(((payload + 2) >> 8) & 0xFF);
            out.write((payload + 2) & 0xFF);
            out.write(XMP_HEADER);
            out.write(xmp);
        }
        out.write(jpeg, resume, jpeg.length - resume);
        return out.toByteArray();
    }

    private static void checkJpeg(byte[] jpeg) throws IOException {
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw new IOException("not a JPEG");
        }
    }
}
