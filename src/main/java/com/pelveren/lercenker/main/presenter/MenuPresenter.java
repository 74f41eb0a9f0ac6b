/*
 * Turns the device's link menus into grouped, expandable sections for a view, and runs the
 * settings commands that change them. setMenus sorts each LinkMenu into a video, photo, quality or
 * device child list. buildMenuGroups turns those lists into GroupItems, based on how many children
 * each has and on the view's work mode. Each setter sends a LinkCommands request through
 * RxSchedulers and shows loading while it runs; on success it updates the cached linkMenus display
 * text or active option and asks the view to refresh. Storage queries write formatted free/total
 * sizes back into menus 4009 and 4010, and refreshPending links a finished setMenuOption or
 * resetSystem to the next buildMenuGroups.
 */
package com.pelveren.lercenker.main.presenter;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.ExpandableBaseAdapter;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.MenuChild;
import com.pelveren.lercenker.common.entity.MenuGroup;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkMenuOption;
import com.pelveren.open.link.LinkResult;
import com.pelveren.open.link.LinkSpace;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.LinkCommands;
import unnamed.LinkException;
import unnamed.LinkMenuContract;
import unnamed.ResultObserver;
import unnamed.RxSchedulers;

public class MenuPresenter extends DisposablePresenter<LinkMenuContract.View> implements LinkMenuContract.Presenter {

    /**
     * Only buildMenuGroups reads and clears this flag, so the success tip shows once per
     * successful reload.
     */
    private boolean refreshPending;
    /**
     * Cache of the last menus from setMenus. It is the caller's list itself, not a copy, so the
     * clear() calls in onFinally empty that list too. findMenu, updateMenuDisplay and
     * onDrawerOpened all work on it.
     */
    private List<LinkMenu> linkMenus = new ArrayList<>();

    /**
     * Child lists rebuilt by each setMenus. A menu's single group number puts it in at most one of
     * them, because isVideoCommand and isPhotoCommand return false.
     */
    List<MenuChild> videoChildren = new ArrayList<>();
    List<MenuChild> photoChildren = new ArrayList<>();
    List<MenuChild> qualityChildren = new ArrayList<>();
    List<MenuChild> deviceChildren = new ArrayList<>();
    /**
     * Rebuilt from scratch by buildMenuGroups in the order video, photo, quality, device, then
     * handed to the view.
     */
    List<ExpandableBaseAdapter.GroupItem<MenuGroup, MenuChild>> menuGroups = new ArrayList<>();

    public MenuPresenter(LinkMenuContract.View view) {
        super(view);
    }

    /**
     * Clears the four child lists before sorting, so repeated calls don't pile up children. It
     * then rebuilds menuGroups, which needs an attached view.
     */
    public void setMenus(List<LinkMenu> menus) {
        this.linkMenus = menus;

        videoChildren.clear();
        photoChildren.clear();
        qualityChildren.clear();
        deviceChildren.clear();
        for (LinkMenu menu : menus) {
            MenuChild child = new MenuChild();
            child.setLinkMenu(menu);

            // Group 1 goes to video, group 2 to photo, group 3 to quality and group 4 to device
            // with per-command tweaks; any other group number is dropped.
            if (menu.getGroup() == 1 || isVideoCommand(menu.getCmd())) {
                videoChildren.add(child);
            }
            if (menu.getGroup() == 2 || isPhotoCommand(menu.getCmd())) {
                photoChildren.add(child);
            }
            if (menu.getGroup() == 3) {
                qualityChildren.add(child);
            }
            if (menu.getGroup() == 4) {
                // In the device group, 4014 and 4015 stay visible but disabled, and 4009, 4010 and
                // 4024 are disabled and also lose their arrow. Command 1003 is skipped; other
                // commands are added unchanged.
                if (menu.getCmd() == 4014 ||
                        menu.getCmd() == 4015) {
                    child.setEnabled(false);
                } else if (menu.getCmd() == 4009 ||
                        menu.getCmd() == 4010 ||
                        menu.getCmd() == 4024) {
                    child.setShowArrow(false);
                    child.setEnabled(false);
                } else if (menu.getCmd() == 1003) {
                    // command 1003 is left out of the device group
                    continue;
                }
                // Logs every device-group child that is added, after the skip check for 1003.
                Logger.e("LINK_CMD_GROUP_DEVICE:" + menu.toString());
                deviceChildren.add(child);
            }
        }
        buildMenuGroups();
    }

