// Part of the stand-in for ijkplayer (tv.danmaku.ijk.media.player, not served by any registry
// here). The stand-in decodes nothing: this reads what a player is given (a local file, an HTTP
// URL or an RTSP URL) far enough to say whether it opens, and the video size and duration it
// declares. MP4 is read from its boxes (mvhd, tkhd); a JPEG (a live view's frame) from its frame
// header; RTSP from the SDP that DESCRIBE returns.
package tv.danmaku.ijk.media.player;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Reads a data source's header. */
final class MediaProbe {

    private static final int TIMEOUT_MS = 5000;

    /** What the source declares. duration 0 with live set means a stream without an end. */
    static final class Info {
        int width;
        int height;
        long durationMs;
        /** Degrees the video track's matrix turns the picture (0, 90, 180, 270). */
        int rotation;
        boolean live;
    }

    /** The source could not be used; code is IMediaPlayer.MEDIA_ERROR_IO or _UNSUPPORTED. */
    static final class ProbeException extends Exception {
        final int code;

        ProbeException(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }
    }

    private MediaProbe() {
    }

    static Info probe(String source) throws ProbeException {
        if (source == null || source.isEmpty()) {
            throw new ProbeException(IMediaPlayer.MEDIA_ERROR_IO, "no data source", null);
        }
        String scheme = Uri.parse(source).getScheme();
        scheme = scheme == null ? "" : scheme.toLowerCase(Locale.US);
        try {
            // Only rtsp, http, https, file and a bare path are read here, and any other scheme
            // fails with MEDIA_ERROR_UNSUPPORTED before anything is opened, whereas ijkplayer
            // hands the URL to FFmpeg's own protocol layer.
            switch (scheme) {
                case "rtsp":
                    return probeRtsp(source);
                case "http":
                case "https":
                    return probeHttp(source);
                case "file":
                    return probeFile(new File(Uri.parse(source).getPath()));
                case "":
                    return probeFile(new File(source));
                default:
                    throw new ProbeException(IMediaPlayer.MEDIA_ERROR_UNSUPPORTED,
                            "unsupported scheme " + scheme, null);
            }
        } catch (IOException e) {
            throw new ProbeException(IMediaPlayer.MEDIA_ERROR_IO, e.toString(), e);
        }
    }

    // ---- local files and HTTP: random-access reads -------------------------------------------

    private interface Reader {
        long length();

        /** Reads up to buf.length bytes at pos; returns how many were read. */
        int read(long pos, byte[] buf) throws IOException;
    }

    private static Info probeFile(File file) throws IOException, ProbeException {
        if (!file.isFile()) {
            throw new ProbeException(IMediaPlayer.MEDIA_ERROR_IO, "no such file " + file, null);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            final long length = raf.length();
            return probeContainer(new Reader() {
                @Override
                public long length() {
                    return length;
                }

                @Override
                public int read(long pos, byte[] buf) throws IOException {
                    raf.seek(pos);
                    int total = 0;
                    while (total < buf.length) {
                        int n = raf.read(buf, total, buf.length - total);
                        if (n < 0) {
                            break;
                        }
                        total += n;
                    }
                    return total;
                }
            });
        }
    }

