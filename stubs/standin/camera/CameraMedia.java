// Stand-in for the camera's image and video encoder (the device is not here): makes the small
// JPEG photos, thumbnails, live-view frames and MP4-boxed clips the camera stand-in stores.
package standin.camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.imageio.ImageIO;

/** Media the camera "shoots": each picture differs with its seed. */
final class CameraMedia {
    private CameraMedia() {
    }

    /** A JPEG of w x h pixels: a gradient with a bar placed by the seed. */
    static byte[] photo(int seed, int w, int h) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(seed);
        int r0 = random.nextInt(256), g0 = random.nextInt(256), b0 = random.nextInt(256);
        int bar = random.nextInt(w);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = (r0 + x * 255 / w) & 0xFF;
                int g = (g0 + y * 255 / h) & 0xFF;
                int b = Math.abs(x - bar) < w / 16 ? 255 : b0;
                img.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * A clip: an MP4 "ftyp" box, a "moov" box and an "mdat" box of 16 KiB per second (at most
     * 1 MiB) of seeded data. The moov holds only what a player reads first: "mvhd" (timescale
     * 1000, the clip's length) and one video "trak" whose "tkhd" gives width x height (16.16) and
     * an unrotated matrix. The data is not decodable; the players here are stand-ins too.
     */
    static byte[] clip(int seed, int seconds, int width, int height) {
        int payload = Math.min(1 << 20, 16 * 1024 * Math.max(1, seconds));
        int durationMs = seconds * 1000;
        ByteBuffer buf = ByteBuffer.allocate(24 + 216 + 8 + payload);
        buf.putInt(24).put(type("ftyp")).put(type("isom")).putInt(0x200).put(type("isom")).put(type("mp41"));
        buf.putInt(216).put(type("moov"));
        // mvhd, version 0: times, timescale, duration, rate 1.0, volume 1.0, matrix, next track id
        buf.putInt(108).put(type("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        putIdentityMatrix(buf);
        buf.put(new byte[24]).putInt(2);
        // trak > tkhd, version 0, flags enabled | in movie: track 1, duration, matrix, size
        buf.putInt(100).put(type("trak"));
        buf.putInt(92).put(type("tkhd")).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(durationMs)
                .put(new byte[16]);
        putIdentityMatrix(buf);
        buf.putInt(width << 16).putInt(height << 16);
        buf.putInt(8 + payload).put(type("mdat"));
        byte[] data = new byte[payload];
        new Random(seed).nextBytes(data);
        buf.put(data);
        return buf.array();
    }

    private static byte[] type(String fourCc) {
        return fourCc.getBytes(StandardCharsets.US_ASCII);
    }

    /** The MP4 unity matrix: a, b, u, c, d, v, x, y, w (16.16, the last column 2.30). */
    private static void putIdentityMatrix(ByteBuffer buf) {
        buf.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0)
                .putInt(0x40000000);
    }
}
