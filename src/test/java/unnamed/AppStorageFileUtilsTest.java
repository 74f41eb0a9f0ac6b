/*
 * Checks that FileModel.convert places downloads where FileUtils.getThumbPaths points for the same
 * file type, and that PHOTO_DIR equals dataDir. The other two tests cover FileUtils' name rules:
 * the extension is whatever follows the last dot, and a date key comes from a date-time string or
 * is empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.lercenker.common.entity.DownloadTask;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Where downloads land against where the album reads, and the file-name rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStorageFileUtilsTest {

    @Test
    public void cameraFilesDownloadIntoTheFoldersTheAlbumReads() {
        // XDownload's singleton is initialised with the application before convert builds any
        // task.
        XDownload.getInstance().init(RuntimeEnvironment.getApplication(), 15, 3, "");
        // fileType 0 and 1 match the type argument later passed to getThumbPaths for the photo and
        // the video.
        FileBusinessEntity photo = new FileBusinessEntity.Builder().dataSource(2).fileType(0)
                .name("2024_0105_120000.JPG").url("http://127.0.0.1:1/p.JPG").size("100").build();
        FileBusinessEntity video = new FileBusinessEntity.Builder().dataSource(2).fileType(1)
                .name("2024_0105_120100.MP4").url("http://127.0.0.1:1/v.MP4").size("200").build();

        // The test reads index 0 as the photo's task and index 1 as the video's, matching the
        // input order.
        List<DownloadTask2> tasks = FileModel.getInstance().convert(Arrays.asList(photo, video));

        // The elements are cast to DownloadTask to reach the inner task's target path.
        String photoTarget = ((DownloadTask) tasks.get(0)).getTask().getTarget();
        String videoTarget = ((DownloadTask) tasks.get(1)).getTask().getTarget();
        // Only parent folders are compared, so the assertion fixes the folder and not the file
        // name.
        assertEquals(new File(FileUtils.getThumbPaths(0, photo.getName())).getParent(), new File(photoTarget).getParent());
        assertEquals(new File(FileUtils.getThumbPaths(1, video.getName())).getParent(), new File(videoTarget).getParent());
        assertEquals(AppStorage.PHOTO_DIR, AppStorage.dataDir);
    }

    @Test
    public void extensionIsTheTextAfterTheLastDot() {
        // Only the last extension counts: "clip.a.ts" needs trimming and "clip.ts.mp4" does not.
        assertTrue(FileUtils.needsTrim("clip.a.ts"));
        assertFalse(FileUtils.needsTrim("clip.ts.mp4"));
        // The last extension is replaced by "MP4" and the rest, "clip.a", is kept.
        assertEquals("clip.a.MP4", FileUtils.toTrimmedName("clip.a.ts"));
        assertEquals("mp4", FileUtils.trimExtension("a.b.mp4"));
    }

    @Test
    public void dateKeyComesFromTheFirstFourteenDigitsOrIsEmpty() {
        // A date-time string yields its date part; a name without the digits yields "".
        assertEquals("2024/03/05", FileUtils.toDateString("2024/03/05 10:20:30"));
        assertEquals("", FileUtils.toDateString("IMG_1.JPG"));
    }
}