    private static Info probeHttp(final String url) throws IOException, ProbeException {
        HttpURLConnection first = open(url, 0, 7);
        final long length;
        byte[] head = new byte[8];
        int read;
        try {
            int status = first.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                throw new ProbeException(IMediaPlayer.MEDIA_ERROR_IO, "HTTP " + status, null);
            }
            length = totalLength(first, status);
            try (InputStream in = first.getInputStream()) {
                read = readFully(in, head);
            }
        } finally {
            first.disconnect();
        }
        // Without a declared length, any first bytes count as a working live stream with no size
        // or duration, whatever their format, while ijkplayer probes such a stream through FFmpeg
        // and learns its format and video size from the data.
        if (read < 8 || !isMp4(head) && !isJpeg(head)) {
            if (length < 0 && read > 0) {
                // No declared length: a live stream. It opened and sends data; its size is not
                // in a header this player reads.
                Info info = new Info();
                info.live = true;
                return info;
            }
            throw new ProbeException(IMediaPlayer.MEDIA_ERROR_UNSUPPORTED,
                    "neither MP4 nor JPEG", null);
        }
        return probeContainer(new Reader() {
            @Override
            public long length() {
                return length < 0 ? Long.MAX_VALUE : length;
            }

            @Override
            public int read(long pos, byte[] buf) throws IOException {
                HttpURLConnection c = open(url, pos, pos + buf.length - 1);
                try {
                    int status = c.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("HTTP " + status);
                    }
                    try (InputStream in = c.getInputStream()) {
                        // A server that ignores Range sends the whole body from byte 0.
                        if (status == HttpURLConnection.HTTP_OK) {
                            skipFully(in, pos);
                        }
                        return readFully(in, buf);
                    }
                } finally {
                    c.disconnect();
                }
            }
        });
    }

    private static HttpURLConnection open(String url, long from, long to) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        c.setRequestProperty("Range", "bytes=" + from + "-" + to);
        return c;
    }

    /** The whole resource's length, or -1 when the server declares none. */
    private static long totalLength(HttpURLConnection c, int status) {
        if (status == HttpURLConnection.HTTP_PARTIAL) {
            String range = c.getHeaderField("Content-Range");
            int slash = range == null ? -1 : range.lastIndexOf('/');
            if (slash >= 0 && !range.endsWith("*")) {
                return Long.parseLong(range.substring(slash + 1).trim());
            }
            return -1;
        }
        return c.getContentLengthLong();
    }

    private static boolean isMp4(byte[] head) {
        return head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p';
    }

    private static boolean isJpeg(byte[] head) {
        return (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8;
    }

    /** MP4 by its boxes; a JPEG is a live view's frame (a stream without an end) of its size. */
    private static Info probeContainer(Reader reader) throws IOException, ProbeException {
        byte[] head = new byte[8];
        if (reader.read(0, head) == 8 && isJpeg(head)) {
            return probeJpeg(reader);
        }
        // Every source that does not start with a JPEG marker is held to MP4 here, so a file or
        // HTTP body in another container fails with MEDIA_ERROR_UNSUPPORTED, whereas ijkplayer's
        // FFmpeg demuxers also open formats such as FLV, Matroska or MPEG-TS.
        return probeMp4(reader);
    }

    // ---- JPEG frames ---------------------------------------------------------------------------

    /** Walks the marker segments to the first start-of-frame (SOFn), which holds height, width. */
    private static Info probeJpeg(Reader reader) throws IOException, ProbeException {
        long pos = 2;
        byte[] seg = new byte[9];
        while (pos < reader.length()) {
            if (reader.read(pos, seg) < 4 || (seg[0] & 0xff) != 0xff) {
                break;
            }
            int marker = seg[1] & 0xff;
            int length = ((seg[2] & 0xff) << 8) | (seg[3] & 0xff);
            boolean sof = marker >= 0xc0 && marker <= 0xcf
                    && marker != 0xc4 && marker != 0xc8 && marker != 0xcc;
            if (sof) {
                Info info = new Info();
                info.height = ((seg[5] & 0xff) << 8) | (seg[6] & 0xff);
                info.width = ((seg[7] & 0xff) << 8) | (seg[8] & 0xff);
                info.live = true;
                return info;
            }
            if (marker == 0xd9 || marker == 0xda) {
                break;
            }
            pos += 2 + length;
        }
        throw new ProbeException(IMediaPlayer.MEDIA_ERROR_UNSUPPORTED, "JPEG without a frame header", null);
    }

    // ---- MP4 boxes -----------------------------------------------------------------------------

    private static Info probeMp4(Reader reader) throws IOException, ProbeException {
        byte[] head = new byte[8];
        if (reader.read(0, head) < 8 || !isMp4(head)) {
            throw new ProbeException(IMediaPlayer.MEDIA_ERROR_UNSUPPORTED, "not an MP4 file", null);
        }
        long[] moov = findBox(reader, 0, reader.length(), "moov");
        if (moov == null) {
            throw new ProbeException(IMediaPlayer.MEDIA_ERROR_UNSUPPORTED, "MP4 without moov", null);
        }
        Info info = new Info();
        long pos = moov[0];
        long end = moov[1];
        while (pos < end) {
            long[] box = readBoxHeader(reader, pos, end);
            if (box == null) {
                break;
            }
            String type = boxType(box);
            if ("mvhd".equals(type)) {
                readMvhd(reader, box[1], info);
            } else if ("trak".equals(type) && info.width == 0) {
                long[] tkhd = findBox(reader, box[1], box[2], "tkhd");
                if (tkhd != null) {
                    readTkhd(reader, tkhd[0], info);
                }
            }
            pos = box[2];
        }
        return info;
    }

    /** Content start and end of the first box of this type in [pos, end), or null. */
    private static long[] findBox(Reader reader, long pos, long end, String type)
            throws IOException {
        while (pos < end) {
            long[] box = readBoxHeader(reader, pos, end);
            if (box == null) {
                return null;
            }
            if (type.equals(boxType(box))) {
                return new long[]{box[1], box[2]};
            }
            pos = box[2];
        }
        return null;
    }

    /** {type as 4 bytes packed in an int, content start, box end}, or null at the end. */
    private static long[] readBoxHeader(Reader reader, long pos, long end) throws IOException {
        byte[] h = new byte[16];
        int n = reader.read(pos, h);
        if (n < 8) {
            return null;
        }
        long size = u32(h, 0);
        long contentStart = pos + 8;
        if (size == 1) {
            if (n < 16) {
                return null;
            }
            size = (u32(h, 8) << 32) | u32(h, 12);
            contentStart = pos + 16;
        } else if (size == 0) {
            size = end - pos;
        }
        if (size < contentStart - pos) {
            return null;
        }
        return new long[]{u32(h, 4), contentStart, Math.min(pos + size, end)};
    }

    private static String boxType(long[] box) {
        int t = (int) box[0];
        return new String(new byte[]{(byte) (t >> 24), (byte) (t >> 16), (byte) (t >> 8), (byte) t},
                StandardCharsets.US_ASCII);
    }

    private static void readMvhd(Reader reader, long pos, Info info) throws IOException {
        byte[] b = new byte[32];
        reader.read(pos, b);
        long timescale;
        long duration;
        if (b[0] == 1) {
            timescale = u32(b, 20);
            duration = (u32(b, 24) << 32) | u32(b, 28);
        } else {
            timescale = u32(b, 12);
            duration = u32(b, 16);
        }
        if (timescale > 0) {
            info.durationMs = duration * 1000 / timescale;
        }
    }

    /**
     * Width and height are 16.16 fixed point after the matrix; audio tracks carry 0. The matrix's
     * a, b, c, d (16.16) give the rotation: (0,1,-1,0) 90, (-1,0,0,-1) 180, (0,-1,1,0) 270.
     */
    private static void readTkhd(Reader reader, long pos, Info info) throws IOException {
        byte[] b = new byte[96];
        reader.read(pos, b);
        int matrix = b[0] == 1 ? 52 : 40;
        int offset = matrix + 36;
        info.width = (int) (u32(b, offset) >> 16);
        info.height = (int) (u32(b, offset + 4) >> 16);
        if (info.width == 0) {
            return;
        }
        int a = (int) u32(b, matrix) >> 16;
        int bb = (int) u32(b, matrix + 4) >> 16;
        if (a == 0 && bb == 1) {
            info.rotation = 90;
        } else if (a == -1 && bb == 0) {
            info.rotation = 180;
        } else if (a == 0 && bb == -1) {
            info.rotation = 270;
        }
    }

    private static long u32(byte[] b, int i) {
        return ((b[i] & 0xffL) << 24) | ((b[i + 1] & 0xffL) << 16) | ((b[i + 2] & 0xffL) << 8)
                | (b[i + 3] & 0xffL);
    }

    // ---- RTSP ----------------------------------------------------------------------------------

    /** Sends DESCRIBE and reads the SDP: size from a=x-dimensions or a=framesize, end from a=range. */
    private static Info probeRtsp(String url) throws IOException, ProbeException {
        Uri uri = Uri.parse(url);
        int port = uri.getPort() > 0 ? uri.getPort() : 554;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(("DESCRIBE " + url + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            String status = readLine(in);
            String[] parts = status == null ? new String[0] : status.split(" ");
            if (parts.length < 2 || !parts[0].startsWith("RTSP/") || !"200".equals(parts[1])) {
                throw new ProbeException(IMediaPlayer.MEDIA_ERROR_IO, "RTSP " + status, null);
            }
            int contentLength = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[contentLength];
            readFully(in, body);
            return parseSdp(new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * Size and end come only from these SDP attributes: a server that sends neither leaves width
     * and height 0 and the stream marked live, whereas ijkplayer learns the size from the decoded
     * video.
     */
    private static Info parseSdp(String sdp) {
        Info info = new Info();
        info.live = true;
        for (String raw : sdp.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("a=x-dimensions:")) {
                String[] wh = line.substring("a=x-dimensions:".length()).split(",");
                if (wh.length == 2) {
                    info.width = parseInt(wh[0]);
                    info.height = parseInt(wh[1]);
                }
            } else if (line.startsWith("a=framesize:") && info.width == 0) {
                String[] fields = line.substring("a=framesize:".length()).trim().split(" ");
                String[] wh = fields[fields.length - 1].split("-");
                if (wh.length == 2) {
                    info.width = parseInt(wh[0]);
                    info.height = parseInt(wh[1]);
                }
            } else if (line.startsWith("a=range:npt=")) {
                String[] range = line.substring("a=range:npt=".length()).split("-");
                if (range.length == 2 && !range[1].trim().isEmpty()) {
                    info.durationMs = (long) (Double.parseDouble(range[1].trim()) * 1000);
                    info.live = false;
                }
            }
        }
        return info;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }

    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = in.read(buf, total, buf.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        byte[] scratch = new byte[8192];
        while (count > 0) {
            int n = in.read(scratch, 0, (int) Math.min(scratch.length, count));
            if (n < 0) {
                throw new IOException("stream ended before byte " + count);
            }
            count -= n;
        }
    }
}
