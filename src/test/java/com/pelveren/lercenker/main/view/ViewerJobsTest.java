/*
 * Runs the photo browser and the video player under Robolectric on media files that the Camera
 * class produces and that are written into the album folders. Each activity is built from the
 * Intent its result contract creates, and each test ends by parsing the activity's result back
 * through that same contract. The helpers build the files (shot), the FileDetail records the album
 * hands over (local) and synthetic touch sequences (swipe, doubleTap). Each gesture helper idles
 * the main looper afterwards, so posted callbacks run before the next assertion. Decoding and
 * playback finish off the main thread, so the tests poll with await, which alternates real sleeps
 * with looper idling.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.common.entity.BrowseOutput;
import com.pelveren.lercenker.common.entity.FileDetail;
import com.pelveren.lercenker.common.entity.PhotoBrowseInput;
import com.pelveren.lercenker.common.entity.VideoPlaybackInput;
import com.pelveren.lercenker.common.view.MediaController;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.lercenker.main.contract.PhotoBrowseResultContract;
import com.pelveren.lercenker.main.contract.VideoPlaybackResultContract;
import com.pelveren.open.link.LinkFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.camera.Camera;
import standin.camera.CameraServer;
import unnamed.AppStorage;

/**
 * J12 photo viewer and J13 video player, each opened with the Intent its result contract builds
 * from the album's input, on files the camera stand-in shot, saved where the album keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {

    /**
     * The first test casts this to LercenkerApplication to reach the global view model, and that
     * cast throws unless the configured application is of that class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds (at most 10 s real time, for the decoders). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10_000_000_000 ns, which is 10 s of System.nanoTime. That is real time,
        // unlike SystemClock, whose clock Robolectric's paused looper controls.
        long end = System.nanoTime() + 10_000_000_000L;
        // Sleeping gives background decoder threads real time to work, and idling the main looper
        // then delivers whatever they posted. The loop ends as soon as the condition holds.
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** A file the camera stand-in holds in its folder dir (0 photos, 1 videos), saved to folder. */
    @SuppressWarnings("unchecked")
    private static File shot(int dir, int index, String folder) throws Exception {
        // A new Camera is built on every call, from the table that loadTable(null) returns.
        Camera camera = new Camera(CameraServer.loadTable(null));
        // The result's data is cast unchecked to a LinkFile list, which is why the method
        // suppresses the warning. Only its first element is used.
        LinkFile linkFile = ((List<LinkFile>) camera.fileList(dir, index, 1, "").data).get(0);
        File file = new File(folder, linkFile.getName());
        // Creating the parent folders lets the write succeed on a fresh folder.
        file.getParentFile().mkdirs();
        // Writes the bytes camera.content returns for that name, so the file on disk carries the
        // camera's file name and content.
        Files.write(file.toPath(), camera.content(1, linkFile.getName(), false, false));
        return file;
    }

    /** A phone file as the local album hands it over (on the phone, not on the camera). */
    private static FileDetail local(File file, boolean eVideo) {
        // The record marks the file as present locally and absent on the device, with both local
        // and remote path set to the same file. The eVideo flag becomes existsInEVideo, which the
        // delete test sets to true.
        return new FileDetail.Builder(file.getName(), file.getPath()).localPath(file.getPath())
                .remotePath(file.getPath()).existsInDevice(false).existsInLocal(true).existsInEVideo(eVideo)
                .name(file.getName()).size(String.valueOf(file.length())).build();
    }

    /** A horizontal swipe over the photo: to the left shows the next one. */
    private static void swipe(View view, boolean toLeft) {
        // A left swipe runs from 80% to 20% of the width and a right swipe the other way; for
        // example, a width of 1000 gives x from 800 to 200 for a left swipe.
        float from = view.getWidth() * (toLeft ? 0.8f : 0.2f);
        float to = view.getWidth() * (toLeft ? 0.2f : 0.8f);
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down at the start, a move to the midpoint, a move to the end, then up at the end, so
        // movement is seen before the release.
        float[] xs = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // All events share one downTime and are 20 ms apart, so the last one (i = 3) is
            // stamped down + 60.
            MotionEvent event = MotionEvent.obtain(down, down + 20L * i, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Two taps at the centre with events 60 ms apart at 0, 60, 120 and 180 ms, so the second down
     * comes 60 ms after the first up.
     */
    private static void doubleTap(View view) {
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 60L * i, actions[i], view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Two photos are shot and the browser opens at position 1, the first photo, because slot 0 is
     * the header. Zoom must block paging, paging must stop at the first photo, sharing must use a
     * content URI, and delete must finish with a changed result.
     */
    @Test
    public void j12_localPhotoZoomsSlidesToNextAndBackSharesThroughProviderAndDeletesAfterConfirm() throws Exception {
        // Robolectric keeps the public folders out of external storage; on a phone they lie in it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppStorage.PICTURES_ROOT_DIR).getParentFile().getParentFile().toPath());
        // Folder 0 holds photos; indexes 0 and 1 give two different files.
        File first = shot(0, 0, AppStorage.PHOTO_DIR);
        File second = shot(0, 1, AppStorage.PHOTO_DIR);
        // The album's list has a slot per item; the date header's slot (0) is null.
        ((LercenkerApplication) app).getGlobalViewModel()
                .setFileDetails(Arrays.asList(null, local(first, false), local(second, false)));
        PhotoBrowseResultContract contract = new PhotoBrowseResultContract();
        PhotoBrowseActivity browser = Robolectric.buildActivity(PhotoBrowseActivity.class,
                contract.createIntent(app, new PhotoBrowseInput(1))).setup().get();
        TextView name = browser.findViewById(R.id.photo_browse_name);
        TouchableZoomImageView photo = browser.findViewById(R.id.photo_browse_display);
        assertEquals(first.getName(), name.getText().toString());
        // The image has to finish decoding before double taps can zoom it.
        await(photo::isReady);

        // Zoomed in by a double tap, a swipe pans the photo; a second double tap zooms out.
        doubleTap(photo);
        // While zoomed, the swipe only pans, so the shown name stays on the first photo.
        swipe(photo, true);
        assertEquals(first.getName(), name.getText().toString());
        doubleTap(photo);
        // Once zoomed out, a left swipe pages to the second photo.
        swipe(photo, true);
        assertEquals(second.getName(), name.getText().toString());
        // Waits again because the newly shown photo decodes on its own.
        await(photo::isReady);
        swipe(photo, false);
        assertEquals(first.getName(), name.getText().toString());
        swipe(photo, false); // nothing before the first
        assertEquals(first.getName(), name.getText().toString());

        // The share button must start a chooser whose wrapped Intent carries the photo as
        // EXTRA_STREAM.
        browser.findViewById(R.id.photo_browse_share).performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's FileProvider authority, not a file
        // path.
        assertEquals("content", shared.getScheme());
        assertEquals("com.bj.dxultra.fileprovider", shared.getAuthority());

        // The bar drops a second click within half a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of looper time has passed since the share click, which is past the 0.5 s
        // window, so this click is handled.
        browser.findViewById(R.id.photo_browse_delete).performClick();
        // The delete button opens a confirmation AlertDialog; its positive button carries out the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.exists());
        assertTrue(browser.isFinishing());
        // The result is read back through the contract: everything is marked changed and the
        // position is the input's 1.
        BrowseOutput output = contract.parseResult(shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertTrue(output.isAllChanged());
        assertEquals(1, output.getPosition());
    }

    /**
     * An EVideo clip must play with a 12 s duration, survive rotation without recreating the
     * activity, toggle with the play button, and delete after confirmation.
     */
    @Test
    public void j13_localVideoPlaysWithItsDurationThePlayButtonTogglesAndDeleteReturns() throws Exception {
        // Folder 1 holds videos, and the clip is saved into the album's video folder.
        File clip = shot(1, 0, AppStorage.VIDEO_DIR);
        // An emergency (EVideo) clip, the kind that offers delete.
        VideoPlaybackResultContract contract = new VideoPlaybackResultContract();
        // Position 2 given here comes back in the result at the end.
        Intent intent = contract.createIntent(app, new VideoPlaybackInput(2, local(clip, true), true));
        // The controller is kept so the configuration change can be driven through it.
        ActivityController<VideoPlaybackActivity> controller = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup();
        Activity player = controller.get();
        VideoView video = player.findViewById(R.id.video_playback_video_view);
        await(video::isPlaying);
        // The camera stand-in's clips last 12 s.
        assertEquals("00:12", ((TextView) player.findViewById(R.id.media_ctrl_total_time)).getText().toString());

        // Turning the phone: the same player goes on playing, full screen.
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange recreates the activity unless it handles the change itself;
        // assertSame proves it was handled.
        controller.configurationChange(app.getResources().getConfiguration());
        assertSame(player, controller.get());
        assertTrue(video.isPlaying());
        // In landscape the window must be fullscreen and the video view must fill the parent's
        // height.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);

        View play = player.findViewById(R.id.media_ctrl_simple_play);
        // Each click toggles playback; idling lets the toggle take effect before the state is
        // checked.
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(video.isPlaying());
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        player.findViewById(R.id.video_playback_file_delete).performClick();
        // Idling shows the confirmation dialog before its positive button is pressed.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(clip.exists());
        assertTrue(player.isFinishing());
        // The result carries the input's position 2 and marks everything changed.
        BrowseOutput output = contract.parseResult(shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue(output.isAllChanged());
        assertEquals(2, output.getPosition());
    }

    /**
     * The clip is renamed from .MP4 to .TS so that it plays, seeks by horizontal drag, and shares
     * a trimmed copy rather than the file itself.
     */
    @Test
    public void j13_wideClipSeeksByHorizontalDragAndTsClipSharesItsTrimmedCopy() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppStorage.PICTURES_ROOT_DIR).getParentFile().getParentFile().toPath());
        File shot = shot(1, 0, AppStorage.VIDEO_DIR);
        File clip = new File(AppStorage.VIDEO_DIR, shot.getName().replace(".MP4", ".TS"));
        // The later steps rely on the .TS file, so the rename must succeed; replace only matches
        // the upper-case ".MP4" suffix.
        assertTrue(shot.renameTo(clip));
        VideoPlaybackResultContract contract = new VideoPlaybackResultContract();
        Activity player = Robolectric.buildActivity(VideoPlaybackActivity.class,
                contract.createIntent(app, new VideoPlaybackInput(2, local(clip, false), true))).setup().get();
        VideoView video = player.findViewById(R.id.video_playback_video_view);
        await(video::isPlaying);

        // Half the controller's width to the right: about half of the 12 s clip further on.
        MediaController controller = find(player.getWindow().getDecorView(), MediaController.class);
        float y = controller.getHeight() / 2f;
        // The drag runs from x = 10 to width/2 + 10, a distance of half the width, which is about
        // 6 s of a 12 s clip; the assertion asks only for 4000 ms, leaving slack.
        float[] xs = {10, 40, controller.getWidth() / 2f + 10, controller.getWidth() / 2f + 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 10L * i, actions[i], xs[i], y, 0);
            // Calling onTouchEvent directly rather than dispatchTouchEvent keeps child views from
            // taking the events.
            controller.onTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(video.getCurrentPosition() >= 4000);

        player.findViewById(R.id.video_playback_header_share).performClick();
        // The trimmed copy is expected in AppStorage.outputDir under the original .MP4 name.
        File trimmed = new File(AppStorage.outputDir, shot.getName());
        // peekNextStartedActivity leaves the chooser in the queue, so the next line can still take
        // it.
        await(() -> trimmed.isFile() && shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must point at the trimmed copy.
        assertTrue(shared.getPath().endsWith(trimmed.getName()));
    }

    /**
     * A file holding plain text instead of video must end with the share button hidden and nothing
     * playing.
     */
    @Test
    public void j13_clipThePlayerCannotReadOffersNoShare() throws Exception {
        File clip = new File(AppStorage.VIDEO_DIR, "BROKEN.MP4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), "not a clip".getBytes("US-ASCII"));
        Activity player = Robolectric.buildActivity(VideoPlaybackActivity.class, new VideoPlaybackResultContract()
                .createIntent(app, new VideoPlaybackInput(0, local(clip, false), true))).setup().get();
        View share = player.findViewById(R.id.video_playback_header_share);
        // The read failure surfaces asynchronously, so the test polls until share is GONE.
        await(() -> share.getVisibility() == View.GONE);
        assertFalse(((VideoView) player.findViewById(R.id.video_playback_video_view)).isPlaying());
    }
}
