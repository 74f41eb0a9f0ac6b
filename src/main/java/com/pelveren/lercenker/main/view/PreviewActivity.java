/*
 * Drives the live preview screen for a connected device. It builds the portrait and landscape
 * control components, plays the device stream in an XLiveVideoView and forwards user clicks to
 * PreviewPresenter, which calls back through the PreviewContract.View methods to update recording,
 * work mode, storage, battery and menus. Device notifications arrive in handleLinkNotify and are
 * turned into presenter calls and UI changes. Most click handlers return early while clickBlocked
 * is set by a scrolling work-mode list. The components are created in onCreate, but recordTimer
 * exists only between onStart and onStop. Orientation changes move the key and map components
 * between layouts, and updateVideoLayout sizes the video from the stream's aspect ratio.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.WorkModeListAdapter;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.entity.WorkMode;
import com.pelveren.lercenker.component.preview.PreviewDeviceStateComponent;
import com.pelveren.lercenker.component.preview.PreviewHotKeyComponent;
import com.pelveren.lercenker.component.preview.PreviewLivePhotoComponent;
import com.pelveren.lercenker.component.preview.PreviewMainKeyLandscapeComponent;
import com.pelveren.lercenker.component.preview.PreviewMainKeyPortraitComponent;
import com.pelveren.lercenker.component.preview.PreviewMapComponent;
import com.pelveren.lercenker.component.preview.PreviewRecStateComponent;
import com.pelveren.lercenker.component.preview.PreviewTimerPhotoStateComponent;
import com.pelveren.lercenker.component.preview.PreviewTitleComponent;
import com.pelveren.lercenker.main.presenter.PreviewPresenter;
import com.pelveren.lercenker.model.ConnectViewModel;
import com.pelveren.open.link.Link;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkResult;
import com.pelveren.xplayer.XLiveVideoView;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AudioState;
import unnamed.ConnectEvent;
import unnamed.DeniedPermissions;
import unnamed.DensityUtil;
import unnamed.HttpClientHelper;
import unnamed.LinkCommands;
import unnamed.RxSchedulers;
import unnamed.NotificationPermissions;
import unnamed.Permissions;
import unnamed.PermissionRequest;
import unnamed.PreviewContract;
import unnamed.SafeClickListener;
import unnamed.SessionManager;
import unnamed.TextLinks;
import unnamed.TickTimer;
import unnamed.WorkModes;

public class PreviewActivity extends BaseConnectableActivity<PreviewContract.View, PreviewPresenter> implements PreviewContract.View {

    /**
     * End-side gravity used whenever the menu drawer is opened, locked or tested with
     * isDrawerOpen.
     */
    private static final int DRAWER_GRAVITY_END = GravityCompat.END;

    /**
     * Intent extra keys read by handleIntentExtras; openDeviceFileList writes the target work mode
     * and record state under the same keys when it starts DeviceFileActivity.
     */
    public static final String EXTRA_TARGET_WORK_MODE = "extra_target_work_mode";
    public static final String EXTRA_RECORD_STATE = "extra_record_state";
    /**
     * Read with a default of true and handed to the presenter's setAutoRefresh, so an intent
     * without this extra behaves as if it were set.
     */
    public static final String EXTRA_FORCE_WORK_MODE = "extra_force_work_mode";

    private RelativeLayout previewViewContainer = null;
    private RelativeLayout videoViewContainer = null;
    private PreviewTitleComponent titleComponent = null;
    private PreviewRecStateComponent recStateComponent = null;
    /**
     * Set to null in onDestroy; after that updateVideoLayout builds fresh layout params and
     * captureSnapshot returns false.
     */
    private XLiveVideoView videoView = null;
    private PreviewDeviceStateComponent deviceStateComponent = null;
    /**
     * Landscape copy of the device state panel; battery, storage and resolution updates are
     * written to both panels so either orientation shows the current state.
     */
    private PreviewDeviceStateComponent landDeviceStateComponent = null;
    private PreviewTimerPhotoStateComponent timerPhotoComponent = null;
    private PreviewHotKeyComponent hotKeyComponent = null;
    private PreviewMapComponent mapComponent = null;
    /**
     * The portrait and landscape main key components share the record, media file and menu
     * listeners; the landscape one is constructed in code in initViews, and the orientation
     * callbacks attach one and detach the other.
     */
    private PreviewMainKeyPortraitComponent portraitMainKeyComponent = null;
    private PreviewMainKeyLandscapeComponent landscapeMainKeyComponent = null;
    private PreviewLivePhotoComponent livePhotoComponent = null;
    private DrawerLayout drawerLayout = null;
    /**
     * Added in setupMenuFragment; the drawer listener caps its lifecycle at RESUMED while the
     * drawer is open and at STARTED while it is closed.
     */
    private MenuFragment menuFragment = null;

    /**
     * Cleared only by openDeviceFileList, so leaving for the file list keeps the device link;
     * onDestroy disconnects only while this is still true.
     */
    private boolean disconnectOnExit = true;

    private OrientationEventListener orientationListener = null;
    private SoundPool soundPool;
    /**
     * Created in onStart and cancelled and nulled in onStop; it drives the RecordTicker that
     * updates the shown record time.
     */
    private TickTimer recordTimer = null;
    private ConnectViewModel connectViewModel;
    private WorkModeListAdapter workModeAdapter;

    /**
     * Last non-empty stream path from setVideoPath; startPlayback replays it after completion or
     * an error and does nothing while it is empty.
     */
    private String videoPath = "";
    /**
     * Counts consecutive player errors and is reset to 0 when a stream prepares, so each run of
     * failures gets at most three retries.
     */
    private int retryCount = 0;

    /**
     * Reused bitmap that captureSnapshot draws the current frame into; it is replaced only when
     * the video size changes and is recycled in setRecordingStopped and onDestroy.
     */
    private Bitmap snapshot = null;

    /**
     * Last list passed to setMenus, kept so onLocationResult can show the menus again after
     * permissions are granted.
     */
    private List<LinkMenu> menuList = new ArrayList<>();

    /**
     * Set by the work-mode scroll listener while the portrait list is moving, so taps made during
     * a scroll are ignored by the click handlers.
     */
    private boolean clickBlocked;

    private final List<Double> ratioHistory = new ArrayList<>();
    private final List<Double> ratioBuffer = new ArrayList<>();

    /**
     * Ids returned by SoundPool.load in loadSoundEffects; playSound plays them and onDestroy
     * unloads them.
     */
    private int startRecordSoundId;
    private int stopRecordSoundId;
    private int captureSoundId;

    /**
     * Volatile flag read by the orientation callbacks: onPortraitOrientation re-attaches the map
     * only while it is true, and onStop and the portrait-video branch of updateVideoLayout clear
     * it.
     */
    private volatile boolean mapVisible = false;

    /**
     * Default portrait video height, 210 dp converted to pixels in setupOrientationListener, used
     * while no stream aspect ratio is known.
     */
    private int defaultVideoHeight;

    private boolean pendingResume = false;
    /**
     * Orientation last applied by onPortraitOrientation or onLandscapeOrientation; both return
     * early when it already matches, and capture and tap handling read it to pick which key
     * component to update.
     */
    private boolean isPortrait = true;
    private boolean isVideoPrepared = false;
    /**
     * True when the stream's width divided by height is below 1, set by updateResolution or by
     * updateVideoLayout once the player is prepared; it pins the sensor listener to portrait and
     * makes the portrait layout stack the keys over the video.
     */
    private volatile boolean isPortraitVideo = false;

    /**
     * Last rotation bucket seen by the orientation listener (0, 90, 180, 270, or -1 for unknown),
     * compared on each callback so repeated angles cause no new request.
     */
    private int currentRotation;

    /**
     * Audio toggling is accepted only while the presenter's work mode id is 256 or 1016; taps in
     * any other mode do nothing.
     */
    private final View.OnClickListener micKeyListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (clickBlocked) {
                return;
            }
            if (256 == mPresenter.getWorkMode().getId() || 1016 == mPresenter.getWorkMode().getId()) {
                mPresenter.toggleAudio();
            }
        }
    };

    /**
     * Snapshot taps while not recording show a tip and never reach the presenter.
     */
    private final View.OnClickListener snapshotKeyListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (clickBlocked) {
                return;
            }
            if (!mPresenter.isRecording()) {
                showTip(R.string.preview_tip_not_rec_mode);
                return;
            }
            mPresenter.captureWhileRecording();
        }
    };

    private final View.OnClickListener pipKeyListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (clickBlocked) {
                return;
            }
            mPresenter.togglePipStyle();
        }
    };

    /**
     * A plain lambda, not a SafeClickListener, so onPlayerSizeClick tests clickBlocked itself.
     */
    private final View.OnClickListener playerSizeListener = v -> onPlayerSizeClick(v);

    private final View.OnClickListener backListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (clickBlocked) {
                return;
            }
            PreviewActivity.this.finish();
        }
    };

    private final View.OnClickListener workModeClickListener = v -> onWorkModeClick(v);

    private final View.OnClickListener mediaFileClickListener = v -> onMediaFileClick(v);

    /**
     * Turns off scrolling of the work-mode list before capture or recording starts;
     * setRecording(false) and onCaptureStateChanged(false) turn it back on.
     */
    private final View.OnClickListener recordClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (clickBlocked) {
                return;
            }
            Logger.e("onRecClickListener click");
            portraitMainKeyComponent.setWorkModeListScrollable(false);
            mPresenter.captureOrRecord();
        }
    };

    private final View.OnClickListener menuClickListener = v -> onMenuClick(v);

    /**
     * Keeps the menu fragment resumed only while the drawer is open; closing also asks the
     * presenter for a fresh stream URL, and opening makes the fragment load its menus.
     */
    private final DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            getSupportFragmentManager().beginTransaction().setMaxLifecycle(menuFragment, Lifecycle.State.STARTED).commit();
            mPresenter.refreshStreamUrl();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            getSupportFragmentManager().beginTransaction().setMaxLifecycle(menuFragment, Lifecycle.State.RESUMED).commit();
            menuFragment.loadMenus();
        }
    };

    private final TextureRenderView.VideoViewOnclickListener videoViewClickListener = () -> onVideoViewClick();

    private final WorkModeListAdapter.OnWorkModeSelectListener workModeSelectListener = (position, workMode) -> onWorkModeSelected(position, workMode);

    /**
     * Called on each scroll state change of the portrait work-mode list; it returns true only when
     * the list has come to rest on a different mode and that mode has been passed to the
     * presenter.
     */
    private final PreviewMainKeyPortraitComponent.WorkModeScrollListener workModeScrollListener = new PreviewMainKeyPortraitComponent.WorkModeScrollListener() {

        @Override
        public boolean shouldSnap(RecyclerView recyclerView, int newState) {
            // Any moving state blocks clicks until the list settles again.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                clickBlocked = true;
                return false;
            }

            // scroll idle
            clickBlocked = false;
            // A mode change is refused with a tip while recording or taking a photo.
            if (mPresenter.isRecording()) {
                showTip(R.string.preview_tip_stop_rec);
                return false;

            } else if (mPresenter.isTakingPhoto()) {
                showTip(R.string.preview_tip_stop_photo);
                return false;
            }

            int position = portraitMainKeyComponent.getWorkModeListCurrentPosition();
            // Guards against an adapter with no items yet, since loadWorkModes fills it only after
            // its query finishes.
            if (workModeAdapter == null || workModeAdapter.getItems() == null) {
                return false;
            }
            WorkMode newWorkMode = workModeAdapter.getItems().get(position);
            // Settling back on the current mode is not a change, so nothing is sent to the
            // presenter.
            if (newWorkMode.equals(mPresenter.getWorkMode())) {
                return false;
            }

            mPresenter.setWorkMode(newWorkMode);
            return true;
        }
    };

    /**
     * The three player listeners are installed on the video view by startPlayback each time it
     * sets a path.
     */
    private final IMediaPlayer.OnCompletionListener completionListener = mp -> onPlayerCompletion(mp);

    private final IMediaPlayer.OnPreparedListener preparedListener = mp -> onPlayerPrepared(mp);

    private final IMediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> onPlayerError(mp, what, extra);

    /**
     * Hides the map's permission tip when the required permissions are already held; otherwise it
     * requests them with rationale, denied and result callbacks.
     */
    @Override
    public void requestPermissions() {
        if (Permissions.hasPermissions(this)) {
            mapComponent.hidePermissionTip();
            return;
        }
        NotificationPermissions.with(this).permissions(Permissions.requiredPermissions())
                .onRationale((request, permissions) -> onLocationRationale(request, permissions))
                .onDenied((denied, permissions) -> onLocationDenied(denied, permissions))
                .request((isAll, grantedList, deniedList) -> onLocationResult(isAll, grantedList, deniedList));
    }

    /**
     * Supplies the location permission text and the button labels for the rationale.
     */
    private void onLocationRationale(PermissionRequest request, List<String> permissions) {
        request.showRationale(permissions, getString(R.string.location_permission), getString(R.string.grant_permission), getString(R.string.get_permission_know));
    }

    /**
     * On denial the map shows its permission tip and the tip text gets a link that opens the app
     * settings.
     */
    private void onLocationDenied(DeniedPermissions denied, List<String> permissions) {
        mapComponent.showPermissionTip();
        showLocationPermissionTip();
    }

    /**
     * Acts only when isAll is true; a partial grant returns here and leaves the map tip in place.
     */
    private void onLocationResult(boolean isAll, List<String> grantedList, List<String> deniedList) {
        if (!isAll) {
            return;
        }

        HttpClientHelper.showToast(getString(R.string.get_permission_success));
        if (null != menuFragment) {
            // After a full grant the fragment reloads the Wi-Fi SSID and shows the cached menu
            // list again.
            menuFragment.loadWifiSsid();
            if (this.menuList != null) {
                menuFragment.showMenus(this.menuList);
            }
        }

        mapComponent.hidePermissionTip();
    }

    private void showLocationPermissionTip() {
        String beforeLink = getString(R.string.get_permission_location_remind);
        // The grant label is wrapped in a white anchor, and openAppSettings is passed to
        // TextLinks.create as the action for that text.
        String link = "<font color='#ffffff'><a href=''>" + getString(R.string.grant_permission) + "</a></font>";
        String tip = beforeLink + link;
        mapComponent.setPermissionTipText(TextLinks.create(tip, () -> openAppSettings()));
    }

    /**
     * Opens the system details page for this package so the user can grant the permission by hand.
     */
    private void openAppSettings() {
        Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        permissionIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(permissionIntent);
    }

    private void onLiveClick(View v) {
        mPresenter.toggleLivePhoto();
    }

    /**
     * Runs a chain before opening the file list: read the multi-storage state, fetch the storage
     * state, let checkStorageCard decide whether the card allows browsing and stop recording if
     * needed, normalise the result in mapStorageResult, and let openDeviceFileList start
     * DeviceFileActivity only for code 0 and data 0. FileListObserver handles the start and the
     * failures.
     */
    private void onMediaFileClick(View v) {
        if (clickBlocked) {
            return;
        }

        // Passing true acquires the session manager's wake lock; FileListObserver.onStart releases
        // it with showLoading(false).
        showLoading(true);
        mPresenter.checkMultiStorageState().flatMap(status -> {
            return queryDeviceState(status);
        }).flatMap(status -> {
            // 1000 is the value checkStorageCard writes when the card state blocks browsing, and
            // mapStorageResult receives the same value to recognise that case.
            return checkStorageCard(1000, status);
        }).flatMap(status -> {
            // 1001 replaces the data when the result is not 1000 and recording is still on, which
            // also keeps openDeviceFileList from opening the list.
            return mapStorageResult(1000, 1001, status);
        }).doOnNext(status -> {
            openDeviceFileList(status);
        }).subscribe(new FileListObserver(this).bindTo(mPresenter.getLogTag()));
    }

    /**
     * Closes the drawer if it is open; opening is refused with a tip while recording or taking a
     * photo, but closing is not.
     */
    private void onMenuClick(View v) {
        if (clickBlocked) {
            return;
        }
        if (drawerLayout.isDrawerOpen(DRAWER_GRAVITY_END)) {
            drawerLayout.closeDrawers();
        } else {
            if (mPresenter.isRecording()) {
                showTip(R.string.preview_tip_stop_rec);
            } else if (mPresenter.isTakingPhoto()) {
                showTip(R.string.preview_tip_stop_photo);
            } else {
                drawerLayout.openDrawer(DRAWER_GRAVITY_END);
            }
        }
    }

    /**
     * In landscape a tap on the video calls reset on the landscape keys, the hot keys and the
     * landscape state panel; in portrait it does nothing.
     */
    private void onVideoViewClick() {
        if (!isPortrait) {
            landscapeMainKeyComponent.reset();
            hotKeyComponent.reset();
            landDeviceStateComponent.reset();
        }
    }

    /**
     * Tap on a work-mode list item; it applies the same recording and photo guards as the scroll
     * path, then selects the item in the list before telling the presenter.
     */
    private void onWorkModeSelected(int position, WorkMode workMode) {
        if (mPresenter.isRecording()) {
            showTip(R.string.preview_tip_stop_rec);
            return;
        } else if (mPresenter.isTakingPhoto()) {
            showTip(R.string.preview_tip_stop_photo);
            return;
        }

        if (workMode.equals(mPresenter.getWorkMode())) {
            return;
        }

        portraitMainKeyComponent.selectWorkMode(position);
        mPresenter.setWorkMode(workMode);
    }

    /**
     * When the player reports completion the stream is started again from videoPath.
     */
    private void onPlayerCompletion(IMediaPlayer mp) {
        startPlayback();
    }

    /**
     * Once prepared the real video size is known, so the layout is recomputed and the error count
     * cleared.
     */
    private void onPlayerPrepared(IMediaPlayer mp) {
        isVideoPrepared = true;
        retryCount = 0;
        updateVideoLayout(isPortrait());
    }

    /**
     * Returning true reports the error as handled to the player. Example: four errors in a row
     * give retries after the first three and only a log after the fourth, until a successful
     * prepare resets the count.
     */
    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        retryCount++;
        if (retryCount <= 3) {
            startPlayback();
        } else {
            Logger.t("DX Ultra").warn("player retry three times, will not retry again");
        }
        return true;
    }

    /**
     * Requests the opposite sensor orientation; the component changes for each orientation are
     * made in onPortraitOrientation and onLandscapeOrientation.
     */
    private void onPlayerSizeClick(View v) {
        if (clickBlocked) {
            return;
        }

        if (isPortrait()) {
            setLandscapeOrientation();
        } else {
            setPortraitOrientation();
        }
    }

    /**
     * Landscape work-mode switch button, guarded by clickBlocked like the other keys.
     */
    private void onWorkModeClick(View v) {
        if (clickBlocked) {
            return;
        }
        switchWorkMode();
    }

    /**
     * The status from checkMultiStorageState is ignored; the chain continues with the presenter's
     * storage state request.
     */
    private ObservableSource<LinkResult<Integer>> queryDeviceState(LinkResult<Integer> status) throws Exception {
        return mPresenter.fetchStorageState();
    }

    /**
     * Builds the next result from presenter state rather than from the incoming status. When the
     * storage state is not a supported mode and the device is not multi-storage, it shows a card
     * tip for states 1, 7 and 8 and returns data set to expect; otherwise it passes code 0 and
     * data 0 on, or first switches recording off while recording.
     */
    private ObservableSource<LinkResult<Integer>> checkStorageCard(int expect, LinkResult<Integer> status) throws Exception {
        LinkResult<Integer> result = new LinkResult<>();
        result.setCode(0);
        result.setData(0);

        // Example: state 1 on a single-storage device shows the no-card tip and sets data 1000;
        // mapStorageResult keeps 1000 and openDeviceFileList returns without opening anything.
        if (!mPresenter.isSupportedMode(mPresenter.getStorageState()) && !mPresenter.isMultiStorage()) {
            switch (mPresenter.getStorageState()) {
                case 1: {
                    showTip(R.string.tip_tf_card_none);
                    break;
                }
                case 7:
                case 8: {
                    showTip(R.string.tip_tf_card_error);
                    break;
                }
            }
            result.setData(expect);
        } else {
            if (mPresenter.isRecording()) {
                // While recording, the recording switch request with 0 runs first, and its result,
                // not the default one, continues the chain.
                return mPresenter.setRecordingSwitch(String.valueOf(0), false);
            } else {
                return Observable.just(result);
            }
        }
        return Observable.just(result);
    }

    /**
     * Copies the status, and only when its data is not expect: while still recording the data
     * becomes recordingState, otherwise the code is forced to 0 and the data kept. Example: data 0
     * while not recording gives code 0 and data 0, which opens the list; data 0 while recording
     * gives data 1001, which does not.
     */
    private ObservableSource<LinkResult<Integer>> mapStorageResult(int expect, int recordingState, LinkResult<Integer> status) throws Exception {
        LinkResult<Integer> result = new LinkResult<>();
        result.setCode(status.getCode());
        result.setData(status.getData());
        if (status.getData() != expect) {
            if (mPresenter.isRecording()) {
                result.setData(recordingState);
            } else {
                result.setCode(0);
            }
        }
        return Observable.just(result);
    }

    /**
     * Proceeds only on code 0 and data 0. It passes the current mode id and record state to
     * DeviceFileActivity, then releases the player and finishes this screen.
     */
    private void openDeviceFileList(LinkResult<Integer> status) throws Exception {
        if (status.getCode() != 0
                || status.getData() != 0) {
            return;
        }

        Intent intent = new Intent(PreviewActivity.this, DeviceFileActivity.class);
        intent.putExtra(PreviewActivity.EXTRA_TARGET_WORK_MODE, mPresenter.getWorkMode().getId());
        intent.putExtra(PreviewActivity.EXTRA_RECORD_STATE, mPresenter.getRecordState());
        startActivity(intent);

        // Must be cleared before finish(), since onDestroy reads it to decide whether to
        // disconnect the device link.
        disconnectOnExit = false;
        videoView.release();
        finish();
    }

    /**
     * Called from doFinally of the photo-mode query, so the adapter is filled whether the query
     * succeeds or fails; with one mode or fewer the landscape mode switch is hidden.
     */
    private void updateWorkModeList(List<WorkMode> modes) throws Exception {
        workModeAdapter.setItems(modes);
        workModeAdapter.notifyDataSetChanged();
        if (workModeAdapter.getItems().size() <= 1) {
            landscapeMainKeyComponent.hideWorkModeSwitch();
        }
    }

    /**
     * Adds WorkModes.TIMED_CAPTURE only when the query reports code 0 and non-zero data; any other
     * result leaves the list as it was.
     */
    private static void collectNonZeroResults(List<WorkMode> modes, LinkResult<Integer> result) throws Exception {
        if (result.getCode() != 0) {
            return;
        }
        if (result.getData() == 0) {
            return;
        }
        modes.add(WorkModes.TIMED_CAPTURE);
    }

    /**
     * Switches between the first two adapter items: mode 256 selects index 1 and mode 512 selects
     * index 0, and any other mode is left unchanged. The adapter needs at least two items here,
     * which matches updateWorkModeList hiding the landscape switch when it holds one or fewer.
     */
    private void switchWorkMode() {
        WorkMode workMode = mPresenter.getWorkMode();
        if (mPresenter.isRecording()) {
            showTip(R.string.preview_tip_stop_rec);
            return;
        }

        int id = workMode.getId();
        if (id == 256) {
            portraitMainKeyComponent.selectWorkMode(1);
            landscapeMainKeyComponent.selectVideoMode();
            mPresenter.setWorkMode(workModeAdapter.getItems().get(1));
        } else if (id == 512) {
            portraitMainKeyComponent.selectWorkMode(0);
            landscapeMainKeyComponent.selectPhotoMode();
            mPresenter.setWorkMode(workModeAdapter.getItems().get(0));
        }
    }

    /**
     * Syncs the landscape mode switch with the presenter's mode after a rotation; ids other than
     * 256 and 512 leave it unchanged.
     */
    private void applyLandscapeWorkMode(WorkMode workMode) {
        int id = workMode.getId();
        if (id == 256) {
            landscapeMainKeyComponent.selectPhotoMode();
        } else if (id == 512) {
            landscapeMainKeyComponent.selectVideoMode();
        }
    }

    /**
     * Returns every run of digits as an Integer, but only when the string contains '*'; null,
     * empty or star-less input gives an empty array. Example: "1920*1080" gives [1920, 1080].
     */
    private Integer[] parseResolution(String resolution) {
        if (TextUtils.isEmpty(resolution) || !resolution.contains("*")) {
            return new Integer[0];
        }

        List<Integer> result = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d+").matcher(resolution);
        while (matcher.find()) {
            result.add(Integer.parseInt(matcher.group()));
        }

        return result.toArray(new Integer[0]);
    }

    /**
     * The adapter starts empty and loadWorkModes fills it later, which is why the scroll listener
     * checks for missing items.
     */
    private void setupWorkModeList() {
        workModeAdapter = new WorkModeListAdapter();
        workModeAdapter.setOnWorkModeSelectListener(workModeSelectListener);
        portraitMainKeyComponent.setWorkModeListScrollListener(workModeScrollListener);
        portraitMainKeyComponent.setWorkModeListAdapter(workModeAdapter);
    }

    /**
     * Sets up an orientation listener that records the device angle in 90-degree buckets and,
     * while system auto-rotate is on, reacts to each new bucket by locking portrait for portrait
     * video or handing orientation back to the system.
     */
    private void setupOrientationListener() {
        defaultVideoHeight = DensityUtil.dpToPx(this, 210.0F);

        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_FASTEST) {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onOrientationChanged(int orientation) {
                int lastRotation = currentRotation;

                // -1 is OrientationEventListener's unknown value, reported when the device lies
                // flat; storing it makes the next real angle count as a change.
                if (orientation == -1) {
                    currentRotation = -1;
                    return;
                }

                // Angles within 10 degrees of 0 give 0; between 10 and 350 only the windows from
                // 81 to 99, 171 to 189 and 261 to 279 update the bucket, and other angles keep the
                // previous one. Example: 95 gives 90, 130 keeps the last value, 355 gives 0.
                if (orientation <= 350 && orientation >= 10) {
                    if (orientation > 80 && orientation < 100) {
                        currentRotation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        currentRotation = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        currentRotation = 270;
                    }
                } else {
                    currentRotation = 0;
                }

                // When auto-rotate is off, the bucket above is still recorded but no orientation
                // is requested.
                try {
                    int screenMode = Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                    if (screenMode == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    // If the setting is missing the stack trace is printed and the listener goes
                    // on as if auto-rotate were on.
                    e.printStackTrace();
                }

                if (lastRotation == currentRotation) {
                    return;
                }

                // Portrait video is locked to portrait; otherwise UNSPECIFIED lets the system
                // follow the sensor again, replacing a fixed request made by the size key.
                if (isPortraitVideo) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };

        orientationListener.enable();
    }

    /**
     * Loads the start, stop and capture sounds once into a default SoundPool; playSound plays them
     * by id.
     */
    private void loadSoundEffects() {
        soundPool = new SoundPool.Builder().build();
        startRecordSoundId = soundPool.load(this, R.raw.startrecord, 1);
        stopRecordSoundId = soundPool.load(this, R.raw.stoprecord, 1);
        captureSoundId = soundPool.load(this, R.raw.captrue, 1);
    }

    /**
     * Finds and initialises the preview components and wires every click listener; the landscape
     * main key component is built here but is attached only when the screen turns landscape.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.preview_root_container);
        previewViewContainer = findViewById(R.id.preview_view_container);
        videoViewContainer = findViewById(R.id.preview_video_view_container);
        titleComponent = findViewById(R.id.preview_component_title);
        recStateComponent = findViewById(R.id.preview_component_rec_state);
        videoView = findViewById(R.id.preview_video_view);
        deviceStateComponent = findViewById(R.id.preview_component_device_state);
        landDeviceStateComponent = findViewById(R.id.preview_component_device_state_land);
        timerPhotoComponent = findViewById(R.id.preview_component_timer_photo_state);
        hotKeyComponent = findViewById(R.id.preview_component_hotkey);
        mapComponent = findViewById(R.id.preview_component_map_container);
        portraitMainKeyComponent = findViewById(R.id.preview_component_main_key_portrait);
        landscapeMainKeyComponent = new PreviewMainKeyLandscapeComponent(this);
        livePhotoComponent = findViewById(R.id.ppc_live);
        // Hidden until setLivePhotoState reports live photo support.
        livePhotoComponent.hide();

        titleComponent.init();
        recStateComponent.init();
        deviceStateComponent.init();
        timerPhotoComponent.init();
        hotKeyComponent.init();
        mapComponent.init();
        portraitMainKeyComponent.init();
        landscapeMainKeyComponent.init();

        drawerLayout.addDrawerListener(drawerListener);
        titleComponent.setOnBackListener(backListener);
        videoView.setVideoViewOnclickListener(videoViewClickListener);
        hotKeyComponent.setMicKeyClickListener(micKeyListener);
        hotKeyComponent.setSnapshotKeyClickListener(snapshotKeyListener);
        hotKeyComponent.setPIPKeyClickListener(pipKeyListener);
        hotKeyComponent.setPlayerSizeCtrlKeyClickListener(playerSizeListener);
        portraitMainKeyComponent.setMediaFileClickListener(mediaFileClickListener);
        portraitMainKeyComponent.setRecordClickListener(recordClickListener);
        portraitMainKeyComponent.setMenuClickListener(menuClickListener);
        landscapeMainKeyComponent.setWorkModeClickListener(workModeClickListener);
        landscapeMainKeyComponent.setMediaFileClickListener(mediaFileClickListener);
        landscapeMainKeyComponent.setRecordClickListener(recordClickListener);
        landscapeMainKeyComponent.setMenuClickListener(menuClickListener);
        livePhotoComponent.setLiveClickListener(v -> onLiveClick(v));
    }

    /**
     * Sizes the drawer to the screen's shorter side so it fits in both orientations, then adds
     * MenuFragment capped at RESUMED; the drawer listener lowers it to STARTED once the drawer
     * closes. Example: a 1080 by 2340 display gives a drawer 1080 px wide.
     */
    private void setupMenuFragment() {
        NavigationView menuContainer = findViewById(R.id.preview_menu_container);
        ViewGroup.LayoutParams lp = menuContainer.getLayoutParams();
        lp.width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        menuContainer.setLayoutParams(lp);

        menuFragment = new MenuFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.preview_menu_container, menuFragment)
                .setMaxLifecycle(menuFragment, Lifecycle.State.RESUMED).commit();
    }

    /**
     * Missing extras default to auto refresh on, work mode 512 and record state 0; with no intent
     * at all only work mode 256 is set and a warning is logged.
     */
    private void handleIntentExtras() {
        if (getIntent() != null) {
            boolean forceWorkMode = getIntent().getBooleanExtra(EXTRA_FORCE_WORK_MODE, true);
            int targetWorkMode = getIntent().getIntExtra(EXTRA_TARGET_WORK_MODE, 512);
            int recordState = getIntent().getIntExtra(EXTRA_RECORD_STATE, 0);

            mPresenter.setAutoRefresh(forceWorkMode);
            mPresenter.setWorkModeById(targetWorkMode);
            mPresenter.setRecordState(recordState);
        } else {
            mPresenter.setWorkModeById(256);
            Logger.t("DX Ultra").warn("preview activity page get null intent");
        }
    }

    /**
     * SENSOR_PORTRAIT keeps the screen portrait while still letting the sensor pick between the
     * two portrait rotations.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setLandscapeOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Clears isVideoPrepared before setting the path, so updateVideoLayout uses the default size
     * until the new stream prepares; with an empty path nothing is started.
     */
    private void startPlayback() {
        isVideoPrepared = false;
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setVideoPath(videoPath);
        }
    }

    /**
     * Sizes the video view from the stream's width/height ratio once the player is prepared;
     * before that it uses full width with the default height in portrait, or full screen in
     * landscape. It also updates isPortraitVideo, and for portrait video in portrait it restacks
     * the hot keys and main keys at the bottom over the video.
     */
    private void updateVideoLayout(boolean portrait) {
        float scale = 0;
        RelativeLayout.LayoutParams lp;
        if (videoView != null) {
            if (isVideoPrepared) {
                int videoWidth = videoView.getVideoWidth();
                int videoHeight = videoView.getVideoHeight();
                // A prepared stream reporting a zero dimension leaves the layout unchanged, which
                // also avoids dividing by zero.
                if (videoWidth == 0 || videoHeight == 0) {
                    return;
                }
                scale = (float) videoWidth / videoHeight;
                isPortraitVideo = scale < 1.0f;
            }
            lp = (RelativeLayout.LayoutParams) (videoView.getLayoutParams());
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        if (portrait) {
            // -1 is MATCH_PARENT.
            lp.width = -1;
            if (videoView != null && isVideoPrepared) {
                int videoWindowWidth = getResources().getDisplayMetrics().widthPixels;
                // Landscape-shaped stream in portrait: full width, height from the ratio. Example:
                // a 1080 px wide screen and a 16:9 stream (scale about 1.78) give a height of 607
                // px.
                if (scale >= 1.0) {
                    int videoHeight = (int) (videoWindowWidth / scale);
                    if (videoHeight > 0) {
                        lp.height = videoHeight;
                    } else {
                        lp.height = defaultVideoHeight;
                    }
                } else {
                    // Portrait-shaped stream: fit inside the screen minus any navigation bar,
                    // matching width when the stream is relatively wider than that area and height
                    // otherwise, then centre it. Example: an area of 1080 by 2200 (ratio about
                    // 0.49) and a 9:16 stream (0.5625) match width, giving 1080 by 1920.
                    int[] previewSize = getPreviewSize();
                    if (scale >= (previewSize[0] * 1.0f) / previewSize[1]) {
                        lp.width = (int) (previewSize[0] * 1.0f);
                        lp.height = (int) (lp.width / scale);
                    } else {
                        lp.height = (int) (previewSize[1] * 1.0f);
                        lp.width = (int) (scale * lp.height);
                    }
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
            } else {
                lp.height = defaultVideoHeight;
            }
        } else {
            // Landscape: full height with width from the ratio, centred. Example: a 1080 px high
            // screen and a 16:9 stream give a width of 1920 px.
            lp.height = -1;
            int videoWindowHeight = getResources().getDisplayMetrics().heightPixels;
            if (videoView != null && isVideoPrepared) {
                int videoWidth = (int) (videoWindowHeight * scale);
                // A non-positive computed width falls back to MATCH_PARENT.
                if (videoWidth > 0) {
                    lp.width = videoWidth;
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                lp.width = -1;
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        if (videoView != null) {
            videoView.setLayoutParams(lp);
        }

        // For portrait video the map is removed, and in portrait the hot keys move to the bottom
        // of the parent with the main keys directly above them, so both overlay the centred video
        // instead of sitting below it; the old BELOW and ALIGN_PARENT_BOTTOM rules are removed
        // first.
        if (isPortraitVideo) {
            mapVisible = false;
            mapComponent.detachFrom(previewViewContainer);
            if (portrait) {
                ((RelativeLayout.LayoutParams) hotKeyComponent.getLayoutParams()).removeRule(RelativeLayout.BELOW);
                hotKeyComponent.detachFrom(previewViewContainer);
                ((RelativeLayout.LayoutParams) portraitMainKeyComponent.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                portraitMainKeyComponent.detachFrom(previewViewContainer);

                RelativeLayout.LayoutParams hotKeyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                hotKeyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                hotKeyComponent.attachTo(previewViewContainer, hotKeyLayoutParams);
                hotKeyComponent.relayout();

                RelativeLayout.LayoutParams mainKeyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mainKeyLayoutParams.addRule(RelativeLayout.ABOVE, hotKeyComponent.getId());
                portraitMainKeyComponent.attachTo(previewViewContainer, mainKeyLayoutParams);
            }
        }
    }

    /**
     * Screen width and height in pixels, with the navigation bar height subtracted from the height
     * when hasNavigationBar reports a bar.
     */
    private int[] getPreviewSize() {
        int[] size = new int[2];
        size[0] = getResources().getDisplayMetrics().widthPixels;
        size[1] = getResources().getDisplayMetrics().heightPixels - (hasNavigationBar() ? getNavigationBarHeight() : 0);
        return size;
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    /**
     * Reads the platform navigation_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    /**
     * Starts from the platform config_showNavigationBar flag, then lets the qemu.hw.mainkeys
     * system property override it: "1" means no bar and "0" means a bar. SystemProperties is
     * reached by reflection, and any failure there keeps the config value.
     */
    private boolean hasNavigationBar() {
        boolean hasNavigationBar = false;

        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }

        return hasNavigationBar;
    }

    /**
     * Plays at full volume on both channels, priority 0, no loop and normal rate; after onDestroy
     * has released the pool it does nothing.
     */
    private void playSound(int soundId) {
        if (soundPool != null) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    private int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(
                    typedValue.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Formats a millisecond value for the record state label.
     */
    private void showRecordTime(long currentRecordTime) {
        String time = formatDuration(currentRecordTime);
        recStateComponent.setRecTime(time);
    }

    /**
     * Starts the record clock, only in WorkModes.VIDEO. timeOffset is in seconds and optionValue
     * is used as minutes, so the offset wraps at that length, and negative inputs count as 0.
     * Example: offset 150 s with optionValue 2 gives 150 % 120 = 30 s, shown as 00:30, with a
     * limit of 120000 ms.
     */
    private void startRecordTimer(long timeOffset) {
        if (!WorkModes.VIDEO.equals(mPresenter.getWorkMode())) {
            return;
        }

        long offsetSeconds = Math.max(timeOffset, 0L);
        int optionValue = Math.max(mPresenter.getOptionValue(), 0);
        int timeLapseInterval = Math.max(mPresenter.getTimeLapseInterval(), 0);
        long maxRecordTime = optionValue * 60000L;
        long timeOffsetMillis = (optionValue > 0 ? offsetSeconds % (60L * optionValue) : offsetSeconds) * 1000L;
        long currentFileRecTime;
        long segmentTime;

        // With time lapse the shown time grows by one second only each time the tick counter
        // reaches interval times frame rate times 1000. Example: interval 2 and frame rate 30 give
        // 60000, so 60 ticks pass per shown second; without time lapse every tick adds one second.
        if (timeLapseInterval > 0) {
            currentFileRecTime = (optionValue != 0) ? timeOffsetMillis % (optionValue * 60000L) : 0L;
            segmentTime = (long) timeLapseInterval * mPresenter.getFrameRate() * 1000L;
        } else {
            currentFileRecTime = 0L;
            segmentTime = 1000L;
        }

        showRecordTime(timeOffsetMillis);
        recordTimer.start(1000, new RecordTicker(this, maxRecordTime, segmentTime, currentFileRecTime, timeOffsetMillis));
    }

    /**
     * Holds the activity through a WeakReference so a running timer does not keep a finished
     * screen reachable. Each tick adds 1000 to tickCounter; on reaching intervalMillis the counter
     * resets and elapsedMillis grows by 1000.
     */
    private static class RecordTicker implements TickTimer.OnTick<Long> {

        private WeakReference<PreviewActivity> activityRef;
        private long limitMillis;
        private long intervalMillis;
        private long tickCounter;
        private long elapsedMillis;

        RecordTicker(PreviewActivity activity, long limitMillis, long intervalMillis, long tickCounter, long elapsedMillis) {
            activityRef = new WeakReference<>(activity);
            this.limitMillis = limitMillis;
            this.intervalMillis = intervalMillis;
            this.tickCounter = tickCounter;
            this.elapsedMillis = elapsedMillis;
        }

        @Override
        public void accept(Long aLong) {

            tickCounter += 1000;
            if (tickCounter >= intervalMillis) {
                tickCounter = 0;
                elapsedMillis += 1000;
                // When elapsedMillis reaches a non-zero limit it wraps to 0 and a new thumbnail is
                // taken. Example: with a limit of 120000 the display returns to 00:00 after 02:00;
                // a limit of 0 never wraps.
                if (elapsedMillis >= limitMillis && limitMillis != 0) {
                    elapsedMillis = 0;
                    activityRef.get().refreshThumbnail();
                }
            }

            // The display update is skipped once the activity has been collected.
            if (activityRef.get() != null) {
                activityRef.get().showRecordTime(elapsedMillis);
            }
        }
    }

    /**
     * Shows hours only when there are any. Example: 3725000 ms is 3725 s, giving 01:02:05; 65000
     * ms gives 01:05.
     */
    private static String formatDuration(long time) {
        long seconds = time / 1000;
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hour = seconds / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    /**
     * Every change in the shown Wi-Fi state also asks the presenter for a fresh stream URL.
     */
    @Override
    protected void showWifiConnectionState(boolean connected) {
        super.showWifiConnectionState(connected);
        mPresenter.refreshStreamUrl();
    }

    /**
     * Losing Wi-Fi posts UNCONNECT on the shared connect event and closes the preview.
     */
    @Override
    protected void onWifiConnectionChanged(boolean wifiConnected) {
        super.onWifiConnectionChanged(wifiConnected);
        if (!wifiConnected) {
            showTip(R.string.wifi_disconnected);
            connectViewModel.getConnectEvent().postValue(ConnectEvent.UNCONNECT);
            finish();
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @NonNull
    @Override
    protected PreviewPresenter createPresenter() {
        return new PreviewPresenter(this);
    }

    /**
     * Capture start locks the work-mode list, shows the timer-photo state and switches the key of
     * the current orientation; capture end reverses this, plays the capture sound and refreshes
     * the media thumbnail from the current frame.
     */
    @Override
    public void onCaptureStateChanged(boolean capturing) {
        menuFragment.showLoading(capturing);
        if (capturing) {
            portraitMainKeyComponent.setWorkModeListScrollable(false);
            timerPhotoComponent.show();
            if (isPortrait) {
                portraitMainKeyComponent.onCaptureStart();
            } else {
                landscapeMainKeyComponent.onCaptureStart();
            }
        } else {
            playSound(captureSoundId);
            refreshThumbnail();
            portraitMainKeyComponent.setWorkModeListScrollable(true);
            timerPhotoComponent.hide();
            if (isPortrait) {
                portraitMainKeyComponent.onCaptureStop();
            } else {
                landscapeMainKeyComponent.onCaptureStop();
            }
        }
    }

    /**
     * Loads the preview with the same true flag that onStart uses.
     */
    public void startLiveView() {
        mPresenter.loadPreview(true);
    }

    @Override
    public void setResolutionText(String resolution) {
        deviceStateComponent.setResolutionText(resolution);
        landDeviceStateComponent.setResolutionText(resolution);
    }

    /**
     * The list is cached in menuList even when the fragment does not exist yet, so it can be shown
     * later.
     */
    @Override
    public void setMenus(List<LinkMenu> menus) {
        menuList = menus;
        if (menuFragment != null) {
            menuFragment.showMenus(menus);
        }
    }

    /**
     * LinkCode.BatteryState 0 (full) to 6 (charging) map to battery icons on both the portrait and
     * landscape views. Other values leave the icons as they are.
     */
    @Override
    public void setDeviceState(int state) {
        switch (state) {
            case 5:
                deviceStateComponent.showBatteryEmpty();
                landDeviceStateComponent.showBatteryEmpty();
                break;
            case 4:
                deviceStateComponent.showBatteryLow();
                landDeviceStateComponent.showBatteryLow();
                break;
            case 3:
                deviceStateComponent.showBatteryHalf();
                landDeviceStateComponent.showBatteryHalf();
                break;
            case 2:
                deviceStateComponent.showBatteryMid();
                landDeviceStateComponent.showBatteryMid();
                break;
            case 1:
                deviceStateComponent.showBatteryHigh();
                landDeviceStateComponent.showBatteryHigh();
                break;
            case 0:
                deviceStateComponent.showBatteryFull();
                landDeviceStateComponent.showBatteryFull();
                break;
            case 6:
                deviceStateComponent.showBatteryCharging();
                landDeviceStateComponent.showBatteryCharging();
                break;
        }
    }

    /**
     * Empty paths are ignored and the stored path kept; a new path restarts playback through
     * startPlayback.
     */
    @Override
    public void setVideoPath(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            this.videoPath = videoPath;
            startPlayback();
        }
    }

    @Override
    public boolean isVideoPrepared() {
        return isVideoPrepared;
    }

    /**
     * The list starts with WorkModes.VIDEO, may gain WorkModes.TIMED_CAPTURE from the photo-mode
     * query, and is pushed to the adapter in doFinally; the disposable is handed to the presenter.
     */
    @Override
    public void loadWorkModes(List<LinkMenu> menus) {
        List<WorkMode> workModes = new ArrayList<>();
        workModes.add(WorkModes.VIDEO);

        Disposable disposable = LinkCommands.queryPhotoModeSupport().compose(RxSchedulers.ioToMain())
                .doFinally(() -> updateWorkModeList(workModes))
                .subscribe(result -> collectNonZeroResults(workModes, result));

        mPresenter.addDisposable(disposable);
    }

    /**
     * The presenter calls this with whether the camera has the PiP style menu (1014); the first
     * commit named the method setMicKeyVisible and its keys showMicKey/hideMicKey, which the hot
     * key component has as its PiP key.
     */
    @Override
    public void setPipVisible(boolean visible) {
        if (visible) {
            hotKeyComponent.showPipKey();
        } else {
            hotKeyComponent.hidePipKey();
        }
    }

    /**
     * The live state is set before the visibility change, so the toggle already shows the right
     * state when it appears.
     */
    @Override
    public void setLivePhotoState(boolean supportLivePhoto, boolean liveOn) {
        livePhotoComponent.setLiveStatue(liveOn);
        if (!supportLivePhoto) {
            livePhotoComponent.hide();
        } else {
            livePhotoComponent.show();
        }
    }

    /**
     * On success the toggle is updated and the stream URL refreshed; on failure only a tip is
     * shown and the toggle stays as it was.
     */
    @Override
    public void showLivePhotoResult(boolean success, boolean liveOn) {
        if (!success) {
            showTip(R.string.setting_fail);
            return;
        }
        showTip(liveOn ? R.string.live_photo_on : R.string.live_photo_off);
        livePhotoComponent.setLiveStatue(liveOn);
        mPresenter.refreshStreamUrl();
    }

    /**
     * Only logs, and only for state 0.
     */
    @Override
    public void updateMapState(int state) {
        if (state == 0) {
            Logger.d("DX Ultra", "updateMapState state :" + state);
        }
    }

    /**
     * States 0 and 1 update both state panels, and 1 also shows the no-card tip unless the device
     * is multi-storage; 2 shows card full, 5 to 8 show a card error, and other states change
     * nothing.
     */
    @Override
    public void setStorageState(int state) {
        switch (state) {
            case 0:
                deviceStateComponent.showStorageOk();
                landDeviceStateComponent.showStorageOk();
                break;
            case 1:
                deviceStateComponent.showStorageNone();
                landDeviceStateComponent.showStorageNone();
                if (!mPresenter.isMultiStorage()) {
                    showTip(R.string.tip_tf_card_none);
                }
                break;
            case 2:
                showTip(R.string.tip_tf_card_full);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                showTip(R.string.tip_tf_card_error);
                break;
        }
    }

    /**
     * Drops the snapshot bitmap, recycling it first if still live, so the next captureSnapshot
     * allocates a new one.
     */
    @Override
    public void setRecordingStopped() {
        if (snapshot != null) {
            if (!snapshot.isRecycled()) {
                snapshot.recycle();
                snapshot = null;
            } else {
                snapshot = null;
            }
        }
    }

    @Override
    public void showTip(int resId) {
        HttpClientHelper.showToast(getString(resId));
    }

    /**
     * Shows nothing on screen: true acquires and false releases the session manager's wake lock,
     * and onMediaFileClick and FileListObserver pair the two calls.
     */
    @Override
    public void showLoading(boolean keepAlive) {
        if (keepAlive) {
            SessionManager.getInstance().acquireWakeLock();
        } else {
            SessionManager.getInstance().releaseWakeLock();
        }
    }

    /**
     * Only the first two numbers count. Example: "720*1280" gives 0.5625, which marks the stream
     * as portrait video for the orientation listener and the layout; strings with fewer than two
     * numbers are ignored.
     */
    @Override
    public void updateResolution(String resolution) {
        Integer[] numbers = parseResolution(resolution);
        if (numbers.length < 2) {
            return;
        }

        float scale = (float) numbers[0] / (float) numbers[1];
        isPortraitVideo = scale < 1.0f;
    }

    /**
     * Maps device notification ids to presenter calls and UI updates after the base class has
     * handled them; ids not listed do nothing here.
     */
    @Override
    public void handleLinkNotify(int notifyId, String param) {
        super.handleLinkNotify(notifyId, param);
        Logger.t("DX Ultra").debug("onDeviceNotification cmd: %s data:%s", notifyId, param);

        switch (notifyId) {
            // 100 forces WorkModes.VIDEO and sets the recording state to "1" unless the presenter
            // already reports recording.
            case 100: {
                WorkMode videoMode = WorkModes.VIDEO;
                if (mPresenter.getWorkMode().getId() != videoMode.getId()) {
                    mPresenter.setWorkMode(videoMode);
                }
                if (!mPresenter.isRecording()) {
                    mPresenter.setRecordingState("1");
                }
                break;
            }
            // 101 and 103 both set the recording state to "0".
            case 101:
            case 103:
                mPresenter.setRecordingState(String.valueOf(0));
                break;
            case 102:
                showTip(R.string.preview_tip_lock);
                break;
            // 104 cancels the record clock and starts it again from 0 seconds.
            case 104:
                recordTimer.cancel();
                onRecordTimeChanged(0);
                break;
            case 105:
                mPresenter.takePicture();
                break;
            case 106:
            case 107:
                mPresenter.reloadMenuWithLoading(false);
                break;
            // 108, 110, 111 and 112 each show a card tip, stop recording in the presenter and in
            // the view with userAction false, so no stop sound or thumbnail refresh, and refresh
            // the stream URL.
            case 108:
                showTip(R.string.tip_tf_card_error);
                mPresenter.setStorageState(8);
                mPresenter.setRecording(false);
                setRecording(false, false);
                mPresenter.refreshStreamUrl();
                break;
            // 109 marks storage as fine, refreshes the stream and makes the menu reload its
            // storage space.
            case 109:
                setStorageState(0);
                showTip(R.string.tip_tf_card_inserted);
                mPresenter.refreshStreamUrl();
                if (menuFragment != null) {
                    menuFragment.loadStorageSpace();
                }
                break;
            case 110:
                setStorageState(1);
                showTip(R.string.tip_tf_card_none);
                mPresenter.setStorageState(1);
                mPresenter.setRecording(false);
                setRecording(false, false);
                mPresenter.refreshStreamUrl();
                if (menuFragment != null) {
                    menuFragment.loadStorageSpace();
                }
                break;
            case 111:
                showTip(R.string.preview_tip_tf_card_slow);
                mPresenter.setRecording(false);
                setRecording(false, false);
                mPresenter.refreshStreamUrl();
                break;
            case 112:
                showTip(R.string.tip_tf_card_full);
                mPresenter.setStorageState(2);
                mPresenter.setRecording(false);
                setRecording(false, false);
                mPresenter.refreshStreamUrl();
                break;
            case 113:
                mPresenter.loadPreview(false);
                mPresenter.refreshStreamUrl();
                break;
            case 114:
            case 115:
                mPresenter.reloadMenuWithLoading(false);
                break;
            // 116 sets the video mode by id in the presenter and then applies it to the view
            // directly through setWorkMode.
            case 116: {
                WorkMode videoMode = WorkModes.VIDEO;
                mPresenter.setWorkModeById(videoMode.getId());
                mPresenter.refreshMenuState();
                mPresenter.refreshStreamUrl();
                setWorkMode(videoMode);
                break;
            }
            case 117:
                mPresenter.setWorkMode(WorkModes.TIMED_CAPTURE);
                break;
            case 118:
                mPresenter.setWorkMode(WorkModes.PHOTO);
                break;
            // 120 and 124 post UNCONNECT and close the preview; 121 also shows the Wi-Fi tip
            // first.
            case 120:
            case 124:
                connectViewModel.getConnectEvent().postValue(ConnectEvent.UNCONNECT);
                finish();
                break;
            case 121:
                showTip(R.string.wifi_disconnected);
                connectViewModel.getConnectEvent().postValue(ConnectEvent.UNCONNECT);
                finish();
                break;
            // 122 carries a state for setDeviceState; an empty or non-numeric param makes the
            // presenter fetch the live status instead. Example: "3" calls setDeviceState(3).
            case 122: {
                if (TextUtils.isEmpty(param)) {
                    mPresenter.addDisposable(mPresenter.fetchLiveStatus().subscribe());
                } else {
                    try {
                        int state = Integer.parseInt(param);
                        setDeviceState(state);
                    } catch (Exception e) {
                        mPresenter.addDisposable(mPresenter.fetchLiveStatus().subscribe());
                    }
                }
                break;
            }
            case 123:
                mPresenter.loadPreview(true);
                break;
            case 125:
                showTip(R.string.preview_tip_capture_ok);
                break;
            default:
                break;
        }
    }

    /**
     * userAction decides whether a sound plays and, on stop, whether the thumbnail is refreshed;
     * notification-driven stops pass false. Recording locks the menu drawer closed and stops the
     * mode list from scrolling; stopping unlocks both, cancels the record clock and resets the
     * record state display.
     */
    @Override
    public void setRecording(boolean recording, boolean userAction) {
        if (recording) {
            if (userAction) {
                playSound(startRecordSoundId);
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, DRAWER_GRAVITY_END);
            portraitMainKeyComponent.setWorkModeListScrollable(false);
            portraitMainKeyComponent.setRecordState(true);
            landscapeMainKeyComponent.setRecordState(true);
            recStateComponent.show();
            recStateComponent.startBlink();
            // The pause timer appears only when the presenter reports live photo support.
            if (mPresenter.supportsLivePhoto()) {
                recStateComponent.showPauseTimer();
            }
        } else {
            if (userAction) {
                playSound(stopRecordSoundId);
                refreshThumbnail();
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, DRAWER_GRAVITY_END);
            portraitMainKeyComponent.setWorkModeListScrollable(true);
            portraitMainKeyComponent.setRecordState(false);
            landscapeMainKeyComponent.setRecordState(false);
            recordTimer.cancel();
            recStateComponent.hideTimeLapse();
            recStateComponent.stopBlink();
            recStateComponent.hideTimer();
            recStateComponent.resetTimer();
        }
    }

    /**
     * The time-lapse badge follows the presenter's interval: shown only when it is above 0.
     */
    @Override
    public void updateTimeLapseVisibility() {
        if (mPresenter.getTimeLapseInterval() > 0) {
            recStateComponent.showTimeLapse();
        } else {
            recStateComponent.hideTimeLapse();
        }
    }

    /**
     * Copies the current frame into snapshot and returns the video view's result. It returns false
     * without a playing stream or a known size, reuses the bitmap when its size matches, and
     * allocates a new ARGB_8888 one otherwise. Example: after the stream changes from 1280 by 720
     * to 1920 by 1080 the old bitmap is recycled and replaced.
     */
    @Override
    public boolean captureSnapshot() {
        if (videoView == null || !videoView.isPlaying()) {
            return false;
        }

        int videoWidth = videoView.getVideoWidth();
        int videoHeight = videoView.getVideoHeight();
        if (videoWidth <= 0 || videoHeight <= 0) {
            return false;
        }

        if (snapshot != null) {
            if (!snapshot.isRecycled()) {
                if (snapshot.getWidth() != videoWidth || snapshot.getHeight() != videoHeight) {
                    snapshot.recycle();
                    snapshot = null;
                }
            } else {
                snapshot = null;
            }
        }

        if (snapshot == null) {
            snapshot = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        }

        return videoView.snapshot(snapshot);
    }

    /**
     * The listed negative codes show the caller's message and -9 shows card full; zero, positive
     * and unlisted codes show nothing.
     */
    @Override
    public void showErrorTip(int retCode, int errResId) {
        switch (retCode) {
            case -99:
            case -20:
            case -19:
            case -18:
            case -17:
            case -16:
            case -15:
            case -14:
            case -13:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                showTip(errResId);
                break;
            case -9:
                showTip(R.string.tip_tf_card_full);
                break;
        }
    }

    /**
     * NONE hides the audio key; any other state sets it on only for ON.
     */
    @Override
    public void setAudioState(AudioState mode) {
        if (mode == AudioState.NONE) {
            hotKeyComponent.hideAudioKey();
        } else {
            hotKeyComponent.setAudioOn(mode == AudioState.ON);
        }
    }

    /**
     * Applied on each mode change: restarts the presenter's recording timer, fetches the recording
     * state for mode 512 or hides the live photo toggle for other modes, sets the hot keys by mode
     * and stream shape, selects the matching list item, sets the main keys' video style and clears
     * their record state.
     */
    @Override
    public void setWorkMode(WorkMode workMode) {
        mPresenter.startRecordingTimer();
        if (workMode.getId() == 512) {
            mPresenter.addDisposable(mPresenter.fetchRecordingState().subscribe());
        } else {
            livePhotoComponent.hide();
        }
        if (menuFragment != null) {
            menuFragment.setWorkMode(workMode);
        }
        // For mode 256, a landscape stream shows the snapshot key and an audio key that follows
        // the presenter's audio state, and a portrait stream shows the whole hot key bar; the
        // capability check below then decides the snapshot key either way.
        if (workMode.getId() == 256) {
            if (isPortraitVideo) {
                hotKeyComponent.show();
            } else {
                hotKeyComponent.showSnapshotKey();
                if (mPresenter.isAudioOn()) {
                    hotKeyComponent.showAudioKey();
                } else {
                    hotKeyComponent.hideAudioKey();
                }
            }

            // Capability 12 (LINK_CAP_SNAPSHOT), which the presenter reads as supportsLivePhoto.
            if (mPresenter.supportsLivePhoto()) {
                hotKeyComponent.showSnapshotKey();
            } else {
                hotKeyComponent.hideSnapshotKey();
            }
        } else {
            // In other modes portrait video shows the water mode key, and otherwise the snapshot
            // and audio keys are hidden.
            if (isPortraitVideo) {
                hotKeyComponent.showWaterModeKey();
            } else {
                hotKeyComponent.hideSnapshotKey();
                hotKeyComponent.hideAudioKey();
            }
        }

        // indexOf gives -1 when the mode is not in the adapter, for example before loadWorkModes
        // has filled it.
        portraitMainKeyComponent.selectWorkMode(workModeAdapter.getItems().indexOf(workMode));
        // Ids 256 and 1016 give the main keys video style and 512 and 2001 do not; other ids leave
        // the style as it was.
        switch (workMode.getId()) {
            case 256:
                portraitMainKeyComponent.setVideoMode(true);
                landscapeMainKeyComponent.setVideoMode(true);
                break;
            case 512:
                portraitMainKeyComponent.setVideoMode(false);
                landscapeMainKeyComponent.setVideoMode(false);
                break;
            case 1016:
                portraitMainKeyComponent.setVideoMode(true);
                landscapeMainKeyComponent.setVideoMode(true);
                break;
            case 2001:
                portraitMainKeyComponent.setVideoMode(false);
                landscapeMainKeyComponent.setVideoMode(false);
                break;
        }
        portraitMainKeyComponent.setRecordState(false);
        landscapeMainKeyComponent.setRecordState(false);
    }

    @Override
    public void reloadMenu() {
        if (mPresenter != null) mPresenter.reloadMenu(false, false, null);
    }

    @Override
    public void onRecordTimeChanged(int currentRecordTime) {
        startRecordTimer(currentRecordTime);
        updateTimeLapseVisibility();
    }

    /**
     * Runs once per change into portrait: shows the title and portrait state panel, puts the hot
     * keys below the video container and the portrait main keys below them, and restores full-size
     * hot keys. updateVideoLayout runs after the keys are attached, so for portrait video its
     * restacking replaces this layout. The map is re-attached between the keys only when it was
     * visible and the drawer is closed.
     */
    @Override
    public void onPortraitOrientation() {
        super.onPortraitOrientation();
        if (isPortrait) {
            return;
        }
        isPortrait = true;
        previewViewContainer.setBackgroundResource(R.color.transparent);
        titleComponent.show();
        deviceStateComponent.show();
        hotKeyComponent.show();
        landDeviceStateComponent.hide();

        hotKeyComponent.detachFrom(previewViewContainer);
        RelativeLayout.LayoutParams hotKeyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hotKeyLayoutParams.addRule(RelativeLayout.BELOW, videoViewContainer.getId());
        hotKeyComponent.setLayoutParams(hotKeyLayoutParams);
        hotKeyComponent.attachTo(previewViewContainer, hotKeyLayoutParams);

        landscapeMainKeyComponent.detachFrom(previewViewContainer);
        portraitMainKeyComponent.detachFrom(previewViewContainer);
        RelativeLayout.LayoutParams mainKeyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainKeyLayoutParams.addRule(RelativeLayout.BELOW, hotKeyComponent.getId());
        portraitMainKeyComponent.attachTo(previewViewContainer, mainKeyLayoutParams);

        hotKeyComponent.setFullSize(true);
        updateVideoLayout(isPortrait());

        if (mapVisible && !drawerLayout.isDrawerOpen(DRAWER_GRAVITY_END)) {
            RelativeLayout.LayoutParams display = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            display.addRule(RelativeLayout.ABOVE, portraitMainKeyComponent.getId());
            display.addRule(RelativeLayout.BELOW, hotKeyComponent.getId());
            mapComponent.attachTo(previewViewContainer, display);
        }
    }

    /**
     * Runs once per change into landscape: dark background, landscape state panel, hot keys at the
     * bottom and the landscape main keys filling the space above them with a 20 dp top margin; the
     * mode switch is then synced to the presenter and the map removed.
     */
    @Override
    public void onLandscapeOrientation() {
        super.onLandscapeOrientation();
        if (!isPortrait) {
            return;
        }
        isPortrait = false;

        previewViewContainer.setBackgroundResource(R.color.main_container_bg);
        titleComponent.hide();
        deviceStateComponent.hide();
        hotKeyComponent.show();
        landDeviceStateComponent.show();
        landscapeMainKeyComponent.show();

        hotKeyComponent.detachFrom(previewViewContainer);
        RelativeLayout.LayoutParams hotKeyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hotKeyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hotKeyComponent.setLayoutParams(hotKeyLayoutParams);
        hotKeyComponent.attachTo(previewViewContainer, hotKeyLayoutParams);

        portraitMainKeyComponent.detachFrom(previewViewContainer);
        RelativeLayout.LayoutParams mainKeyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainKeyLayoutParams.addRule(RelativeLayout.ABOVE, hotKeyComponent.getId());
        mainKeyLayoutParams.topMargin = DensityUtil.dpToPx(this, 20.0F);
        landscapeMainKeyComponent.attachTo(previewViewContainer, mainKeyLayoutParams);

        applyLandscapeWorkMode(mPresenter.getWorkMode());

        hotKeyComponent.setFullSize(false);
        updateVideoLayout(isPortrait());

        if (mapVisible) {
            mapComponent.detachFrom(previewViewContainer);
        }
    }

    /**
     * Back first closes the drawer, then turns a landscape screen back to portrait, and only then
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(DRAWER_GRAVITY_END)) {
            drawerLayout.closeDrawers();
        } else if (!isPortrait()) {
            setPortraitOrientation();
        } else {
            finish();
        }
    }

    /**
     * initViews must run before setupWorkModeList, which hands the adapter and scroll listener to
     * the portrait main key component that initViews finds; the intent's work mode is passed to
     * the presenter last, after everything is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        connectViewModel = ((LercenkerApplication) getApplication()).getConnectViewModel();

        initViews();
        setupWorkModeList();
        setupOrientationListener();
        loadSoundEffects();
        setupMenuFragment();
        handleIntentExtras();
    }

    /**
     * Disconnects the device link only when disconnectOnExit is still set, the link's connection
     * state data is 2 and no connection attempt is in progress, then releases the orientation
     * listener, the sound pool and the snapshot bitmap.
     */
    @Override
    protected void onDestroy() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        mPresenter.onDestroy(this);
        super.onDestroy();
        if (disconnectOnExit && ((Integer) Link.getInstance().getConnectionState().getData()) == 2 &&
                connectViewModel.getConnectEvent().getValue() != ConnectEvent.CONNECT_ING) {
            Link.getInstance().disconnect();
        }
        videoView = null;
        orientationListener.disable();
        orientationListener = null;

        soundPool.unload(captureSoundId);
        soundPool.unload(startRecordSoundId);
        soundPool.unload(stopRecordSoundId);
        soundPool.release();
        soundPool = null;
        if (this.snapshot != null) {
            this.snapshot.recycle();
            this.snapshot = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Orientation is applied from resources again each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyOrientationFromResources();
    }

    /**
     * A new TickTimer is made on every start to match onStop, which cancels and drops it; menus
     * are observed and the preview is loaded again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        recordTimer = new TickTimer();
        mPresenter.observeMenus(this);
        mPresenter.loadPreview(true);
    }

    /**
     * The player is released and the map flag cleared on every stop, and menu observation ends.
     */
    @Override
    protected void onStop() {
        super.onStop();
        recordTimer.cancel();
        recordTimer = null;
        mPresenter.stopObservingMenus(this);
        videoView.release();
        mapVisible = false;
    }

    /**
     * Grabs the current frame and, when a live bitmap exists, shows it as the media file thumbnail
     * on both key components; a failed capture can still show the bitmap from an earlier frame.
     */
    public void refreshThumbnail() {
        captureSnapshot();
        if (snapshot != null && !snapshot.isRecycled()) {
            portraitMainKeyComponent.setMediaFileViewThumb(snapshot);
            landscapeMainKeyComponent.setMediaFileViewThumb(snapshot);
        }
    }

    @Override
    protected void onAppStateChanged(boolean foreground) {
        super.onAppStateChanged(foreground);
        Logger.t("DX Ultra").debug("onAppLifecycleChanged: %s", foreground);
    }
}
