/*
 * Drives PreviewActivity under Robolectric against a CameraServer on a local port, and checks both
 * what the screen shows and what the camera object reports. Each test starts from connectAndOpen.
 * It starts the server from the default table, sets the battery to 86 and charging, and requires
 * connect and time sync to answer code 0. It then builds the activity and waits until the mode
 * list, the resolution and the charge icon have arrived. Tests then act on the screen by clicks,
 * or on the camera by button presses, card removal, battery changes or power off, and poll with
 * waitFor until screen or camera agree. The server, camera, controller and preview fields are
 * shared by all helpers and reassigned by each open call. close tears everything down in reverse
 * order.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static com.pelveren.lercenker.MainLooperWait.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.WorkModeListAdapter;
import com.pelveren.open.link.Link;
import com.pelveren.open.link.LinkFile;
import com.pelveren.open.link.LinkMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.camera.Camera;
import standin.camera.CameraServer;
import unnamed.LinkCommands;
import unnamed.PreferenceStore;
import unnamed.WorkModes;

/**
 * J6 live preview, J7 shutter and quick keys, J8 device notifications: PreviewActivity opened with
 * the Intent ConnectionActivity.openPreview sends, after connecting to the camera stand-in the way
 * ConnectionPresenter does.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {

    /**
     * Link is pointed at the port this server reports after start, so every LinkCommands call in
     * the helpers reaches it.
     */
    private CameraServer server;
    /**
     * The server's device model; tests read its recordState, workMode and fileList directly to
     * confirm that a screen action really reached the camera.
     */
    private Camera camera;
    /**
     * Replaced whenever open() runs again. close() destroys only the latest one, and only if the
     * screen is not destroyed yet, since some tests already tore it down.
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity preview;

    @Before
    public void connectAndOpen() throws Exception {
        // Consent is stored under the same key the start tests read, before any screen opens.
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        // The full-card test edits its own copy of this table and passes it to open(JsonObject)
        // after closing this setup.
        open(CameraServer.loadTable(null));
    }

    /** Starts the camera stand-in from that table, on the charger, and opens the screen on it. */
    private void open(JsonObject table) throws Exception {
        server = new CameraServer(0, table);
        server.start();
        camera = server.getCamera();
        Link.setCameraAddress("127.0.0.1", server.getPort());
        // Level 86 with charging true is what the wait in open() expects to see as
        // R.drawable.ic_preview_battery_charge.
        camera.setBattery(86, true);
        open();
    }

    /** Connects as ConnectionPresenter does and opens the screen on the camera's state. */
    private void open() throws Exception {
        // Both commands must succeed with code 0 before the screen opens, so the activity starts
        // on a link that is already connected and time-synced.
        assertEquals(0, LinkCommands.connect().blockingFirst().getCode());
        assertEquals(0, LinkCommands.timeSync2().blockingFirst().getCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra("extra_force_work_mode", false);
        intent.putExtra("extra_target_work_mode", 512);
        // setup() runs create, start and resume. The camera's state reaches the screen later,
        // which is why the wait below is needed before any test runs.
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        preview = controller.get();
        WorkModeListAdapter modes = (WorkModeListAdapter) list().getAdapter();
        // The wait ends only when all three have arrived: exactly two work modes, the 1080P60
        // label and the charge icon that matches setBattery(86, true).
        waitFor(() -> modes.getItems() != null && modes.getItems().size() == 2
                && "1080P60".equals(text(R.id.preview_device_state_resolution))
                && icon(R.id.preview_device_state_battery) == R.drawable.ic_preview_battery_charge);
    }

    @After
    public void close() {
        // controller is null if open failed before buildActivity. isDestroyed skips a second
        // destroy after tests that closed the screen themselves.
        if (controller != null && !preview.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Link is a singleton, so it is disconnected here so that the next test's connect starts
        // fresh. Only then is the server stopped.
        Link.getInstance().disconnect();
        server.stop();
    }

    private RecyclerView list() {
        return preview.findViewById(R.id.preview_operation_mode_list);
    }

    private String text(int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Icons are compared by resource id. The Robolectric shadow records which resource the
        // drawable was created from, so checks can use ids such as
        // R.mipmap.ic_preview_record_stop.
        return shadowOf(((ImageView) preview.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int files(int dir) {
        // Asks the camera directly, not through the screen, with offset 0 and a limit of 1000.
        // Callers pass 0 where they count photos and 1 where they count clips.
        return ((List<?>) camera.fileList(dir, 0, 1000, "").data).size();
    }

    private String menu(int cmd) {
        // The menu is queried over Link on every call, so it reflects what the screen set on the
        // camera. The method returns the name of the active option of the entry with that command,
        // or null when none matches.
        for (LinkMenu menu : LinkCommands.queryMenu(false).blockingFirst().getData()) {
            if (menu.getCmd() == cmd) {
                return menu.getOptions().get(menu.getActive()).getName();
            }
        }
        return null;
    }

    @Test
    public void j6_opensOnTheCameraStateAndPlaysItsStream() throws Exception {
        // Everything checked up to the stream was already settled by the wait in open(), so these
        // checks read it directly without polling.
        assertEquals(preview.getString(R.string.app_name), text(R.id.tv_top_bar_title));
        assertEquals(WorkModes.VIDEO, ((WorkModeListAdapter) list().getAdapter()).getItems().get(0));
        assertEquals(WorkModes.TIMED_CAPTURE, ((WorkModeListAdapter) list().getAdapter()).getItems().get(1));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_device_state_tf_card).getVisibility());
        assertEquals(R.mipmap.ic_preview_audio_on, icon(R.id.preview_hotkey_audio));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_hotkey_pip).getVisibility());
        assertEquals(R.mipmap.ic_preview_record_start, icon(R.id.preview_operation_record));
        // Video preparation is not part of the setup wait, so it is polled on its own.
        waitFor(preview::isVideoPrepared);
    }

    @Test
    public void j6_opensWhileTheCameraRecords() throws Exception {
        // The first screen is destroyed before the camera starts recording through its own button,
        // so the new screen opens on a camera that is already recording.
        controller.pause().stop().destroy();
        assertEquals(0, camera.pressRecord().state);
        open(); // the video label
        waitFor(preview::isVideoPrepared);
    }

    @Test
    public void j7_recordWithSnapshotThenMicAndPipKeys() throws Exception {
        // Baselines are taken first so the +1 checks hold whatever files the table already holds.
        int clips = files(1);
        int photos = files(0);
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_record_stop);
        assertEquals(1, ((Integer) camera.recordState().data).intValue());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_component_rec_state).getVisibility());
        // Reaching 00:01 shows that the timer advances while recording.
        waitFor(() -> "00:01".equals(text(R.id.preview_recording_timer_text)));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_hotkey_snapshot).getVisibility());
        preview.findViewById(R.id.preview_hotkey_snapshot).performClick();
        waitFor(() -> files(0) == photos + 1);
        // The snapshot both adds one photo and shows the capture tip.
        waitFor(() -> preview.getString(R.string.preview_tip_capture_ok).equals(ShadowToast.getTextOfLatestToast()));
        // No mode switch while recording.
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_workmode_item_container).performClick();
        // The tap on position 1 is refused with the stop-recording tip, and the camera stays in
        // mode 256.
        waitFor(() -> preview.getString(R.string.preview_tip_stop_rec).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(256, ((Integer) camera.workMode().data).intValue());
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_record_start);
        // Stopping the recording adds exactly one clip to directory 1.
        assertEquals(clips + 1, files(1));

        preview.findViewById(R.id.preview_hotkey_audio).performClick();
        waitFor(() -> icon(R.id.preview_hotkey_audio) == R.mipmap.ic_preview_audio_off);
        // The keys are checked on the camera's menu as well: after the mic key, entry 1007 must
        // read OFF. After the PIP key, entry 1014 must become 1T1B.
        assertEquals("OFF", menu(1007));
        preview.findViewById(R.id.preview_hotkey_pip).performClick();
        waitFor(() -> "1T1B".equals(menu(1014)));
    }

    @Test
    public void j7_timeLapseRecordingShowsTheLapseIcon() throws Exception {
        controller.pause().stop().destroy();
        // The option is set on the camera before the screen is reopened, so the new screen opens
        // with 5S already active. The recording icon must then be the lapse one.
        assertEquals(0, camera.setMenu(1016, "5S").state);
        open();
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> icon(R.id.preview_recording_timer) == R.mipmap.ic_preview_workmode_lapse_rec);
    }

    @Test
    public void j7_fullCardRefusesRecordingWithItsTip() throws Exception {
        // The whole default setup is torn down, including the screen, Link and the server, so that
        // a new server can start from the edited table.
        close();
        JsonObject table = CameraServer.loadTable(null);
        // A total of 0 on storages[1] is expected to make the screen treat the card as full.
        table.getAsJsonArray("storages").get(1).getAsJsonObject().addProperty("total", 0);
        open(table);
        // The wait below is on the toast count rising, so an earlier toast with the same text
        // cannot satisfy it.
        int toasts = ShadowToast.shownToastCount();
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(preview.getString(R.string.tip_tf_card_full), ShadowToast.getTextOfLatestToast());
        // The refusal must leave the camera not recording (state 0).
        assertEquals(0, ((Integer) camera.recordState().data).intValue());
    }

    @Test
    public void j7_noCardRefusesRecordingWithItsTip() throws Exception {
        camera.removeCard();
        // The removal reaches the screen as a notification. The test waits for the card icon to
        // hide before tapping record, so the screen already knows the card is gone.
        waitFor(() -> preview.findViewById(R.id.preview_device_state_tf_card).getVisibility() == View.INVISIBLE);
        int toasts = ShadowToast.shownToastCount();
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(preview.getString(R.string.preview_tip_record_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Integer) camera.recordState().data).intValue());
        assertEquals(R.mipmap.ic_preview_record_start, icon(R.id.preview_operation_record));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j7_photoModeShutterTakesLivePhoto() throws Exception {
        int photos = files(0);
        // Position 1 is TIMED_CAPTURE, as checked in j6. Tapping it must move the camera to mode
        // 2001, and the shutter icon to the photo one.
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_workmode_item_container).performClick();
        waitFor(() -> ((Integer) camera.workMode().data) == 2001);
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_photo);
        // The live image key must turn menu entry 2007 ON before the shutter is pressed.
        preview.findViewById(R.id.iv_live_image).performClick();
        waitFor(() -> "ON".equals(menu(2007)));
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> files(0) == photos + 1);
        // The first entry the camera lists for directory 0 must be flagged as a live photo.
        assertTrue(((List<LinkFile>) camera.fileList(0, 0, 1, "").data).get(0).isLivePhoto());
    }

    @Test
    public void j8_cameraButtonsShowOnScreen() throws Exception {
        // These are presses on the camera itself. The screen can only follow them through device
        // notifications.
        camera.pressRecord();
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_record_stop);
        camera.pressRecord();
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_record_start);
        assertEquals(0, ((Integer) camera.recordState().data).intValue());

        camera.switchMode(2001); // the camera's mode button
        // A mode change from the camera must update both the shutter icon and the resolution
        // label, to 12M for mode 2001.
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_photo
                && "12M".equals(text(R.id.preview_device_state_resolution)));
        camera.switchMode(256);
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_record_start
                && "1080P60".equals(text(R.id.preview_device_state_resolution)));
    }

    @Test
    public void j8_cardPulledAndBatteryChangeShowOnScreen() throws Exception {
        // Recording is started from the screen so that the card pull happens mid-recording. The
        // record icon must then fall back to start.
        preview.findViewById(R.id.preview_operation_record).performClick();
        waitFor(() -> icon(R.id.preview_operation_record) == R.mipmap.ic_preview_record_stop);
        camera.removeCard();
        waitFor(() -> preview.findViewById(R.id.preview_device_state_tf_card).getVisibility() == View.INVISIBLE);
        assertEquals(R.mipmap.ic_preview_record_start, icon(R.id.preview_operation_record));

        camera.setBattery(95, false); // LINK_BATTERY_FULL (0)
        waitFor(() -> icon(R.id.preview_device_state_battery) == R.drawable.ic_preview_battery_full);
        camera.setBattery(5, false); // LINK_BATTERY_EXHAUSTED (5)
        waitFor(() -> icon(R.id.preview_device_state_battery) == R.drawable.ic_preview_battery_exhausted);
    }

    @Test
    public void j8_powerOffReturnsHome() throws Exception {
        camera.powerOff();
        waitFor(preview::isFinishing);
        // Power off both finishes the preview and starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