    /**
     * Calls getView() without a null check, so it must run while the view is attached.
     */
    public void buildMenuGroups() {
        menuGroups.clear();

        // The video group shows when it has children and the mode is 256, or whenever the mode is
        // 1016. For example, mode 1016 with an empty videoChildren still adds an empty VIDEO
        // group.
        if ((videoChildren.size() > 0 && getView().getWorkMode().getMode() == 256) || getView().getWorkMode().getMode() == 1016) {
            MenuGroup group = new MenuGroup();
            group.setName(getView().getStringById(R.string.unifiedlink_command_option_hunt_mode_video));
            group.groupType = MenuGroup.GroupType.VIDEO;
            ExpandableBaseAdapter.GroupItem groupItem = new ExpandableBaseAdapter.GroupItem<>(group, videoChildren);
            menuGroups.add(groupItem);
        }
        // Same rule for the photo group, with modes 512 and 2001 in place of 256 and 1016.
        if ((photoChildren.size() > 0 && getView().getWorkMode().getMode() == 512) || getView().getWorkMode().getMode() == 2001) {
            MenuGroup group = new MenuGroup();
            group.setName(getView().getStringById(R.string.unifiedlink_command_option_hunt_mode_photo));
            group.groupType = MenuGroup.GroupType.PHOTO;
            ExpandableBaseAdapter.GroupItem groupItem = new ExpandableBaseAdapter.GroupItem<>(group, photoChildren);
            menuGroups.add(groupItem);
        }
        // The quality and device groups depend only on having children, not on the work mode.
        if (qualityChildren.size() > 0) {
            MenuGroup group = new MenuGroup();
            group.setName(getView().getStringById(R.string.unifiedlink_command_group_quality));
            group.groupType = MenuGroup.GroupType.QUALITY;
            ExpandableBaseAdapter.GroupItem groupItem = new ExpandableBaseAdapter.GroupItem<>(group, qualityChildren);
            menuGroups.add(groupItem);
        }
        if (deviceChildren.size() > 0) {
            MenuGroup group = new MenuGroup();
            group.groupType = MenuGroup.GroupType.DEVICE;
            group.setName(getView().getStringById(R.string.unifiedlink_command_group_device));
            ExpandableBaseAdapter.GroupItem groupItem = new ExpandableBaseAdapter.GroupItem<>(group, deviceChildren);
            menuGroups.add(groupItem);
        }

        getView().showExpandableMenus(menuGroups);
        // Checked after showExpandableMenus, so the tip follows the new menus on screen.
        if (refreshPending) {
            getView().showLoading(false);
            refreshPending = false;
            getView().showToast(R.string.setting_success);
        }
    }


    // no command outside group 1 is placed in the video group
    private boolean isVideoCommand(int cmd) {
        return false;
    }

    // no command outside group 2 is placed in the photo group
    private boolean isPhotoCommand(int cmd) {
        return false;
    }


