/*
 * Runs a camera preview screen over a device link. It loads the device's menu list into one cached
 * list and works out local state from the active options: audio, resolution text, frame rate,
 * timed capture, time-lapse interval, option value and stream URLs. loadPreview chains its queries
 * with flatMap, so each one starts only after the one before it emits: menus, then stream URLs on
 * the first load only, multi-storage, work mode, storage, recording state, battery, per-menu
 * values and map state, and finally a recording switch chosen from recordState. User actions send
 * one command each, update the cached menu once it succeeds, and turn the view's loading indicator
 * on and off. Menu changes pushed from outside arrive through onMenuChanged.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.WorkMode;
import com.pelveren.open.link.Link;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkMenuOption;
import com.pelveren.open.link.LinkResult;
import com.pelveren.open.link.LinkSpace;
import com.pelveren.open.link.LinkStreamUrl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.LazyLogger;
import unnamed.AudioState;
import unnamed.ErrorInfo;
import unnamed.LinkCommands;
import unnamed.MenuDisplayHelper;
import unnamed.MenuEvents;
import unnamed.MenuFinder;
import unnamed.PreferenceStore;
import unnamed.PreviewContract;
import unnamed.ResultObserver;
import unnamed.NullSafe;
import unnamed.RxSchedulers;
import unnamed.WorkModes;

public class PreviewPresenter extends DisposablePresenter<PreviewContract.View> implements PreviewContract.Presenter {

    // 录像帧率
    private int frameRate = 1;

    // 存储状态
    private int storageState = 1;

    /**
     * When true, fetchWorkModeStep pushes the local workMode to the device. When false, it first
     * asks the device for its mode and adopts that mode.
     */
    private boolean autoRefresh = true;

    /**
     * Only the first loadPreview call fetches stream URLs. The flag is cleared before that chain
     * is subscribed, so a failed first load does not fetch them again.
     */
    private boolean firstLoad = true;

    /**
     * NONE when no option is found for command 1007. Otherwise it is ON or OFF, from that option's
     * name. toggleAudio reads it to pick the value it sends.
     */
    private AudioState audioState = AudioState.NONE;

    // 多储存
    private boolean multiStorage = false;

    // 主档位信息
    private String resolutionText = "";

    /**
     * The one cached menu list. handleMenuList clears it and refills it in place, so the reference
     * passed to the view stays valid. Other methods change the active index and option names of
     * its entries directly.
     */
    private final List<LinkMenu> menus = new ArrayList<>();

    /**
     * 0 means no target. 1 and 2 are targets set after a start or stop, or on the first
     * recording-state read. resolveRecordingSource turns them into a start or stop command at the
     * end of loadPreview. finishLoading then rewrites the value to 1 or 0.
     */
    private int recordState = 0;

    // 是否处于录制状态
    private boolean recording = false;

    /**
     * Flipped by each successful photo taken while the mode is 2001, then passed to the view
     * through onCaptureStateChanged.
     */
    private boolean selfTimerOn = false;

    // 是否处于延时拍摄模式
    private boolean timedCaptureOn = false;

    // 延时摄影间隔
    private int timeLapseInterval = -1;

    /**
     * Mirrors whether the active option of menu 2007 is named ON. toggleLivePhoto flips it only
     * after the device accepts the change.
     */
    private boolean livePhotoOn = false;

    /**
     * Comes from the active option of menu 1001. It is 0 for a missing menu or an OFF option, -1
     * for an empty name or no number, and the parsed number otherwise. A null name leaves it
     * unchanged.
     */
    private int optionValue = 0;

    // 模式切换
    private WorkMode workMode = new WorkMode();

    /**
     * Maps a mode id to a URL. It is filled on the first load only, and a later entry for the same
     * mode replaces the earlier one.
     */
    private Map<Integer, String> streamUrls = new HashMap<>();

    /**
     * Compared with device option names, and also sent as the value in menu state commands.
     */
    static final String STATE_ON = "ON";
    static final String STATE_OFF = "OFF";

    public PreviewPresenter(PreviewContract.View view) {
        super(view);
    }

    /**
     * Hands menu updates to onMenuChanged for as long as the owner's lifecycle allows. Call
     * stopObservingMenus with the same owner to remove the registration.
     */
    public void observeMenus(LifecycleOwner owner) {
        MenuEvents.getInstance().observe(owner, this::onMenuChanged);
    }

    public void stopObservingMenus(LifecycleOwner owner) {
        MenuEvents.getInstance().remove(owner);
    }

    @Override
    public void attachContext(Context context) {

    }

    public void reloadMenuWithLoading(boolean immediate) {
        getView().showLoading(true);
        // The presenter's own hider ends the loading shown above.
        reloadMenu(immediate, false, this::hideLivePhotoNotice);
    }

    /**
     * The key is the sub-mode unless that is -1, and then the mode. For example, sub-mode -1 with
     * mode 256 looks up streamUrls.get(256). A missing key passes null to the view.
     */
    public void refreshStreamUrl() {
        String url = streamUrls.get(workMode.getSubMode() == -1 ? workMode.getMode() : workMode.getSubMode());
        getView().setVideoPath(url);
    }

    /**
     * Recomputes only the state tied to the changed command. The cached menus list is not replaced
     * here.
     */
    private void onMenuChanged(LinkMenu menu) {
        if (menu == null) {
            return;
        }
        // temp is the extra of the active option, and stays null when the menu has no options. The
        // active index must lie inside the option list, or the get call throws.
        List<LinkMenuOption> tempOptions = menu.getOptions();
        String temp = null;
        if (tempOptions.size() > 0) {
            temp = tempOptions.get(menu.getActive()).getExtra();
        }
        switch (menu.getCmd()) {
            case 1001:
                applyOptionValue(menu);
                refreshStreamUrl();
                break;

            case 1002:
            case 2000:
                refreshMenuState();
                refreshStreamUrl();
                break;
            case 1016:
                // An active index above 0 stores the chosen option's extra as a preference. Index
                // 0 switches the mode back. In both cases the interval is then recomputed from the
                // active option.
                if (menu.getActive() > 0) {
                    PreferenceStore.getInstance().putString("time_lapse_recording", temp);
                } else if (menu.getActive() == 0) {
                    setWorkMode(WorkModes.VIDEO);
                }
                applyTimeLapseMenu(menu);
                break;
            case 1013:
            case 1014:
                refreshStreamUrl();
                break;
            case 2001:
                // Same pattern as command 1016, but with the timed-capture preference and the
                // photo mode.
                if (menu.getActive() > 0) {
                    PreferenceStore.getInstance().putString("timed_capture", temp);
                } else if (menu.getActive() == 0) {
                    setWorkMode(WorkModes.PHOTO);
                }
                applyTimedCaptureMenu(menu);
                break;
            case 1007:
                // Reads audio from the cached list, not from the pushed menu. The pushed change
                // counts only if it already updated the cached entry.
                updateAudioState(menus);
                break;
            default:
                break;
        }

    }

    /**
     * Checks every cached menu, so each entry with command 2007 sets livePhotoOn and updates the
     * view. If there are duplicates, the last one wins.
     */
    public void refreshLivePhotoState() {
        for (LinkMenu menu : menus) {
            if (menu.getCmd() == 2007) {
                int active = menu.getActive();
                livePhotoOn = STATE_ON.equals(menu.getOptions().get(active).getName());
                getView().setLivePhotoState(menu.isEnabled(), livePhotoOn);
            }
        }
    }


    @Override
    public void captureWhileRecording() {

        getView().showLoading(true);

        LinkCommands.snapshot2()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        getView().showLoading(false);
                        getView().showTip(R.string.preview_tip_capture_ok);
                    }

                    @Override
                    public void onState(Integer code) {
                        getView().showLoading(false);
                        Logger.t("DX Ultra").e("captureWhileRecording State : " + code);
                        getView().showTip(R.string.preview_tip_capture_fail);
                    }

                    @Override
                    public void onFail(ErrorInfo errorInfo) {
                        getView().showLoading(false);
                        getView().showTip(R.string.preview_tip_capture_fail);
                        reportError("captureWhileRecording", errorInfo);
                    }
                }.bindTo(getLogTag()));
    }

    /**
     * Queries multi-storage support first. With multi-storage, the capture or record command runs
     * right away. Without it, storage state is queried, and the command runs only if that state is
     * 0. In both paths the loading is hidden in onFinish, whatever the outcome.
     */
    public void captureOrRecord() {
        getView().showLoading(true);
        checkMultiStorageState()
                .flatMap(this::resolveStorageOrState)
                .flatMap(this::resolveStorageSource)
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess( Integer data) {
                        Logger.t("DX Ultra").e("captureOrRec onSuccess");
                    }

                    @Override
                    public void onFail( ErrorInfo error) {
                        Logger.t("DX Ultra").e(" captureOrRec onFail : " + error.getMessage());
                    }

                    @Override
                    public void onState( Integer code) {
                        Logger.t("DX Ultra").e("captureOrRec onState : " + code);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().showLoading(false);
                    }
                }.bindTo(getLogTag()));

    }

    @Override
    public void setWorkMode(WorkMode mode) {
        int modeId = mode.getMode();
        switchWorkMode(modeId);
    }

    @Override
    public void toggleAudio() {
        getView().showLoading(true);
        boolean isAudioOn = audioState == AudioState.ON;
        String toggleState = isAudioOn ? STATE_OFF : STATE_ON;

        LinkCommands.setMenuState2(1007, toggleState)
                .compose(RxSchedulers.ioToMain())
                .doOnDispose(() -> {
                    getView().showLoading(false);
                })
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess( Integer data) {
                        // Uses the captured flag rather than the field, so the new state is the
                        // opposite of the state when the request was sent.
                        audioState = isAudioOn ? AudioState.OFF : AudioState.ON;
                        getView().setAudioState(audioState);
                        updateAudioOption(toggleState);
                    }

                    @Override
                    public void onFail( ErrorInfo error) {
                        reportError("setRecordingAudio", error);
                    }

                    @Override
                    public void onState( Integer code) {
                        Logger.t("DX Ultra").e("setRecordingAudio state failed: " + code);
                    }

                    @Override
                    public void onFinish() {
                        getView().showLoading(false);
                    }
                }.bindTo(getLogTag()));
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setMultiStorage(boolean multiStorage) {
        this.multiStorage = multiStorage;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setStorageState(int storageState) {
        this.storageState = storageState;
    }

    /**
     * Changes the local mode only and sends nothing to the device, unlike setWorkMode.
     */
    public void setWorkModeById(int modeId) {
        workMode = WorkModes.fromId(modeId);
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int state) {
        this.recordState = state;
    }

    /**
     * 设置录像
     */
    public void setRecordingState(String state) {
        setRecordingObservable(state).compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess( Integer stateCode) {
                        Logger.e("DX Ultra", "setRecordingState : " + stateCode);
                    }

                    @Override
                    public void onState( Integer code) {
                        Logger.e("DX Ultra", "setRecordingState StateCode : " + code);
                    }

                    @Override
                    public void onFail( ErrorInfo errorInfo) {
                        reportError("setRecordingState", errorInfo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().showLoading(false);
                    }
                }.bindTo(getLogTag()));

    }

    /**
     * 订阅录像状态
     */
    public void subscribeRecordingState() {
        fetchRecordingState()
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess( Integer data) {

                    }

                    @Override
                    public void onState( Integer code) {

                    }

                    @Override
                    public void onFail( ErrorInfo error) {

                    }
                }.bindTo(getLogTag()));
    }

    /**
     * 切换画中画样式
     */
    @Override
    public void togglePipStyle() {
        // Moves the active index of menu 1014 one step forward and wraps at the end. For example,
        // with 3 options, index 2 becomes 0 and index 0 becomes 1.
        final LinkMenu pipStyleMenu = MenuFinder.findMenu(menus, 1014);
        final int currentIndex = pipStyleMenu.getActive();
        int targetIndex = currentIndex >= pipStyleMenu.getOptions().size() - 1 ? 0 : currentIndex + 1;
        final String targetState = pipStyleMenu.getOptions().get(targetIndex).getName();

        getView().showLoading(true);

        //切换画中画的状态
        LinkCommands.setMenuState2(pipStyleMenu.getCmd(), targetState)
                .compose(RxSchedulers.ioToMain())
                .doOnDispose(() -> getView().showLoading(false))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess( Integer data) {
                        getView().showLoading(false);
                        // The local index changes only after the device accepts the new style. The
                        // stream URL is then looked up again for the current mode.
                        pipStyleMenu.setActive(targetIndex);
                        refreshStreamUrl();
                    }

                    @Override
                    public void onState( Integer code) {
                        getView().showLoading(false);
                        Logger.e("DX Ultra", "setPIPStyle StateCode : " + code);
                    }

                    @Override
                    public void onFail( ErrorInfo error) {
                        getView().showLoading(false);
                        reportError("setPIPStyle", error);
                    }
                }.bindTo(getLogTag()));
    }

    public void toggleLivePhoto() {
        // Returns without any request when menu 2007 is missing or disabled. willTitle is the
        // opposite of the current state.
        final LinkMenu livePhotoMenu = MenuFinder.findMenu(menus, 2007);
        if (livePhotoMenu == null || !livePhotoMenu.isEnabled()) {
            return;
        }

        getView().showLoading(true);
        final String willTitle = livePhotoOn ? STATE_OFF : STATE_ON;

        Disposable disposable =
                LinkCommands.setMenuState2(livePhotoMenu.getCmd(), willTitle)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(result -> {
                            LazyLogger.log(() -> "toggleLivePhoto:" + result.toString());

                            // && binds tighter than ||, so this fails when the code is neither 0
                            // nor 10903, or when the data is not 0. For example, code 10903 with
                            // data 0 succeeds, and code 0 with data 1 fails.
                            if (result.getCode() != 0 &&
                                    result.getCode() != 10903 ||
                                    result.getData() != 0) {
                                getView().showLivePhotoResult(false, livePhotoOn);
                                getView().showLoading(false);
                                return;
                            }

                            List<LinkMenuOption> options = livePhotoMenu.getOptions();
                            // Makes the option named willTitle active, using the index of its
                            // first equal entry.
                            for (LinkMenuOption option : options) {
                                if (willTitle.equals(option.getName())) {
                                    livePhotoMenu.setActive(options.indexOf(option));
                                }
                            }

                            livePhotoOn = !livePhotoOn;
                            getView().showLivePhotoResult(true, livePhotoOn);
                            // Code 10903 triggers a full menu reload, which hides the loading when
                            // it ends. Any other success hides the loading here.
                            if (result.getCode() == 10903) {
                                reloadMenu(true, false, this::hideLivePhotoNotice);
                            } else {
                                getView().showLoading(false);
                            }
                        }, throwable -> {
                            getView().showLivePhotoResult(false, livePhotoOn);
                            getView().showLoading(false);
                        });
        addDisposable(disposable);

    }

    /**
     * fetchMenus refreshes the cache, then buildCommands runs the value queries. hideLoading runs
     * once for each emitted value and once more on completion, so it must tolerate repeated calls.
     * On error it runs once and the failure is logged.
     */
    public void reloadMenu(boolean immediate, boolean withLoading, final Runnable hideLoading) {
        addDisposable(fetchMenus(immediate, false)
                .flatMap(this::reloadCommandsStep)
                .doOnComplete(() -> {
                    getView().setMenus(menus);
                    NullSafe.ifNotNull(hideLoading, Runnable::run);
                })
                .subscribe(state -> NullSafe.ifNotNull(hideLoading, Runnable::run),
                        throwable -> {
                            NullSafe.ifNotNull(hideLoading, Runnable::run);
                            Logger.t("DX Ultra").e("reloadMenu fail " + throwable);
                        })
        );
    }

    private void hideLivePhotoNotice() {
        getView().showLoading(false);
    }

    @Override
    public Observable<LinkResult<List<LinkMenu>>> fetchMenus(boolean immediate, boolean waiting) {
        return LinkCommands.queryMenu(immediate)
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleMenuList)
                .doOnError(this::onMenuError);
    }

    private void handleMenuList(LinkResult<List<LinkMenu>> result) throws Exception {
        // A non-zero code keeps the previous cache and derived state untouched.
        if (result.getCode() != 0) {
            return;
        }
        menus.clear();
        menus.addAll(result.getData());
        for (LinkMenu menu : menus) {
            // The view must also be a Context, or this cast throws.
            MenuDisplayHelper.decorate((Context) getView(), menu);
            LazyLogger.log(() -> menuToString(menu));
        }
        updateAudioState(menus);
        updateSwitchState(menus);
        applyOptionMenus(menus);
        // Runs after the option value is applied, so resolution and frame rate come from the new
        // list.
        refreshMenuState();
        updateTimedCaptureState(menus);
        updateTimeLapseState(menus);
        // Called last, so the view gets the list after every derived state has been updated.
        getView().loadWorkModes(menus);
    }

    private static String menuToString(LinkMenu menu) {
        return "menu:" + menu.toString();
    }

    private void onMenuError(Throwable throwable) {
        throwable.printStackTrace();
        Logger.t("DX Ultra").e("get menu failed: " + throwable);
        getView().showTip(R.string.file_list_get_device_files_error);
    }


    private void updateAudioState(List<LinkMenu> menus) {
        final LinkMenuOption option = MenuFinder.findOption(menus, 1007);
        if (option == null) {
            audioState = AudioState.NONE;
            getView().setAudioState(audioState);
            return;
        }

        // Case is ignored, so "on" counts as ON. Any other name, including an empty one, gives
        // OFF.
        audioState = STATE_ON.equalsIgnoreCase(option.getName())
                ? AudioState.ON : AudioState.OFF;
        getView().setAudioState(audioState);
    }

    /**
     * Only command 1001 is handled. Every other menu passes through untouched.
     */
    private void applyOptionMenus(List<LinkMenu> menus) {
        for (LinkMenu menu : menus) {
            switch (menu.getCmd()) {
                case 1001:
                    applyOptionValue(menu);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For example, "OFF" gives 0, "" gives -1, and a name whose extracted number is empty gives
     * -1. A null option name returns early and keeps the previous value.
     */
    private void applyOptionValue(LinkMenu menu) {
        if (menu == null || menu.getOptions() == null || menu.getOptions().isEmpty()) {
            optionValue = 0;
            return;
        }
        LinkMenuOption option = menu.getOptions().get(menu.getActive());
        String optName = option.getName();
        if (optName == null) return;
        if (TextUtils.isEmpty(optName)) {
            optionValue = -1;
            return;
        }
        if (optName.contains(STATE_OFF)) {
            optionValue = 0;
            return;
        }
        String temp = AppInfo.extractNumber(optName);
        optionValue = !TextUtils.isEmpty(temp) ? Integer.parseInt(temp) : -1;
    }

    private void updateSwitchState(List<LinkMenu> menus) {
        // The PiP control is shown only when an option for menu 1014 is found.
        final LinkMenuOption option = MenuFinder.findOption(menus, 1014);

        if (option == null) {
            getView().setPipVisible(false);
        } else {
            getView().setPipVisible(true);
        }
    }

    private void updateTimedCaptureState(List<LinkMenu> menus) {
        LinkMenuOption option = MenuFinder.findOption(menus, 2001);
        applyTimedCaptureOption(option);
    }

    private void updateTimeLapseState(List<LinkMenu> menus) {
        // When menu 1016 is absent the interval keeps its value. When it is disabled the interval
        // becomes 0. When it is enabled the interval is parsed from its option.
        LinkMenu option = MenuFinder.findMenu(menus, 1016);
        if (option != null) {
            if (option.isEnabled()) {
                applyTimeLapseOption(MenuFinder.findOption(menus, 1016));
            } else {
                timeLapseInterval = 0;
            }
        }
    }

    /**
     * Builds one request for each menu whose command is listed here, in list order. A
     * recording-time query goes first while recording. concat subscribes to each request only
     * after the one before completes. An empty list completes at once, with no items.
     */
    private Observable<?> buildCommands(List<LinkMenu> menus) {
        final List<Observable<?>> requests = new ArrayList<>();
        if (isRecording()) requests.add(fetchRecordingTimeObservable());
        for (LinkMenu menu : menus) {
            switch (menu.getCmd()) {
                case 4009:
                    requests.add(fetchBatteryState(0));
                    break;
                case 4010:
                    requests.add(fetchBatteryState(1));
                    break;
                case 4024:
                    requests.add(fetchStringValue(4024, 1));
                    break;
                case 4031:
                    requests.add(fetchStringValue(4031, 2));
                    break;
                case 4015:
                    requests.add(fetchWifiPassword());
                    break;
                default:
                    // ignore
                    break;
            }
        }
        return Observable.concat(requests).compose(RxSchedulers.ioToMain());
    }

    /**
     * The argument is ignored. The cached menus, already refreshed by handleMenuList, decide which
     * queries run.
     */
    private ObservableSource reloadCommandsStep(Object ignored) throws Exception {
        return buildCommands(menus);
    }

    private Observable<LinkResult<Integer>> fetchRecordingTimeObservable() {
        return LinkCommands.queryVideoRecTime()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleRecordingTimeResult)
                .doOnError(this::onRecordingTimeError);
    }

    /**
     * A non-zero code is ignored. Negative data is logged and not passed to the view.
     */
    private void handleRecordingTimeResult(LinkResult<Integer> result) {
        if (result.getCode() != 0) {
            return;
        }
        if (result.getData() >= 0) {
            getView().onRecordTimeChanged(result.getData());
        } else {
            Logger.t("DX Ultra").e("getRecordingTime State  = %s", result.getData());
        }
    }

    private void onRecordingTimeError(Throwable throwable) {
        reportError("getRecordingTime", new ErrorInfo(throwable.getMessage()));
    }

    /**
     * Queries storage space for the given type. The formatted text is written into menu 4009 for
     * type 0, or menu 4010 for any other type.
     */
    private Observable<LinkResult<LinkSpace>> fetchBatteryState(int type) {
        return LinkCommands.queryStorageSpace(type)
                .compose(RxSchedulers.ioToMain())
                .doOnNext(result -> handleStorageSpaceResult(type, result))
                .doOnError(PreviewPresenter::logStorageSpaceError);
    }

    private void handleStorageSpaceResult(int type, LinkResult<LinkSpace> result) {
        if (result.getCode() != 0) {
            return;
        }
        int target = type == 0 ? 4009 : 4010;
        setMenuOptionName(target, formatSpaceText(result.getData()));
    }

    private static void logStorageSpaceError(Throwable throwable) {
        Logger.t("DX Ultra").e("get storage space failed: %s", throwable);
    }

    /**
     * For example, free 0 with total 2147483648 gives "0B/2.00G". Free 536870912 with total 0
     * gives "512.00M". A null space gives "0B".
     */
    private String formatSpaceText(LinkSpace space) {
        if (space == null) {
            return "0B";
        }
        if (space.getFree() <= 0) {
            if (space.getTotal() > 0) {
                return String.format(Locale.getDefault(), "0B/%s", formatSize(space.getTotal()));
            }
            return "0B";
        }
        if (space.getTotal() > 0) {
            return String.format(Locale.getDefault(), "%s/%s", formatSize(space.getFree()), formatSize(space.getTotal()));
        }
        return String.format(Locale.getDefault(), "%s", formatSize(space.getFree()));
    }

    /**
     * Uses powers of 1024 as thresholds. For example, 1536 gives "1.50KB" and 1048576 gives
     * "1.00M". The default locale decides the decimal separator, and float division rounds very
     * large sizes.
     */
    private String formatSize(long size) {
        if (size >= 1073741824L) {
            return String.format(Locale.getDefault(), "%.2fG", size / 1024.0F / 1024.0F / 1024.0F);
        }
        if (size >= 1048576L) {
            return String.format(Locale.getDefault(), "%.2fM", size / 1024.0F / 1024.0F);
        }
        if (size >= 1024L) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0F);
        }
        return String.format(Locale.getDefault(), "%.2fB", (float) size);
    }

    /**
     * Sends from to the query and writes the returned string into the menu with command menuCmd.
     */
    private Observable<LinkResult<String>> fetchStringValue(final int menuCmd, int from) {
        return LinkCommands.systemVersion2(from)
                .compose(RxSchedulers.ioToMain())
                .doOnNext(result -> handleMenuStringResult(menuCmd, result))
                .doOnError(PreviewPresenter::logSystemVersionError);
    }

    private void handleMenuStringResult(int menuCmd, LinkResult<String> result) {
        if (result.getCode() != 0) {
            return;
        }
        setMenuOptionName(menuCmd, result.getData());
    }

    private static void logSystemVersionError(Throwable throwable) {
        Logger.t("DX Ultra").e("get system version failed: %s", throwable);
    }

    /**
     * Makes sure the menu has at least one option, renames the first option, and makes it active.
     * Nothing changes when no cached menu has the command.
     */
    private void setMenuOptionName(final int menuCmd, final String name) {
        final LinkMenu target = findMenuByCmd(menuCmd);
        if (target == null) {
            return;
        }
        if (target.getOptions() == null) {
            target.setOptions(new ArrayList<LinkMenuOption>());
        }
        if (target.getOptions().isEmpty()) {
            LinkMenuOption option = new LinkMenuOption();
            option.setName(name);
            target.getOptions().add(option);
        } else {
            target.getOptions().get(0).setName(name);
        }
        target.setActive(0);
    }

    /**
     * Returns the first cached menu with the command, or null.
     */
    private LinkMenu findMenuByCmd(final int cmd) {
        if (menus.isEmpty()) {
            return null;
        }
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getCmd() == cmd) {
                return menus.get(i);
            }
        }
        return null;
    }

    private Observable<LinkResult<String>> fetchWifiPassword() {
        return LinkCommands.queryWiFiPassword()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleWifiPasswordResult)
                .doOnError(PreviewPresenter::logWifiPasswordError);
    }

    private void handleWifiPasswordResult(LinkResult<String> result) {
        if (result.getCode() != 0) {
            return;
        }
        setMenuOptionName(4015, result.getData());
    }

    private static void logWifiPasswordError(Throwable throwable) {
        Logger.t("DX Ultra").e("get wifi password failed: %s", throwable);
    }

    /**
     * Passes the battery state to the view only when the code is 0 and the data is not negative.
     * Otherwise it only logs.
     */
    public Observable<LinkResult<Integer>> fetchLiveStatus() {
        return LinkCommands.queryBatteryState()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleBatteryResult);
    }

    private void handleBatteryResult(LinkResult<Integer> result) {
        if (result.getCode() != 0 || result.getData() < 0) {
            Logger.e("DX Ultra", "getBatteryState error");
            return;
        }
        getView().setDeviceState(result.getData());
    }

    /**
     * The local variable frameRate holds the name of menu 1002 and hides the field of the same
     * name. For example, mode 512 takes resolutionText from menu 2000, and mode 256 takes it from
     * menu 1002.
     */
    public void refreshMenuState() {
        final String resolutionName = findMenuName(menus, 2000);
        final String frameRate = findMenuName(menus, 1002);
        if (workMode.getMode() == 512 || workMode.getSubMode() == 512) {
            resolutionText = resolutionName;
        } else if (workMode.getMode() == 256 || workMode.getSubMode() == 256) {
            resolutionText = frameRate;
        }

        getView().setResolutionText(resolutionText);
        // The view always gets the name of menu 1002, whatever the mode.
        getView().updateResolution(frameRate);

        // Runs after resolutionText is set, so the frame rate follows the text just chosen.
        parseFrameRate();

    }

    private void updateAudioOption(String option) {
        // Makes the first option whose name equals the sent state active, then pushes the whole
        // cached list to the view.
        final LinkMenu menu = MenuFinder.findMenu(this.menus, 1007);
        final List<LinkMenuOption> options = menu.getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (option.equals(options.get(i).getName())) {
                menu.setActive(i);
                break;
            }
        }
        getView().setMenus(menus);
    }

    private void applyTimedCaptureMenu(LinkMenu menu) {
        // The menu's active index must be a valid option index.
        applyTimedCaptureOption(menu.getOptions().get(menu.getActive()));
    }

    private void applyTimedCaptureOption(LinkMenuOption option) {
        if (option == null) {
            timedCaptureOn = false;
            return;
        }
        String optionName = option.getName();
        // The option name must not be null here.
        timedCaptureOn = !optionName.contains(STATE_OFF) && !optionName.contains("Single");
    }

    private void applyTimeLapseMenu(LinkMenu menu) {
        applyTimeLapseOption(menu.getOptions().get(menu.getActive()));
    }

    private void applyTimeLapseOption(LinkMenuOption option) {
        if (option == null) {
            timeLapseInterval = 0;
            return;
        }
        String optionName = option.getName();
        if (optionName == null) return;
        if (TextUtils.isEmpty(optionName)) return;
        if (optionName.contains(STATE_OFF)) {
            timeLapseInterval = 0;
            return;
        }
        String temp = AppInfo.extractNumber(optionName);
        timeLapseInterval = !TextUtils.isEmpty(temp) ? Integer.parseInt(temp) : -1;
    }

    private String findMenuName(final List<LinkMenu> menus, final int menuCmd) {
        // Returns an empty string when no option is found for the command.
        final LinkMenuOption option = MenuFinder.findOption(menus, menuCmd, false);
        if (option == null) {
            return "";
        }
        return TextUtils.isEmpty(option.getExtra()) ? option.getName() : option.getName();
    }

    /**
     * For example, "4K 30FPS" splits at FPS into "4K 30", and its last two characters give 30.
     * "1920X1080 60P" without FPS takes "60P", strips the P and gives 60. Text that cannot be
     * parsed, or a part shorter than two characters, is caught, and frameRate keeps its value.
     */
    private void parseFrameRate() {
        try {
            if (resolutionText == null || resolutionText.isEmpty()) {
                return;
            }
            final String frameText = resolutionText.toUpperCase();
            if (frameText.contains("FPS")) {
                final String temp = frameText.split("FPS")[0];
                frameRate = Integer.parseInt(temp.substring(temp.length() - 2));
            } else if (frameText.contains(" ")) {
                String temp = frameText.substring(frameText.lastIndexOf(" ") + 1);
                temp = temp.endsWith("P") ? temp.substring(0, temp.lastIndexOf("P")) : temp;
                frameRate = Integer.parseInt(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WorkMode getWorkMode() {
        return workMode;
    }

    public int getFrameRate() {
        return frameRate;
    }

    private boolean isTimeoutError(Throwable throwable) {
        return throwable instanceof SocketTimeoutException;
    }


    /**
     * The local mode changes only on success, and the stream URL then follows it. On a state code
     * or a failure the current mode is applied again, so the view returns to the mode still in
     * effect.
     */
    private void switchWorkMode(int targetMode) {
        getView().showLoading(true);

        // 模式切换
        requestWorkMode(targetMode)
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        setWorkModeLocal(targetMode);
                        refreshStreamUrl();
                    }

                    @Override
                    public void onState(Integer code) {
                        setWorkModeLocal(workMode.getMode());
                        Logger.t("DX Ultra").e("setParentWorkMode StateCode  = " + code);
                    }

                    @Override
                    public void onFail(ErrorInfo error) {
                        setWorkModeLocal(workMode.getMode());
                        reportError("setParentWorkMode", error);
                    }

                    @Override
                    public void onFinish() {
                        getView().showLoading(false);
                    }
                }.bindTo(getLogTag()));
    }

    private Observable<LinkResult<Integer>> requestWorkMode(int model) {
        return LinkCommands.setWorkMode2(model)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Used in the loadPreview chain. A non-zero code or negative data sends the current mode back
     * to the view and shows a tip. Success applies the target mode locally.
     */
    private void handleWorkModeResult(int targetMode, LinkResult<Integer> result) {
        if (result.getCode() != 0 || result.getData() < 0) {
            getView().setWorkMode(workMode);
            getView().showTip(R.string.file_list_get_device_files_error);
            return;
        }
        setWorkModeLocal(targetMode);
        refreshStreamUrl();
    }

    private void onWorkModeError(Throwable throwable) {
        Logger.t("DX Ultra").e("set WorkMode failed: " + throwable);
        getView().setWorkMode(workMode);
        getView().showTip(R.string.file_list_get_device_files_error);
    }

    private void setWorkModeLocal(int mode) {
        workMode = WorkModes.fromId(mode);
        // The menu state is read again, so the resolution text follows this mode and not the one
        // the menus were read in (on the first load the Intent's target).
        refreshMenuState();
        getView().setWorkMode(workMode);
    }

    public Observable<LinkResult<Integer>> fetchRecordingState() {
        return LinkCommands.queryVideoRecState()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleRecordingStateResult)
                .doOnError(PreviewPresenter::logVideoRecError);
    }

    /**
     * recordState is set only while it is 0, so an existing target is kept. For example, data 1
     * with recordState 0 sets recording to true and recordState to 1. The view is updated even
     * when the query fails, using the old flag.
     */
    private void handleRecordingStateResult(LinkResult<Integer> result) {
        if (result.getCode() == 0 && result.getData() >= 0) {
            final int data = result.getData();
            recording = data == 1;
            if (recordState == 0) {
                recordState = recording ? 1 : 2;
            }
        }
        getView().setRecording(recording, false);
    }

    private static void logVideoRecError(Throwable throwable) {
        Logger.t("DX Ultra").e("get video rec state failed: " + throwable);
    }

    /**
     * Runs through doFinally after completion, error or disposal. It resets recordState to 1 or 0,
     * so a target of 2 never outlasts a load.
     */
    private void finishLoading() {
        recordState = recording ? 1 : 0;
        getView().setMenus(menus);
        getView().showLoading(false);
        getView().updateTimeLapseVisibility();
    }

    /**
     * This adapter and the other step adapters ignore their input and only order the queries
     * inside loadPreview.
     */
    private ObservableSource fetchCheckStep(Object ignored) throws Exception {
        return checkMultiStorageState();
    }

    /**
     * When autoRefresh is false, the device's current mode is queried before the mode is sent back
     * to it.
     */
    private ObservableSource fetchWorkModeStep( Object result) throws Exception {
        if (autoRefresh) {
            return setWorkModeObservable(workMode.getMode());
        }

        return LinkCommands.queryWorkMode()
                    .flatMap(this::handleSystemVersionResult);
    }

    /**
     * Handles the work mode query. Data 0 maps to mode 512, other data is used as the mode id, and
     * a non-zero code keeps the local mode. The resulting mode is always sent to the device.
     */
    private ObservableSource handleSystemVersionResult( LinkResult<Integer> systemVersionResult) throws Exception {
        if (systemVersionResult.getCode() == 0) {
            if (systemVersionResult.getData() == 0) {
                setWorkModeById(512);
                return setWorkModeObservable(workMode.getMode());
            }

            setWorkModeById(systemVersionResult.getData());
        }

        return setWorkModeObservable(workMode.getMode());
    }

    private Observable<LinkResult<Integer>> setWorkModeObservable( int mode) {
        return LinkCommands.setWorkMode2(mode)
            .compose(RxSchedulers.ioToMain())
            .doOnNext(result -> handleWorkModeResult(mode, result))
            .doOnError(this::onWorkModeError);
    }

    private ObservableSource fetchStorageStateStep( Object data) throws Exception {
        return fetchStorageState();
    }

    public Observable<LinkResult<Integer>> fetchStorageState() {
        return LinkCommands.queryExternalStorageState()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleStorageStateResult)
                .doOnError(this::onStorageError);
    }

    /**
     * A success stores the data even when it is negative, but only data of 0 or more reaches the
     * view. A failed code resets the state to 1.
     */
    private void handleStorageStateResult( LinkResult<Integer> result) {
        if (result.getCode() == 0) {
            storageState = result.getData();
            if (result.getData() >= 0) {
                getView().setStorageState(storageState);
            } else {
                Logger.t("DX Ultra").e("getStorageState fail :" + result.getData());
            }
        } else {
            storageState = 1;
            Logger.t("DX Ultra").e("getStorageState fail :" + result.getCode());
        }
    }

    private void onStorageError( Throwable throwable) {
        reportError("get storage", new ErrorInfo(throwable.getMessage()));
    }

    private ObservableSource fetchRecordingStateStep( Object result) throws Exception {
        return fetchRecordingState();
    }

    private ObservableSource fetchLiveStatusStep( Object data) throws Exception {
        return fetchLiveStatus();
    }

    private ObservableSource fetchStreamUrlsStep( LinkResult<List<LinkMenu>> result) throws Exception {
        return fetchStreamUrls();
    }

    private Observable<LinkResult<List<LinkStreamUrl>>> fetchStreamUrls() {
        return LinkCommands.queryStreamUrl()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleStreamUrls)
                .doOnError(PreviewPresenter::logStreamUrlError);
    }

    /**
     * Each entry is stored under its mode, so a later entry for the same mode replaces an earlier
     * one.
     */
    private void handleStreamUrls( LinkResult<List<LinkStreamUrl>> result) {
        if (result.getCode() != 0) {
            return;
        }
        for (LinkStreamUrl temp : result.getData()) {
            streamUrls.put(temp.getMode(), temp.getUrl());
        }
    }

    private static void logStreamUrlError( Throwable throwable) {
        Logger.t("DX Ultra").e("get stream url failed: " + throwable);
    }

    private ObservableSource buildCommandsStep( Object result) throws Exception {
        return buildCommands(menus);
    }

    private ObservableSource fetchMapStateStep( Object data) throws Exception {
        return fetchMapState();
    }

    public Observable<LinkResult<Integer>> fetchMapState() {
        return LinkCommands.shouldShowRtMapTracks()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleMapStateResult);
    }

    /**
     * A non-zero code or negative data is only logged, and the view keeps its map state.
     */
    private void handleMapStateResult( LinkResult<Integer> result) {
        if (result.getCode() != 0 || result.getData() < 0) {
            Logger.e("DX Ultra", "getMapState error");
            return;
        }
        Log.i("test", " getMapState result.getData() -- " + result.getData());
        getView().updateMapState(result.getData());
    }

    /**
     * recordState 1 while not recording starts recording, and 2 while recording stops it. Every
     * other combination emits 0 without a command.
     */
    private ObservableSource resolveRecordingSource( Object result) throws Exception {
        switch (recordState) {
            case 1:
                if (recording) {
                    return Observable.just(0);
                }
                return setRecordingSwitch("1", true);
            case 2:
                if (recording) {
                    return setRecordingSwitch("0", true);
                }
                return Observable.just(0);
            default:
                return Observable.just(0);
        }
    }

    /**
     * True whenever an option for command 1007 was found, whether its name reads ON or OFF.
     */
    public boolean isAudioOn() {
        return audioState != AudioState.NONE;
    }

    private void updateMultiStorageState(LinkResult<Integer> result) throws Exception {
        // Any failed query clears multi-storage, so a missing answer is treated as single storage.
        if (result.getCode() == 0) {
            multiStorage = result.getData() == 1;
        } else {
            multiStorage = false;
        }
    }

    private static void logStorageCheckError(Throwable throwable) throws Exception {
        Logger.t("DX Ultra").e("check multiple storage state failed: " + throwable);
    }

    public Observable<LinkResult<Integer>> checkMultiStorageState() {
        return LinkCommands.queryMultipleStorageSupport()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::updateMultiStorageState)
                .doOnError(PreviewPresenter::logStorageCheckError);
    }

    /**
     * With multiple storage the command already ran in resolveStorageOrState and its result passes
     * on. Otherwise a capture or recording command is built here only when storageState is 0; any
     * other state ends the chain with no result.
     */
    private ObservableSource resolveStorageSource(Object result) throws Exception {
        if (multiStorage) {
            return Observable.just(result);
        }
        if (storageState == 0) {
            return resolveCaptureSource();
        }

        return Observable.empty();
    }

    /**
     * Modes 256 and 1016 toggle recording: while recording it sends "0", otherwise "1". Modes 512
     * and 2001 take a photo.
     */
    public Observable<LinkResult<Integer>> resolveCaptureSource() {
        switch (workMode.getMode()) {
            case 256:
            case 1016:
                return setRecordingObservable(recording ? "0" : "1");
            case 512:
            case 2001:
                return takePictureSource();
            default:
                return null;
        }
    }

    public int getStorageState() {
        return storageState;
    }

    /**
     * With multi-storage the capture or record command runs at once. Without it, the storage state
     * is refreshed first, and resolveStorageSource checks it.
     */
    private ObservableSource resolveStorageOrState( LinkResult<Integer> result) throws Exception {
        if (multiStorage) {
            return resolveCaptureSource();
        } else {
            return fetchStorageState();
        }
    }

    public Observable<LinkResult<Integer>> setRecordingObservable(String state) {
        return setRecordingSwitch(state, true);
    }

    /**
     * The view snapshot is taken as soon as a stop is built, before anything subscribes. Only "1"
     * starts recording, and any other string sends 0. Disposal hides the loading.
     */
    public Observable<LinkResult<Integer>> setRecordingSwitch(String state, boolean show) {
        if ("0".equals(state)) {
            getView().captureSnapshot();
        }
        return LinkCommands.setVideoRecState2(state.equals("1") ? 1 : 0)
                .compose(RxSchedulers.ioToMain())
                .doOnDispose(this::hideProgressAfterError)
                .doOnNext(result -> handleRecordingResult(state, show, result));
    }

    private void handleRecordingResult(String state, boolean show, LinkResult<Integer> result) {

        // show affects only recordState. For example, a successful start with show set to true
        // sets recording to true, recordState to 1, and runs one recording-time query.
        if (result.getCode() == 0) {
            if (result.getData() >= 0) {
                recording = "1".equals(state);
                if (show) {
                    recordState = recording ? 1 : 2;
                }
                if (recording) {
                    startRecordingTimer();
                } else {
                    getView().setRecordingStopped();
                }
                getView().setRecording(recording, true);
                refreshStreamUrl();
            } else {
                getView().showErrorTip(result.getData(), R.string.preview_tip_record_fail);
                // Data -9 marks storage state 2, so later captures without multi-storage skip
                // their command until storage is read again.
                if (result.getData() == -9) {
                    storageState = 2;
                } else {
                    Logger.t("DX Ultra").e("state failed: ");
                }
            }
        } else {
            getView().showErrorTip(result.getCode(), R.string.preview_tip_record_fail);
            reportError("setRecordingState", new ErrorInfo(result.getCode()));
        }
    }

    private void hideProgressAfterError() {
        getView().showLoading(false);
    }

    private Observable<LinkResult<Integer>> takePictureSource() {
        // The view snapshot is taken when the observable is built, before the photo command is
        // subscribed.
        getView().captureSnapshot();
        return LinkCommands.takePhoto2()
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::handleTakePictureResult);
    }

    private void handleTakePictureResult(LinkResult<Integer> stateCodeResult) {
        if (stateCodeResult.getCode() == 0) {
            if (stateCodeResult.getData() >= 0) {
                getView().setRecordingStopped();
                // Only in mode 2001 does each successful photo flip selfTimerOn, and the view gets
                // the new value.
                if (2001 == workMode.getMode()) {
                    selfTimerOn = !selfTimerOn;
                }
                getView().onCaptureStateChanged(selfTimerOn);
            } else {
                Logger.t("DX Ultra").e("takePicture State :" + stateCodeResult.getData());
                getView().showErrorTip(stateCodeResult.getData(), R.string.preview_shooting_fail);
            }
        } else {
            // A failed command carries no data; the tip and the report both take the code.
            getView().showErrorTip(stateCodeResult.getCode(), R.string.preview_shooting_fail);
            reportError("takePhoto", new ErrorInfo(stateCodeResult.getCode()));
        }
    }

    public void takePicture() {
        // handleTakePictureResult runs in doOnNext before these callbacks, and onFinish hides the
        // loading.
        takePictureSource().compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().showLoading(false);
                    }

                    @Override
                    public void onFail(ErrorInfo error) {
                        reportError("takePicture", error);
                    }

                    @Override
                    public void onState(Integer code) {
                        Logger.e("DX Ultra", "onState : " + code);
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        Logger.e("DX Ultra", "takePicture : " + data);
                    }
                }.bindTo(getLogTag()));
    }

    /**
     * Sends one recording-time query. The view gets the time through handleRecordingTimeResult,
     * not through this observer.
     */
    public void startRecordingTimer() {
        fetchRecordingTimeObservable()
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onFail(ErrorInfo error) {
                        reportError("upDataRecordingTime", error);
                    }

                    @Override
                    public void onSuccess(Integer data) {

                    }

                    @Override
                    public void onState(Integer code) {
                        Logger.t("DX Ultra").e("upDataRecordingTime onState : %s", code);
                    }
                }.bindTo(getLogTag()));
    }


    public boolean isTakingPhoto() {
        return selfTimerOn;
    }

    public boolean supportsSelfTimer() {
        return (Boolean) Link.getInstance().checkCapability(10).getData();
    }

    public int getTimeLapseInterval() {
        return timeLapseInterval;
    }

    public boolean supportsLivePhoto() {
        return (Boolean) Link.getInstance().checkCapability(12).getData();
    }

    public int getOptionValue() {
        return optionValue;
    }

    public boolean isMultiStorage() {
        return multiStorage;
    }

    /**
     * True only for mode ids 0, 2, 3 and 4.
     */
    public boolean isSupportedMode(int mode) {
        switch (mode) {
            case 0:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Steps run in strict order, because each flatMap subscribes to the next step only when the
     * one before emits. A step that emits nothing skips the rest. The first load ignores immediate
     * and also fetches stream URLs. finishLoading runs at the end on every path.
     */
    public void loadPreview(boolean immediate) {
        getView().showLoading(true);
        Observable step = null;
        if (firstLoad) {
            firstLoad = false;
            step = fetchMenus(false, false).flatMap(this::fetchStreamUrlsStep);
        } else {
            step = fetchMenus(immediate, false);
        }
        addDisposable(step.flatMap(this::fetchCheckStep)
                .flatMap(this::fetchWorkModeStep)
                .flatMap(this::fetchStorageStateStep)
                .flatMap(this::fetchRecordingStateStep)
                .flatMap(this::fetchLiveStatusStep)
                .flatMap(this::buildCommandsStep)
                .flatMap(this::fetchMapStateStep)
                .flatMap(this::resolveRecordingSource)
                .doOnDispose(this::hideProgressOnDispose)
                .doFinally(this::finishLoading)
                .subscribe(
                    result -> logMenuInitResult(result),
                    error -> PreviewPresenter.logMenuInitError((Throwable) error)
                )
        );
    }

    private static void logMenuInitError(Throwable throwable) throws Exception {
        Logger.t("DX Ultra").e("initMenu error : %s", throwable.getMessage());
    }

    private static void logMenuInitResult(Object result) throws Exception {
        Logger.t("DX Ultra").d("initMenu - result : %s", result);
    }

    private void hideProgressOnDispose() {
        getView().showLoading(false);
    }



}
