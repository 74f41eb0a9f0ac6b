package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.pelveren.lercenker.R;
import com.pelveren.open.link.Link;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.camera.CameraServer;
import unnamed.LinkCommands;
import unnamed.PreferenceStore;

/**
 * J9: the camera settings drawer of PreviewActivity (MenuFragment, MenuPresenter, MenuExpandAdapter)
 * against the camera stand-in, connected as ConnectionPresenter does and opened with the Intent
 * ConnectionActivity.openPreview sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private CameraServer camera;
    private Application app;
    private ActivityController<PreviewActivity> preview;
    /**
     * Assigned by openDrawer; idleUntil draws this activity's window, so idleUntil must not run
     * before openDrawer sets it.
     */
    private PreviewActivity activity;
    /**
     * An offscreen 320×470 bitmap, reused as the canvas target of every drawing pass; its pixels
     * are never read.
     */
    private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        camera = new CameraServer(0);
        camera.start();
        Link.setCameraAddress("127.0.0.1", camera.getPort());
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
        // blockingFirst holds the test thread until the first reply arrives, so the session exists
        // before any activity is built.
        assertEquals(0, LinkCommands.connect().blockingFirst().getCode());
    }

    @After
    public void tearDown() {
        if (preview != null) {
            preview.pause().stop().destroy();
        }
        camera.stop();
    }

    /**
     * Runs the main looper, real time (for the camera's HTTP replies) and a drawing pass (which
     * drives the drawer's slide) until done holds.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drawing the decor view each round advances the drawer's slide, which idling the
            // looper alone does not.
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** PreviewActivity with its menus loaded, the drawer opened by the menu key. */
    private void openDrawer() throws InterruptedException {
        // The same extras ConnectionActivity sends: no forced work mode and a target work mode of
        // 512.
        Intent intent = new Intent(app, PreviewActivity.class)
                .putExtra("extra_force_work_mode", false).putExtra("extra_target_work_mode", 512);
        preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        activity = preview.get();
        // Waits for the menu rows first, so the menu key opens a drawer that already has its
        // content.
        idleUntil(() -> !rows().isEmpty());
        activity.findViewById(R.id.preview_operation_menu).performClick();
        idleUntil(() -> activity.getDrawerLayout().isDrawerOpen(GravityCompat.END));
    }

    private MenuFragment menuFragment() {
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preview_menu_container);
    }

    /** The child rows of the drawer's groups on screen. */
    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        RecyclerView groups = activity.findViewById(R.id.menu_recyclerview);
        // The null check lets rows() run before the group list exists, returning an empty list
        // instead of failing.
        for (int g = 0; groups != null && g < groups.getChildCount(); g++) {
            RecyclerView children = groups.getChildAt(g).findViewById(R.id.group_recyclerview);
            // Only laid-out children are collected, so a group scrolled off screen contributes no
            // rows.
            for (int c = 0; c < children.getChildCount(); c++) {
                rows.add(children.getChildAt(c));
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row titled title, the group list scrolled to groupPosition first; null when not laid out yet. */
    private View row(int groupPosition, int title) {
        ((RecyclerView) activity.findViewById(R.id.menu_recyclerview)).scrollToPosition(groupPosition);
        // scrollToPosition only requests a layout, so the row can stay null until a looper pass,
        // which shownRow waits for.
        String name = app.getString(title);
        // The first row whose title equals the string wins; the content text is not compared.
        return rows().stream().filter(r -> text(r, R.id.menu_item_view_title).equals(name)).findFirst().orElse(null);
    }

    /** row(), once the looper has laid it out. */
    private View shownRow(int groupPosition, int title) throws InterruptedException {
        idleUntil(() -> row(groupPosition, title) != null);
        return row(groupPosition, title);
    }

    /** The name of the option the camera holds active for cmd. */
    private String cameraValue(int cmd) {
        // Each menu entry holds a cmd, an active index into its options and each option's name;
        // the mic entry, cmd 1007, names ON before the first test's change and OFF after it.
        for (JsonElement e : (Iterable<JsonElement>) camera.getCamera().menus().data) {
            if (e.getAsJsonObject().get("cmd").getAsInt() == cmd) {
                int active = e.getAsJsonObject().get("active").getAsInt();
                return e.getAsJsonObject().getAsJsonArray("options").get(active).getAsJsonObject().get("name").getAsString();
            }
        }
        // Null when the camera lists no such cmd, so the callers' equals checks keep polling and
        // then fail.
        return null;
    }

    @Test
    public void optionChosenInThePickerIsSetOnTheCameraAndReadBack() throws Exception {
        openDrawer();
        // groups: video (the camera is in video mode), quality, device; names and labels from MenuDisplayHelper
        assertEquals(app.getString(R.string.unifiedlink_command_option_hunt_mode_video),
                text(((RecyclerView) activity.findViewById(R.id.menu_recyclerview)).getChildAt(0), R.id.menu_expand_layout_title));
        // The mic row is in group 0; before any change both the drawer and the camera report it as
        // on.
        View mic = shownRow(0, R.string.unifiedlink_command_mic);
        assertEquals(app.getString(R.string.unifiedlink_command_option_on), text(mic, R.id.menu_item_view_content));
        assertEquals("ON", cameraValue(1007));

        mic.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unifiedlink_command_mic), text(picker.getWindow().getDecorView(), R.id.tv_title));
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // The wheel opens on the current option at index 1; picking index 0 is what turns the
        // camera's value to OFF.
        assertEquals(1, wheel.getValue());
        wheel.setValue(0);
        picker.findViewById(R.id.tv_submit).performClick();

        // The camera's value changes first; the success toast and the rebuilt row follow, and each
        // is awaited in turn.
        idleUntil(() -> "OFF".equals(cameraValue(1007)));
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.setting_success)));
        // the drawer is rebuilt from the camera's menus: the row shows the camera's new value
        String off = app.getString(R.string.unifiedlink_command_option_off);
        idleUntil(() -> row(0, R.string.unifiedlink_command_mic) != null
                && text(row(0, R.string.unifiedlink_command_mic), R.id.menu_item_view_content).equals(off));
        assertFalse(picker.isShowing());
    }

    @Test
    public void whiteBalancePickerNamesTheManualOption() throws Exception {
        openDrawer();
        shownRow(1, R.string.unifiedlink_command_white_balance).performClick();
        NumberPicker wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        // The fifth and sixth displayed values are checked by their localized names.
        assertEquals(app.getString(R.string.unifiedlink_command_option_fluorescent), wheel.getDisplayedValues()[4]);
        assertEquals(app.getString(R.string.unifiedlink_command_option_manual), wheel.getDisplayedValues()[5]);
    }

    @Test
    public void wifiNameAndPasswordKeepToTheirLengths() throws Exception {
        openDrawer();
        // MenuPresenter disables the Wi-Fi name and password rows for selection: a tap opens their
        // InputDialog, not an option picker
        assertFalse(shownRow(2, R.string.unifiedlink_command_external_card_space).hasOnClickListeners());
        shownRow(2, R.string.unifiedlink_command_wifi_ssid).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("At most 16 characters", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        // Empty input gives the no-input toast and leaves the dialog open.
        input.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.menu_input_dialog_no_input), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // at most 16 characters can be typed
        input.setText("DX Ultra_5A3C_Garage");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> "DX Ultra_5A3C_Ga".equals(camera.getCamera().ssid().data));

        shownRow(2, R.string.unifiedlink_command_wifi_pwd).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input = find(dialog.getWindow().getDecorView(), EditText.class);
        // The password dialog opens prefilled with the camera's current password.
        assertEquals("12345678", input.getText().toString());
        // Seven characters are too few: the less-input toast shows, the dialog stays open and the
        // camera keeps its old password.
        input.setText("1234567");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.menu_input_dialog_less_input), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("12345678", camera.getCamera().password().data);
        input.setText("garage-cam-2024");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> "garage-cam-2024".equals(camera.getCamera().password().data)
                && app.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()));

        // The old password again is a change, not the same one.
        shownRow(2, R.string.unifiedlink_command_wifi_pwd).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("12345678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The earlier password is sent and stored again, rather than being ignored as a repeat of
        // the current one.
        idleUntil(() -> "12345678".equals(camera.getCamera().password().data));
    }

    @Test
    public void formatTfCardChecksTheCardThenEmptiesItAfterConfirm() throws Exception {
        openDrawer();
        // With the card removed, confirming the format ends in the no-card toast.
        camera.getCamera().removeCard();
        shownRow(2, R.string.unifiedlink_command_format_external_card).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.menu_confirm_dialog_message_format_tf_card),
                ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.tip_tf_card_none)));

        camera.getCamera().insertCard();
        // Free space is read before formatting; after it the file list must be empty and free
        // space larger.
        long before = tfFree();
        // A non-empty file list first, so the empty list afterwards shows that the format actually
        // ran.
        assertFalse("[]".equals(camera.getCamera().fileList(0, 0, 100, "").data.toString()));
        shownRow(2, R.string.unifiedlink_command_format_external_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.setting_success)));
        assertEquals("[]", camera.getCamera().fileList(0, 0, 100, "").data.toString());
        assertTrue(tfFree() > before);
    }

    @Test
    public void drawerStaysLockedWhileTheCameraRecords() throws Exception {
        openDrawer();
        // The menu key closes the drawer again before recording starts.
        activity.findViewById(R.id.preview_operation_menu).performClick();
        idleUntil(() -> !activity.getDrawerLayout().isDrawerVisible(GravityCompat.END));
        camera.getCamera().pressRecord();
        idleUntil(() -> activity.getDrawerLayout().getDrawerLockMode(GravityCompat.END) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The menu key during recording shows the stop-recording toast and the drawer stays shut.
        activity.findViewById(R.id.preview_operation_menu).performClick();
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.preview_tip_stop_rec)));
        assertFalse(activity.getDrawerLayout().isDrawerVisible(GravityCompat.END));
    }

    private long tfFree() {
        // Reads the free field of the space map as a Long; used by the format test to compare
        // before and after.
        return (Long) ((Map<?, ?>) camera.getCamera().space(1).data).get("free");
    }
}
