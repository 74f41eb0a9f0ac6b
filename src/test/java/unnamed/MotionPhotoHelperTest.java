/*
 * A minimal JPEG and a small fake clip are written into a temporary folder, and MotionPhotoHelper
 * combines them into a motion photo for the GOOGLE brand. That file is then parsed and its video
 * extracted, and the bytes must come back unchanged. A second test expects parse to give null for
 * the plain JPEG. The Robolectric configuration pins SDK 35.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The albums' live-photo path (J11/J12): MotionPhotoHelper.parse finds the Google motion-photo XMP
 * of a JPEG and extractVideo cuts the appended mp4 back out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class MotionPhotoHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** SOI, an APP0 (JFIF) segment, a short scan and EOI: enough JPEG for the EXIF/XMP readers. */
    private static final byte[] JPEG = {
            (byte) 0xFF, (byte) 0xD8,
            (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0,
            (byte) 0xFF, (byte) 0xDA, 0, 8, 1, 1, 0, 0, 63, 0, 0x12, 0x34,
            (byte) 0xFF, (byte) 0xD9};

    /**
     * The file is made under the rule's folder, which JUnit deletes after each test; newFile
     * throws if the name already exists in it.
     */
    private File write(String name, byte[] bytes) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void writtenMotionPhotoIsDetectedAndItsVideoExtracted() throws Exception {
        // Only the round trip of these bytes is checked, so they need not form a playable mp4.
        byte[] video = "....ftypmp42 fake clip bytes".getBytes("US-ASCII");
        File photo = write("photo.jpg", JPEG);
        File clip = write("clip.mp4", video);
        // live.jpg is only a path here and is not created, so helper.write has to create it.
        File live = new File(folder.getRoot(), "live.jpg");
        MotionPhotoHelper helper = MotionPhotoHelper.getInstance();
        assertTrue(helper.write(photo, clip, live.getAbsolutePath(), PhoneBrand.GOOGLE));

        ParsedResult result = helper.parse(live.getAbsolutePath());
        assertTrue(result != null && result.isValid());
        File out = new File(folder.getRoot(), "out.data");
        assertTrue(helper.extractVideo(result, live.getAbsolutePath(), out.getAbsolutePath()));
        assertArrayEquals(video, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void plainJpegIsNoMotionPhoto() throws Exception {
        assertNull(MotionPhotoHelper.getInstance().parse(write("plain.jpg", JPEG).getAbsolutePath()));
    }
}
