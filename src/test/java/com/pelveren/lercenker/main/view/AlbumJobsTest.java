/*
 * Album tests under Robolectric against a local CameraServer built from a JSON table. Before each
 * test, consent and storage permission are set, external storage is placed above AppStorage's
 * picture root, and the Link client connects and syncs time; afterwards the activity, the link and
 * the server are shut down in that order. Helpers find the FileManagerFragment page for a file
 * type, read its file rows from the adapter, and tap, select or delete through the real views.
 * MainLooperWait.waitFor polls until the background work has landed.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.pelveren.lercenker.MainLooperWait.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.FileListAdapter;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.open.link.Link;
import com.pelveren.open.link.LinkFile;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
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
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.camera.Camera;
import standin.camera.CameraServer;
import unnamed.AppStorage;
import unnamed.LinkCommands;
import unnamed.MotionPhotoHelper;
import unnamed.PhoneBrand;
import unnamed.Permissions;
import unnamed.PreferenceStore;

/**
 * J10 device album: DeviceFileActivity opened with the Intent PreviewActivity's album key sends,
 * connected to the camera stand-in as ConnectionPresenter does. J11 local album: the Playback tab
 * of HomeActivity over AppStorage's directories.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Replaced by connect; a test that needs another table calls close and then connects again
     * with its own.
     */
    private CameraServer server;
    private Camera camera;
    /**
     * The activity the test built last, kept so close can tear it down; null while none is open.
     */
    private ActivityController<?> controller;

    @Before
    public void connect() throws Exception {
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        // Storage permission is granted here, and the j11 refusal test explicitly denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.storage());
        // Robolectric keeps the public folders out of external storage; on a phone they lie in it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppStorage.PICTURES_ROOT_DIR).getParentFile().getParentFile().toPath());
        connect(CameraServer.loadTable(null));
    }

    /** Starts the camera stand-in from that table and connects as ConnectionPresenter does. */
    private void connect(JsonObject table) throws Exception {
        server = new CameraServer(0, table);
        server.start();
        // Tests read and change files through this object directly, outside the link the app uses.
        camera = server.getCamera();
        // getPort is read after start, so the app connects over loopback to the port actually in
        // use.
        Link.setCameraAddress("127.0.0.1", server.getPort());
        // blockingFirst waits for each reply, so connect has finished before timeSync2 is sent and
        // before any activity opens.
        assertEquals(0, LinkCommands.connect().blockingFirst().getCode());
        assertEquals(0, LinkCommands.timeSync2().blockingFirst().getCode());
    }

    @After
    public void close() {
        // Null when the test opened no activity or cleared it before reconnecting.
        if (controller != null) {
            // The activity goes first, then the link, then the server, so no screen is left
            // running against a stopped server.
            controller.pause().stop().destroy();
        }
        Link.getInstance().disconnect();
        server.stop();
    }

    /** The list page of that file type (0 photos, 1 videos) inside the activity's album. */
    private static FileManagerFragment page(FragmentActivity activity, int fileType) {
        // A page counts only if its data source matches the activity: 2 inside DeviceFileActivity,
        // 0 anywhere else.
        int source = activity instanceof DeviceFileActivity ? 2 : 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are children of top-level fragments; getChildFragmentManager throws on a
            // fragment that is not attached, so such a fragment contributes an empty list.
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (child instanceof FileManagerFragment && ((FileManagerFragment) child).getFileType() == fileType
                        && ((FileManagerFragment) child).getDataSource() == source) {
                    return (FileManagerFragment) child;
                }
            }
        }
        // Null until the page exists, which lets waitFor conditions call this repeatedly while the
        // screen is still being built.
        return null;
    }

    private static List<FileBusinessEntity> rows(FragmentActivity activity, int fileType) {
        List<FileBusinessEntity> rows = new ArrayList<>();
        FileManagerFragment page = page(activity, fileType);
        // Returns an empty list rather than null while the page or its view is missing, so size
        // checks inside waitFor just keep waiting.
        if (page == null || page.getView() == null) {
            return rows;
        }
        RecyclerView list = page.getView().findViewById(R.id.recycler_file_list);
        for (FileBusinessEntity e : ((FileListAdapter) list.getAdapter()).getItems()) {
            // Rows of type 1 are files and rows of type 0 are date headers, as the j10 listing
            // test checks, so counts here leave headers out.
            if (e.getItemType() == 1) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** DeviceFileActivity as PreviewActivity's album key opens it, with the camera's photos listed. */
    private DeviceFileActivity openDeviceAlbum() throws Exception {
        // Expects every camera photo on the first page, which fits small tables; the paging test
        // passes its own count of 40 instead.
        return openDeviceAlbum(cameraPhotos().size());
    }

    /** The same, with that many photos listed. */
    private DeviceFileActivity openDeviceAlbum(int listed) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceFileActivity.class);
        intent.putExtra(PreviewActivity.EXTRA_TARGET_WORK_MODE, 256);
        intent.putExtra(PreviewActivity.EXTRA_RECORD_STATE, 0);
        // setup resumes the activity, but the listing arrives over the link later, so the rows are
        // awaited rather than read at once.
        ActivityController<DeviceFileActivity> c = Robolectric.buildActivity(DeviceFileActivity.class, intent).setup();
        controller = c;
        DeviceFileActivity activity = c.get();
        waitFor(() -> rows(activity, 0).size() == listed);
        return activity;
    }

    private List<?> cameraPhotos() {
        // Asks the camera object directly, not through the link, so it shows the camera's own
        // state after a delete or a storage change.
        return (List<?>) camera.fileList(0, 0, 1000, "").data;
    }

    private static FileBusinessEntity row(FragmentActivity activity, String name) {
        for (FileBusinessEntity e : rows(activity, 0)) {
            if (name.equals(e.getFileName())) {
                return e;
            }
        }
        return null;
    }

    /** Edit mode on, then a tap on that photo's card. */
    private static void select(FragmentActivity activity, FileBusinessEntity photo) throws Exception {
        // The edit checkbox and the footer belong to the album fragment that holds the pages, not
        // to the page itself.
        View album = page(activity, 0).getParentFragment().getView();
        album.findViewById(R.id.cb_filelist_header_edit).performClick();
        // A visible footer marks edit mode as on; only then does a card tap select the file
        // instead of opening it, as the j12 and j13 tests do.
        waitFor(() -> album.findViewById(R.id.ll_filelist_footer).getVisibility() == View.VISIBLE);
        tap(activity, 0, photo);
    }

    /** A tap on that file's card in the list page of that file type. */
    private static void tap(FragmentActivity activity, int fileType, FileBusinessEntity file) {
        RecyclerView list = page(activity, fileType).getView().findViewById(R.id.recycler_file_list);
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so the file
        // must be on screen; indexOf over getItems counts headers too, which matches adapter
        // positions.
        list.findViewHolderForAdapterPosition(((FileListAdapter) list.getAdapter()).getItems().indexOf(file))
                .itemView.findViewById(R.id.cardview_filelist_dataitem_container).performClick();
    }

    /** The last live photo listed on the photo page. */
    private static FileBusinessEntity livePhoto(FragmentActivity activity) {
        FileBusinessEntity live = null;
        for (FileBusinessEntity e : rows(activity, 0)) {
            // Overwrites on each match, so the last live photo in list order wins; the result is
            // null if there is none.
            live = e.isLivePhoto() ? e : live;
        }
        return live;
    }

    /** The footer's delete, then OK in the confirmation. */
    private static void deleteAfterConfirm(FragmentActivity activity) throws Exception {
        page(activity, 0).getParentFragment().getView().findViewById(R.id.iv_filelist_footer_delete).performClick();
        // The confirmation is awaited as the latest showing dialog, and OK is its positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void j10_listsThumbnailsAndDeletesSelectedPhotoOnTheCameraAfterConfirm() throws Exception {
        DeviceFileActivity activity = openDeviceAlbum();
        // The count is taken from the camera itself, so the later checks compare against the
        // camera's own list.
        int before = cameraPhotos().size();
        FileBusinessEntity first = rows(activity, 0).get(0);
        // Its thumbnail, fetched from the camera, replaces the placeholder.
        RecyclerView list = page(activity, 0).getView().findViewById(R.id.recycler_file_list);
        ImageView thumb = list.findViewHolderForAdapterPosition(((FileListAdapter) list.getAdapter()).getItems().indexOf(first))
                .itemView.findViewById(R.id.iv_filelist_dataitem_thumb);
        // The thumbnail counts as loaded once its drawable no longer comes from the placeholder
        // resource, which getCreatedFromResId reports.
        waitFor(() -> thumb.getDrawable() != null
                && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.mipmap.img_file_list_placeholder);
        // Its date group's header shows the date.
        FileBusinessEntity header = ((FileListAdapter) list.getAdapter()).getItems().get(0);
        // Adapter position 0 is the first date group's header, above its photos.
        assertEquals(0, header.getItemType());
        assertEquals(header.getDate(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_filelist_headeritem_title)).getText().toString());
        assertFalse(header.getDate().isEmpty());
        select(activity, first);
        deleteAfterConfirm(activity);
        waitFor(() -> cameraPhotos().size() == before - 1);
        // content returning null shows the file is gone from the camera itself, not only from the
        // list.
        assertNull(camera.content(1, first.getFileName(), false, false));
        // The list must also drop the row and shrink by exactly one.
        waitFor(() -> row(activity, first.getFileName()) == null && rows(activity, 0).size() == before - 1);
    }

    @Test
    public void j10_loadMoreListsTheCamerasNextPagesAndPullDownReloads() throws Exception {
        // This test needs a larger table, so it undoes the @Before connection and reconnects with
        // its own.
        close();
        // Cleared so that close, run again after the test, does not destroy the same activity
        // twice.
        controller = null;
        JsonObject table = CameraServer.loadTable(null);
        // A larger count on the first file entry gives the camera more photos than one page; with
        // 40 per page the list grows to 40, then 80, then all.
        table.getAsJsonArray("files").get(0).getAsJsonObject().addProperty("count", 84);
        connect(table);
        int all = cameraPhotos().size();
        DeviceFileActivity activity = openDeviceAlbum(40); // the first page
        SmartRefreshLayout layout = page(activity, 0).getView().findViewById(R.id.swiper_refresh_layout);
        // What the layout does when a pull up at the list's end, or a pull down, is let go.
        Method loading = SmartRefreshLayout.class.getDeclaredMethod("setStateLoading", boolean.class);
        Method refreshing = SmartRefreshLayout.class.getDeclaredMethod("setStateRefreshing", boolean.class);
        loading.setAccessible(true);
        refreshing.setAccessible(true);
        loading.invoke(layout, true);
        // Waiting also for state None makes sure one load has finished before the next one starts.
        waitFor(() -> rows(activity, 0).size() == 80 && layout.getState() == RefreshState.None);
        loading.invoke(layout, true);
        waitFor(() -> rows(activity, 0).size() == all && layout.getState() == RefreshState.None);
        // A photo deleted on the camera itself leaves the list at a pull down.
        assertEquals(0, camera.delete(rows(activity, 0).get(0).getFileName()).state);
        refreshing.invoke(layout, true);
        // A reload from the first page must show the camera's list, one photo fewer.
        waitFor(() -> rows(activity, 0).size() == all - 1 && layout.getState() == RefreshState.None);
    }

    @Test
    public void j10_emptyCameraShowsNoFilesAndNoEditing() throws Exception {
        close();
        controller = null;
        JsonObject table = CameraServer.loadTable(null);
        // An empty files array leaves the camera with nothing to list.
        table.add("files", new JsonArray());
        connect(table);
        DeviceFileActivity activity = openDeviceAlbum(0);
        // Passes once the page shows its empty view and the edit checkbox is disabled, so nothing
        // can be selected.
        waitFor(() -> page(activity, 0) != null && page(activity, 0).getView() != null
                && page(activity, 0).getView().findViewById(R.id.tv_list_empty) != null
                && !activity.findViewById(R.id.cb_filelist_header_edit).isEnabled());
    }

    @Test
    public void j10_titlePicksTheStorageTheCameraListsFrom() throws Exception {
        DeviceFileActivity activity = openDeviceAlbum(); // the TF card, chosen while it is inserted
        // The default table's TF card holds four photos.
        assertEquals(4, rows(activity, 0).size());
        activity.findViewById(R.id.tv_filelist_header_title).performClick();
        // The storage picker is a popup window, and Robolectric's latest popup gives its content
        // view.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(picker.findViewById(R.id.tv_dual_memory_tf).isSelected());
        picker.findViewById(R.id.tv_dual_memory_emmc).performClick();
        // Choosing eMMC makes the app list that storage, which holds one photo, and cameraPhotos
        // confirms that the camera itself switched.
        waitFor(() -> rows(activity, 0).size() == 1);
        assertEquals(1, cameraPhotos().size());
    }

    @Test
    public void j10_downloadsSelectedPhotoToThePhotoDirAndThePlaybackTab() throws Exception {
        DeviceFileActivity activity = openDeviceAlbum();
        FileBusinessEntity first = rows(activity, 0).get(0);
        select(activity, first);
        activity.findViewById(R.id.iv_filelist_footer_download).performClick();
        // The download must land in AppStorage.PHOTO_DIR under the camera's file name.
        File local = new File(AppStorage.PHOTO_DIR, first.getFileName());
        waitFor(local::isFile);
        // The saved bytes must equal the camera's content exactly.
        assertArrayEquals(camera.content(1, first.getFileName(), false, false), Files.readAllBytes(local.toPath()));

        // Then it shows in the Playback tab.
        controller.pause().stop().destroy();
        // A fresh HomeActivity lists local storage, so the downloaded file must appear on its
        // Playback tab.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = (HomeActivity) controller.get();
        home.findViewById(R.id.home_tab_playback).performClick();
        waitFor(() -> row(home, first.getFileName()) != null);
    }

    @Test
    public void j10_downloadsLivePhotoAsPhotoAndClipPair() throws Exception {
        DeviceFileActivity activity = openDeviceAlbum();
        FileBusinessEntity live = livePhoto(activity);
        select(activity, live);
        activity.findViewById(R.id.iv_filelist_footer_download).performClick();
        String name = live.getFileName();
        File photo = new File(AppStorage.PHOTO_DIR, name);
        // The clip's name is the photo's base name with _live.data in place of the extension, so
        // A.JPG gives A_live.data.
        File clip = new File(AppStorage.VIDEO_DIR, name.substring(0, name.lastIndexOf('.')) + "_live.data");
        byte[] clipBytes = camera.content(1, name, true, false);
        // The clip is written under its own name as it arrives, the photo renamed once complete.
        waitFor(() -> photo.isFile() && clip.length() == clipBytes.length);
        // Both files of the pair are compared byte for byte with what the camera serves.
        assertArrayEquals(camera.content(1, name, false, false), Files.readAllBytes(photo.toPath()));
        assertArrayEquals(clipBytes, Files.readAllBytes(clip.toPath()));
    }

    @Test
    public void j12_cameraLivePhotoPlaysOnLongPressDownloadsAndSharesFromTheViewer() throws Exception {
        DeviceFileActivity activity = openDeviceAlbum();
        FileBusinessEntity live = livePhoto(activity);
        // Outside edit mode a tap opens the viewer; its intent is recorded, and the test builds
        // the activity from it.
        tap(activity, 0, live);
        PhotoBrowseActivity browser = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(live.getFileName(), ((TextView) browser.findViewById(R.id.photo_browse_name)).getText().toString());

        View photo = browser.findViewById(R.id.photo_browse_display);
        // A press with no release yet; playback is awaited before the finger lifts.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        photo.dispatchTouchEvent(down);
        VideoView clip = browser.findViewById(R.id.xv_live);
        waitFor(clip::isPlaying);
        assertEquals(View.VISIBLE, clip.getVisibility());
        // The release comes 400 ms after the press and ends the hold.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 10, 10, 0));

        browser.findViewById(R.id.photo_browse_download).performClick();
        String name = live.getFileName();
        File saved = new File(AppStorage.PHOTO_DIR, name);
        File savedClip = new File(AppStorage.VIDEO_DIR, name.substring(0, name.lastIndexOf('.')) + "_live.data");
        byte[] clipBytes = camera.content(1, name, true, false);
        // The same photo and clip pair as the album download, this time started from the viewer.
        waitFor(() -> saved.isFile() && savedClip.length() == clipBytes.length);
        assertArrayEquals(clipBytes, Files.readAllBytes(savedClip.toPath()));

        // Downloaded, it is shared from the phone.
        View share = browser.findViewById(R.id.photo_browse_share);
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        // Cleared so that the next recorded start is the share chooser and not an earlier
        // activity.
        shadowOf(browser).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the bar drops a second click within half a second
        share.performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is
        // the URI of the shared file.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.getPath().endsWith(name));
    }

    @Test
    public void j13_cameraVideoFromTheAlbumPlaysAndDownloads() throws Exception {
        DeviceFileActivity activity = openDeviceAlbum();
        ((ViewPager2) activity.findViewById(R.id.viewpager_file)).setCurrentItem(1, false);
        // Page 1 is the video page, and the default table gives it two clips.
        waitFor(() -> rows(activity, 1).size() == 2);
        FileBusinessEntity clip = rows(activity, 1).get(0);
        tap(activity, 1, clip);
        VideoPlaybackActivity player = Robolectric.buildActivity(VideoPlaybackActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView video = player.findViewById(R.id.video_playback_video_view);
        waitFor(video::isPlaying);
        // The total time label shows the clip's length from the camera as mm:ss, 12 seconds here.
        assertEquals("00:12", ((TextView) player.findViewById(R.id.media_ctrl_total_time)).getText().toString());

        player.findViewById(R.id.video_playback_header_download).performClick();
        File saved = new File(AppStorage.VIDEO_DIR, clip.getFileName());
        waitFor(saved::isFile);
        // The video is saved in VIDEO_DIR under the camera's name, with identical bytes.
        assertArrayEquals(camera.content(1, clip.getFileName(), false, false), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void j12_phoneMotionPhotoFromThePlaybackTabPlaysItsClipOnLongPress() throws Exception {
        // A motion photo as phones write it: the camera's photo with its clip appended.
        String name = null;
        for (Object f : cameraPhotos()) {
            // Keeps the last live photo on the camera; name stays null only if there is none.
            name = ((LinkFile) f).isLivePhoto() ? ((LinkFile) f).getName() : name;
        }
        File jpeg = new File(AppStorage.cacheDir, "in.jpg");
        File clip = new File(AppStorage.cacheDir, "in.mp4");
        jpeg.getParentFile().mkdirs();
        Files.write(jpeg.toPath(), camera.content(1, name, false, false));
        Files.write(clip.toPath(), camera.content(1, name, true, false));
        File photo = new File(AppStorage.PHOTO_DIR, "MV_0001.JPG");
        photo.getParentFile().mkdirs();
        // Combines the two cache files into MV_0001.JPG in PHOTO_DIR, and write must report
        // success.
        assertTrue(MotionPhotoHelper.getInstance().write(jpeg, clip, photo.getAbsolutePath(), PhoneBrand.GOOGLE));
        // more motion photos than are parsed at once: each is still found live
        List<String> names = List.of(photo.getName(), "MV_0002.JPG", "MV_0003.JPG", "MV_0004.JPG");
        // subList(1, size) skips the original, so three copies are added and four files exist in
        // all.
        for (String other : names.subList(1, names.size())) {
            Files.copy(photo.toPath(), new File(AppStorage.PHOTO_DIR, other).toPath());
        }

        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        controller = c;
        HomeActivity home = c.get();
        home.findViewById(R.id.home_tab_playback).performClick();
        // Every one of the four must be listed and flagged live, not only the first few.
        waitFor(() -> names.stream().allMatch(n -> row(home, n) != null && row(home, n).isLivePhoto()));
        tap(home, 0, row(home, photo.getName()));
        PhotoBrowseActivity browser = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // A held press on the photo, as in the camera case, must start the clip embedded in the
        // file.
        browser.findViewById(R.id.photo_browse_display).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        VideoView video = browser.findViewById(R.id.xv_live);
        waitFor(video::isPlaying);
    }

    @Test
    public void j11_refusedStoragePermissionShowsTheTipAndGrantingOnItListsTheAlbum() throws Exception {
        // A real, small JPEG, so the album has a valid photo to list once it is allowed to.
        File photo = new File(AppStorage.PHOTO_DIR, "DX_0002.JPG");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Undoes the grant made in connect, so the app has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Permissions.storage());
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = (HomeActivity) controller.get();
        home.findViewById(R.id.home_tab_playback).performClick();

        // The rationale first, then the system's request, answered with a refusal.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.card).performClick();
        // The system's request is answered with a refusal.
        answerStorageRequest(home, PackageManager.PERMISSION_DENIED);
        waitFor(() -> home.findViewById(R.id.home_permission_grant_tip).getVisibility() == View.VISIBLE);
        // While refused, the album lists nothing from storage.
        assertNull(row(home, photo.getName()));

        // The tip's grant button asks again; granted, the album lists the photo.
        home.findViewById(R.id.home_permission_grant).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.card).performClick();
        // The shadow grant is set before the answer, so any later check of the permission also
        // finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.storage());
        answerStorageRequest(home, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> row(home, photo.getName()) != null);
    }

    /** The system's answer to the storage request PermissionRequester made. */
    private static void answerStorageRequest(HomeActivity home, int result) throws Exception {
        // The request fragment appears asynchronously after the rationale is tapped.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("unnamed.PermissionRequester") != null);
        Fragment request = home.getSupportFragmentManager().findFragmentByTag("unnamed.PermissionRequester");
        String[] names = Permissions.storage();
        // One result per requested name, all set to the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Robolectric shows no system permission dialog, so the answer is delivered straight to
        // the fragment.
        request.onRequestPermissionsResult(0x5045, names, results);
    }

    @Test
    public void j11_playbackTabListsLocalPhotoAndDeletesItWithItsCacheFile() throws Exception {
        File photo = new File(AppStorage.PHOTO_DIR, "DX_0001.JPG");
        // A cache entry with the photo's name, which deleting the photo must remove as well.
        File cache = new File(AppStorage.cacheDir, photo.getName());
        photo.getParentFile().mkdirs();
        cache.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // One byte is enough, since only whether the file exists is checked.
        Files.write(cache.toPath(), new byte[]{1});

        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        controller = c;
        HomeActivity home = c.get();
        home.findViewById(R.id.home_tab_playback).performClick();
        waitFor(() -> row(home, photo.getName()) != null);

        select(home, row(home, photo.getName()));
        deleteAfterConfirm(home);
        // All three must hold: the photo is gone, its cache file is gone, and the row is removed.
        waitFor(() -> !photo.exists() && !cache.exists() && row(home, photo.getName()) == null);
    }
}