    /**
     * Linear scan that returns the first menu whose cmd matches, so a later duplicate is never
     * found. Returns null for a null list, an empty list or no match.
     */
    private LinkMenu findMenu(int cmd, List<LinkMenu> menus) {
        if (menus == null) {
            return null;
        }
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

    /**
     * As well as returning each result, this updates the cached menu display as a side effect.
     * Errors are logged by doOnError and still reach the subscriber.
     */
    public Observable<LinkResult<LinkSpace>> queryStorageSpace(int group) {
        return LinkCommands.queryStorageSpace(group)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(linkSpaceLinkResult -> handleStorageSpace(group, linkSpaceLinkResult))
                .doOnError(throwable -> logStorageError(throwable));
    }

    private void handleStorageSpace(int group, LinkResult<LinkSpace> linkSpaceLinkResult) throws Exception {
        if (linkSpaceLinkResult.getCode() != 0) {
            return;
        }
        // Group 0 maps to menu 4009 and any other group to 4010; e.g. queryStorageSpace(1) updates
        // 4010. A non-zero result code returns early and leaves the menu untouched.
        final int id = group == 0 ?
                4009 :
                4010;
        final String value = formatSpace(linkSpaceLinkResult.getData());
        updateMenuDisplay(id, value, linkMenus);
    }

    private static void logStorageError(Throwable throwable) throws Exception {
        Logger.t("DX Ultra").e("get storage space failed: %s", throwable);
    }

    /**
     * Builds free/total text. A null space, or no free and no total, gives "0B". With a
     * dot-decimal locale, no free and total 2048 gives "0B/2.00KB", and free 512 with total 0
     * gives only "512.00B". Otherwise both parts are shown.
     */
    private String formatSpace(LinkSpace s) {
        if (s == null) {
            return "0B";
        }
        if (s.getFree() <= 0) {
            if (s.getTotal() > 0) {
                return String.format(Locale.getDefault(),
                        "0B/%s", formatSize(s.getTotal()));
            }
            return "0B";
        }
        if (s.getTotal() > 0) {
            return String.format(Locale.getDefault(),
                    "%s/%s", formatSize(s.getFree()), formatSize(s.getTotal()));
        } else {
            return String.format(Locale.getDefault(),
                    "%s", formatSize(s.getFree()));
        }
    }

    /**
     * Picks the largest unit of 1024 the size reaches and prints two decimals in the default
     * locale; e.g. 1536 gives 1.50KB and 3221225472 gives 3.00G. The largest threshold,
     * 1073741824, is an int product that still fits in int.
     */
    private String formatSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(),
                    "%.2fG", size / 1024f / 1024f / 1024f);
        }
        if (size >= 1024 * 1024) {
            return String.format(Locale.getDefault(),
                    "%.2fM", size / 1024f / 1024f);
        }
        if (size >= 1024) {
            return String.format(Locale.getDefault(),
                    "%.2fKB", size / 1024f);
        }
        return String.format(Locale.getDefault(),
                "%.2fB", (float) size);
    }

    /**
     * Reloads the menus. After a success refreshPending is set, so the next buildMenuGroups hides
     * loading and shows the success tip; after a failure loading is hidden here and no tip
     * follows. Does nothing when the view is gone, and refreshPending then stays false.
     */
    private void refreshView(boolean succeeded) {
        if (getView() != null) {
            getView().onLiveViewRequested();
            refreshPending = succeeded;
            if (!succeeded) {
                getView().showLoading(false);
            }
        }
    }

    /**
     * Chains a card state query, the format command and a storage re-query; checkSdCardState and
     * applySettingResult decide whether each next step runs. Loading is hidden by the error
     * handler, by onStorageComplete, or by stopDeviceLoading on dispose. addDisposable tracks the
     * chain with the presenter's other disposables.
     */
    @Override
    public void formatStorage(int group) {
        getView().showLoading(true);
        addDisposable(LinkCommands.queryExternalStorageState()
                .flatMap(cardState -> checkSdCardState(group, cardState))
                .flatMap(linkResult -> applySettingResult(group, linkResult))
                .compose(RxSchedulers.applySchedulers())
                .doOnDispose(this::stopDeviceLoading)
                .subscribe(response->ignoreResult(response), e-> dismissLoadingOnError(e), this::onStorageComplete));
    }

    /**
     * Expects Integer result data. A zero code with data 1 shows the no-card tip. A zero code with
     * any other data of 0 or more sends the format command for the group. A non-zero code or
     * negative data logs the data and shows the device-files error tip.
     */
    private ObservableSource<LinkResult<Integer>> checkSdCardState(int group, LinkResult cardState) throws Exception {
        if (cardState.getCode() == 0 && (Integer) cardState.getData() >= 0) {
            if ((Integer) cardState.getData() == 1) {
                getView().showToast(R.string.tip_tf_card_none);
                return null;
            } else {
                return LinkCommands.setStorageFormat(group).compose(RxSchedulers.applySchedulers());
            }
        }
        Logger.t("DX Ultra").e("查询卡状态失败 : %s", cardState.getData());
        getView().showToast(R.string.file_list_get_device_files_error);
        return null;
    }

    /**
     * After a zero code, data 0 shows success and continues with queryStorageSpace(group), so the
     * storage menu text refreshes. Data -7 and every other value show the fail tip and log the
     * state code. A non-zero code shows the fail tip without logging.
     */
    private ObservableSource<LinkResult<LinkSpace>> applySettingResult(int group, LinkResult linkResult) throws Exception {
        if (linkResult.getCode() == 0) {
            if ((Integer) linkResult.getData() == 0) {
                getView().showToast(R.string.setting_success);
                return queryStorageSpace(group);
            } else if ((Integer) linkResult.getData() == -7) {
                getView().showToast(R.string.setting_fail);
            } else {
                getView().showToast(R.string.setting_fail);
            }
            Logger.t("DX Ultra").e("StateCode : %s", linkResult.getData());
        } else {
            getView().showToast(R.string.setting_fail);
        }
        return null;
    }

    private void dismissLoadingOnError(Throwable e) throws Exception {
        getView().showLoading(false);
    }

    /**
     * Results are dropped here because queryStorageSpace already writes them into the menu through
     * doOnNext.
     */
    private static void ignoreResult(LinkResult result) throws Exception {
    }

    /**
     * Refreshes every menu (null argument), then hides loading.
     */
    private void onStorageComplete() throws Exception {
        getView().refreshMenu(null);
        getView().showLoading(false);
    }

    /**
     * Dispose hooks: each of the five stop...Loading methods only hides the loading indicator, so
     * a chain disposed before it ends does not leave loading on screen.
     */
    private void stopDeviceLoading() throws Exception {
        getView().showLoading(false);
    }

    private void stopCommandLoading() throws Exception {
        getView().showLoading(false);
    }

    private void stopResetLoading() throws Exception {
        getView().showLoading(false);
    }

    private void stopPassphraseLoading() throws Exception {
        getView().showLoading(false);
    }

    private void stopSsidLoading() throws Exception {
        getView().showLoading(false);
    }

    /**
     * On success the new SSID is written straight into the display of menu 4014 instead of
     * reloading all menus. Loading is hidden on complete or on error; a state error shows the fail
     * tip and logs the code.
     */
    @Override
    public void setWiFiSsid(final String ssid) {
        getView().showLoading(true);
        LinkCommands.setWiFiSsid(ssid)
                .compose(RxSchedulers.applySchedulers())
                .doOnDispose(this::stopSsidLoading)
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        updateMenuDisplay(4014,
                                ssid, linkMenus);
                        getView().refreshMenu(null);
                        getView().showToast(R.string.setting_success);
                    }

                    @Override
                    public void onStateError(Integer stateCode) {
                        getView().showToast(R.string.setting_fail);
                        Logger.t("DX Ultra").e("setWiFiSSID State : %s", stateCode);
                    }

                    @Override
                    public void onError(LinkException e) {
                        getView().showLoading(false);
                        getView().showToast(R.string.setting_fail);
                        logError("setWiFiSSID", e);
                    }

                    @Override
                    public void onComplete() {
                        getView().showLoading(false);
                    }
                }.addTo(getDisposables()));
    }

    /**
     * Requires menu 4014 to be cached with at least one option. Returns the display text that
     * setWiFiSsid writes.
     */
    public String getSsid() {
        return findMenu(4014, linkMenus).getOptions()
                .get(0).getDisplay();
    }

    /**
     * Mirrors setWiFiSsid for menu 4015, except that a state error hides loading and logs the code
     * without showing a tip.
     */
    @Override
    public void setWiFiPassphrase(final String passphrase) {
        getView().showLoading(true);
        LinkCommands.setWiFiPassword2(passphrase)
                .compose(RxSchedulers.applySchedulers())
                .doOnDispose(this::stopPassphraseLoading)
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        updateMenuDisplay(4015,
                                passphrase, linkMenus);
                        getView().refreshMenu(null);
                        getView().showToast(R.string.setting_success);
                    }

                    @Override
                    public void onStateError(Integer stateCode) {
                        getView().showLoading(false);
                        Logger.t("DX Ultra").e("setWiFiPassphrase State : %s", stateCode);
                    }

                    @Override
                    public void onError(LinkException e) {
                        getView().showLoading(false);
                        getView().showToast(R.string.setting_fail);
                        logError("setWiFiPassphrase", e);
                    }

                    @Override
                    public void onComplete() {
                        getView().showLoading(false);
                    }
                }.addTo(getDisposables()));
    }

    public String getPassphrase() {
        // Requires menu 4015 to be present with at least one option. Reads the display text, which
        // setWiFiPassphrase updates, as getSsid does.
        return findMenu(4015, linkMenus).getOptions()
                .get(0).getDisplay();
    }

    /**
     * Sends the name of the chosen option, so subposition must index an existing option. A success
     * marks that option active and refreshes just this menu, before the full reload in onFinally.
     */
    @Override
    public void setMenuOption(final LinkMenu link, final int subposition) {
        String param = link.getOptions().get(subposition).getName();
        getView().showLoading(true);

        LinkCommands.setMenuState2(link.getCmd(), param)
                .compose(RxSchedulers.applySchedulers())
                .doOnDispose(this::stopCommandLoading)
                .subscribe(new ResultObserver<Integer>() {
                    // Per-request flag, false until onSuccess runs. It is handed to refreshView,
                    // so only a success arms the reload tip.
                    private boolean succeeded;

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showLoading(false);
                    }

                    // Neither error path hides loading here; refreshView(false) from onFinally
                    // does that while the view exists.
                    @Override
                    public void onError(LinkException e) {
                        logError("setMenuState", e);
                        if (getView() != null) {
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onStateError(Integer stateCode) {
                        Logger.t("DX Ultra").e("systemReset State : %s", stateCode);
                        if (getView() != null) {
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        succeeded = true;
                        getView().showToast(R.string.setting_success);
                        link.setActive(subposition);
                        getView().refreshMenu(link);
                    }

                    @Override
                    public void onFinally() {
                        // Clears the cached menus and reloads them through refreshView.
                        linkMenus.clear();
                        refreshView(succeeded);
                    }
                }.addTo(getDisposables()));
    }

    /**
     * Uses the same success flag and onFinally reload as setMenuOption; a success also tells the
     * view to dismiss the menu. Every callback here null-checks the view before using it.
     */
    @Override
    public void resetSystem() {
        getView().showLoading(true);

        getResetStatus()
                .compose(RxSchedulers.applySchedulers())
                .doOnDispose(this::stopResetLoading)
                .subscribe(new ResultObserver<Integer>() {
                    private boolean succeeded;

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onError(LinkException e) {
                        logError("systemReset", e);
                        if (getView() != null) {
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onStateError(Integer stateCode) {
                        Logger.t("DX Ultra").e("systemReset State : %s", stateCode);
                        if (getView() != null) {
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        succeeded = true;
                        if (getView() != null) {
                            getView().onMenuDismissed();
                            getView().showToast(R.string.setting_success);
                        }
                    }

                    @Override
                    public void onFinally() {
                        linkMenus.clear();
                        refreshView(succeeded);
                    }
                }.addTo(getDisposables()));
    }

    private Observable<LinkResult<Integer>> getResetStatus() {
        return LinkCommands.systemReset2();
    }

    /**
     * On success, the menu display becomes value and time joined by a dash, e.g. value "A" and
     * time "B" give "A-B", and only this menu refreshes. The observer is bound with
     * bindTo(getLogTag()) rather than added to getDisposables().
     */
    public void setMonitorPeriod(LinkMenu link, int period, String value,
                                 String time) {
        getView().showLoading(true);
        LinkCommands.setPirMonitoringPeriod(period, value, time)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showLoading(false);
                    }

                    @Override
                    public void onError(LinkException e) {
                        logError("setMonitorPeriod", e);
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onStateError(Integer stateCode) {
                        Logger.t("DX Ultra").e("setMonitorPeriod State : %s", stateCode);
                        if (getView() != null) {
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        getView().showToast(R.string.setting_success);
                        String monitorValue = value + "-" + time;
                        updateMenuDisplay(link.getCmd(), monitorValue, linkMenus);
                        getView().refreshMenu(link);
                    }
                }.bindTo(getLogTag()));
    }

    /**
     * Sends the numeric interval but shows the given name as the menu text on success. Errors hide
     * loading and show the fail tip; state errors only show the tip.
     */
    public void setPirInterval(LinkMenu link, String name, int interval) {
        getView().showLoading(true);
        LinkCommands.setPirInterval(interval)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showLoading(false);
                    }

                    @Override
                    public void onError(LinkException e) {
                        logError("setPIRInterval", e);
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onStateError(Integer stateCode) {
                        Logger.t("DX Ultra").e("setPIRInterval State : %s", stateCode);
                        if (getView() != null) {
                            getView().showToast(R.string.setting_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        getView().showToast(R.string.setting_success);
                        updateMenuDisplay(link.getCmd(), name, linkMenus);
                        getView().refreshMenu(link);
                    }
                }.addTo(getDisposables()));
    }

    /**
     * Writes display text into the first option of the matching menu and makes that option active;
     * an unknown cmd does nothing. A null option list is replaced and an empty one gets a new
     * option, so a menu with no options ends with one option showing the text at index 0.
     */
    public void updateMenuDisplay(int cmd, String display, List<LinkMenu> linkMenuList) {
        LinkMenu linkMenu = findMenu(cmd, linkMenuList);
        if (linkMenu == null) {
            return;
        }
        if (linkMenu.getOptions() == null) {
            linkMenu.setOptions(new ArrayList<>());
        }
        if (linkMenu.getOptions().isEmpty()) {
            LinkMenuOption menuOption = new LinkMenuOption();
            menuOption.setDisplay(display);
            linkMenu.getOptions().add(menuOption);
        } else {
            linkMenu.getOptions().get(0).setDisplay(display);
        }
        linkMenu.setActive(0);
    }

    /**
     * Queries storage for each cached 4009 menu (group 0) and 4010 menu (group 1), in cache order;
     * a menu that appears twice is queried twice.
     */
    public void onDrawerOpened() {
        List<Observable<LinkResult<LinkSpace>>> list = new ArrayList<>();

        for (LinkMenu menu : linkMenus) {
            switch (menu.getCmd()) {
                case 4009:
                    list.add(queryStorageSpace(0));
                    break;
                case 4010:
                    list.add(queryStorageSpace(1));
                    break;
                default:
                    break;
            }
        }

        // concat runs the queries one after another: with none it just completes, and an error
        // stops the remaining ones. queryStorageSpace has already updated the menu text, so onNext
        // only asks the view to redraw all menus for each non-null space.
        Observable.concat(list)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<LinkSpace>() {
                    @Override
                    public void onNext(LinkSpace linkSpace) {
                        if (linkSpace != null) {
                            getView().refreshMenu(null);
                        }
                    }

                    @Override
                    public void onError(LinkException e) {
                        Logger.t("DX Ultra").e("drawerOpenedGetStorageSpace failed: %s", e);
                    }
                }.addTo(getDisposables()));
    }
}
