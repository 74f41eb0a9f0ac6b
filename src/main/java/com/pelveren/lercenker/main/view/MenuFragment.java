/*
 * Drives the camera settings list shown in a drawer. The presenter builds grouped menus and hands
 * them back through showExpandableMenus, which attaches a MenuExpandAdapter whose clicks return to
 * onMenuItemClick. That method routes each command code to a text input dialog, a confirm dialog,
 * one of two time pickers, or the generic option picker, and each path ends in a presenter call
 * carrying the user's choice. The two dialogs are created once in onCreate and reused, so onCreate
 * must have run with a context before any click. The time pickers are rebuilt on every open, while
 * the option picker is kept until its dismiss listener clears it.
 */
package com.pelveren.lercenker.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.ExpandableBaseAdapter;
import com.pelveren.lercenker.adapter.MenuExpandAdapter;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.InputDialog;
import com.pelveren.lercenker.common.entity.MenuChild;
import com.pelveren.lercenker.common.entity.MenuGroup;
import com.pelveren.lercenker.common.entity.WorkMode;
import com.pelveren.lercenker.main.presenter.MenuPresenter;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkMenuOption;
import com.pelveren.open.link.LinkResult;
import com.pelveren.open.link.LinkSpace;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import unnamed.BaseObserver;
import io.reactivex.disposables.Disposable;
import unnamed.LinkMenuContract;
import unnamed.MenuEvents;
import unnamed.OptionPickerBuilder;
import unnamed.OptionPickerView;
import unnamed.SessionManager;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;
import unnamed.DateUtils;
import unnamed.WorkModes;
import unnamed.AppInfo;
import unnamed.HttpClientHelper;
import unnamed.ViewListener;

/**
 * Serves both as the MVP view the presenter talks to and as the click listener for its own list
 * adapter, which showExpandableMenus registers.
 */
public class MenuFragment extends BaseMVPFragment<LinkMenuContract.View, MenuPresenter>
        implements LinkMenuContract.View, MenuExpandAdapter.OnMenuItemClickListener {
    /**
     * Set in onCreateView before initViews runs, since every view lookup in initViews goes through
     * it.
     */
    private View rootView;

    /**
     * Upper bounds for the SSID and passphrase inputs; each is used as the dialog's max length, as
     * the check in the confirm handler, and as the text put in place of {len} in the messages.
     */
    private static final int MAX_NAME_LENGTH = 16;
    private static final int MAX_INPUT_LENGTH = 16;


    /**
     * One dialog is shared by the two format commands and the reset command; each click replaces
     * its title, message and confirm listener before showing it.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Shared by the SSID and passphrase commands. The positive button gets a new listener after
     * each show(), and the confirm handlers dismiss it themselves, so a failed check leaves it
     * open.
     */
    private InputDialog inputDialog;

    private RecyclerView recyclerView = null;
    private MenuExpandAdapter adapter = null;
    /**
     * Kept between opens and cleared by its dismiss listener. Its callback captures the menu that
     * was clicked when it was built, so it has to be rebuilt for each new menu.
     */
    private OptionPickerView<String> optionPicker = null;
    /**
     * Rebuilt on every time-picker open; it holds only the picker last shown.
     */
    private TimePickerView timePicker = null;

    /**
     * Returned by getWorkMode; setWorkMode replaces it and asks the presenter to rebuild the
     * groups.
     */
    private WorkMode workMode = WorkModes.DEFAULT;

    /**
     * The phone's current network name from loadWifiSsid, with quotes removed; it stays null if
     * none was read. It is passed to the presenter with the menu list under command 4014.
     */
    private String wifiSsid = null;

    /**
     * Keeps the options' order, so a picker row index equals the option index that onOptionPicked
     * sends to setMenuOption.
     */
    private List<String> getOptionDisplays(List<LinkMenuOption> options) {
        List<String> options1 = new ArrayList<>();
        for (LinkMenuOption option : options) {
            options1.add(option.getDisplay());
        }
        return options1;
    }

    /**
     * Returns one shared tip for codes 1005, 1017 and 1018, a period tip for 4028, and 0
     * otherwise. Callers check needsTipView first because 0 names no string.
     */
    private int getMenuTipRes(LinkMenu menu) {
        if (menu.getCmd() == 1005 ||
                menu.getCmd() == 1017 ||
                menu.getCmd() == 1018) {
            return R.string.linksdk_menu_option_tip;
        } else if (menu.getCmd() == 4028) {
            return R.string.menu_option_period_tips;
        }
        return 0;
    }

    /**
     * Needs rootView. It sets the top bar title and shows the back arrow, whose click closes the
     * drawer.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.menu_recyclerview);

        TextView topTitle = rootView.findViewById(R.id.tv_top_bar_title);
        topTitle.setText(getString(R.string.camera_setting_titel));

        View leftImage = rootView.findViewById(R.id.iv_top_bar_left);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * Must accept exactly the codes that getMenuTipRes maps; otherwise a tip would be looked up
     * with id 0.
     */
    private boolean needsTipView(LinkMenu menu) {
        if (menu.getCmd() == 1005 ||
                menu.getCmd() == 1017 ||
                menu.getCmd() == 1018 ||
                menu.getCmd() == 4028) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing once the activity is gone or finishing, and closes the drawer only when the
     * host is PreviewActivity.
     */
    private void onBackClicked(View v) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof PreviewActivity) {
            ((PreviewActivity) activity).getDrawerLayout().closeDrawers();
        }
    }

    /**
     * Storage index 0 is sent for the eMMC format confirm, and 1 for the TF card confirm.
     */
    private void onFormatEmmcConfirmed(Object o) {
        mPresenter.formatStorage(0);
    }

    private void onFormatTfConfirmed(Object o) {
        mPresenter.formatStorage(1);
    }

    /**
     * Checks run in order: empty, longer than MAX_NAME_LENGTH, then equal to the presenter's
     * current SSID. The first two keep the dialog open, and the third closes it without sending.
     * For example, a 17-character name shows the too-long toast with 16 in place of {len}, and
     * nothing is sent.
     */
    private void onSsidInputConfirm(View v) {
        if (TextUtils.isEmpty(inputDialog.getInputText())) {
            HttpClientHelper.showToast(getString(R.string.menu_input_dialog_no_input));
            return;
        } else if (inputDialog.getInputText().length() > MAX_NAME_LENGTH) {
            HttpClientHelper.showToast(
                    getString(R.string.menu_input_dialog_more_input)
                            .replace("{len}", String.valueOf(MAX_NAME_LENGTH)));
            return;
        }

        if (inputDialog.getInputText().equals(mPresenter.getSsid())) {
            HttpClientHelper.showToast(getString(R.string.menu_input_dialog_no_change));
            inputDialog.dismiss();
            return;
        }
        mPresenter.setWiFiSsid(inputDialog.getInputText());
        inputDialog.dismiss();
    }

    /**
     * Accepts 8 to MAX_INPUT_LENGTH characters, that is 8 to 16 inclusive. For example, 7
     * characters gives the too-short toast and 17 the too-long one, and both leave the dialog
     * open. An unchanged passphrase closes the dialog without a presenter call.
     */
    private void onPasswordInputConfirm(View v) {
        if (TextUtils.isEmpty(inputDialog.getInputText())) {
            HttpClientHelper.showToast(getString(R.string.menu_input_dialog_no_input));
            return;
        } else if (inputDialog.getInputText().length() < 8) {
            HttpClientHelper.showToast(getString(R.string.menu_input_dialog_less_input));

            return;
        } else if (inputDialog.getInputText().length() > MAX_INPUT_LENGTH) {
            HttpClientHelper.showToast(getString(R.string.menu_input_dialog_more_input)
                    .replace("{len}", String.valueOf(MAX_INPUT_LENGTH)));
            return;
        }
        if (inputDialog.getInputText().equals(mPresenter.getPassphrase())) {
            HttpClientHelper.showToast(getString(R.string.menu_input_dialog_no_change));
            inputDialog.dismiss();
            return;
        }
        mPresenter.setWiFiPassphrase(inputDialog.getInputText());
        inputDialog.dismiss();
    }

    private void onResetConfirmed(Object o) {
        mPresenter.resetSystem();
    }

    /**
     * Second step of the period picker: the chosen end is formatted with the same rule pattern as
     * the begin, and both strings go to setMonitorPeriod.
     */
    private void onEndTimeSelected(String rule, LinkMenu menu, String beginTime, Date endDate, View
            v) {
        String endTime = DateUtils.getFormat(rule).format(endDate);
        mPresenter.setMonitorPeriod(menu, 0, beginTime, endTime);
    }

    /**
     * Called from the start picker's callback. startData is the chosen start, formatted here as
     * beginTime. startTime actually receives the stored end string and is used only to preselect
     * this end picker.
     */
    private void showEndTimePicker(String rule, LinkMenu menu, String startTime, Date startData,
                                   View v) {
        String beginTime = DateUtils.getFormat(rule).format(startData);
        timePicker = new TimePickerBuilder(getContext(),
                (optionsDate, v1) ->
                        onEndTimeSelected(rule, menu, beginTime, optionsDate, v1)
        )
                .setTitleText(getActivity().getString(R.string.menu_option_end_time))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .setDate(DateUtils.getDate(rule))//设置默认选中的时间
                .setCyclic(true)
                .build();
        Calendar calendar = Calendar.getInstance();

        // If the stored end cannot be parsed with the rule, the stack trace is printed and the
        // calendar keeps the current time, so the picker opens on now.
        try {
            calendar.setTime(Objects.requireNonNull(DateUtils.getFormat(rule)
                    .parse(startTime)));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePicker.setDate(calendar);
        timePicker.show();
    }

    /**
     * Splits the formatted time at ':' and computes the first part times 60 plus the second. For
     * example, "02:30" gives 150. The pattern must yield at least two numeric parts separated by a
     * colon.
     */
    private void onHmTimeSelected(String rule, LinkMenu menu, Date date, View v) {
        String time = DateUtils.getFormat(rule).format(date);
        String[] hmArr = time.split(":");
        int hm = Integer.parseInt(hmArr[0]) * 60 + Integer.parseInt(hmArr[1]);
        mPresenter.setPirInterval(menu, time, hm);
    }

    /**
     * Only the first-column index is used; t1 and t2 are ignored. The position indexes
     * menu.getOptions() in the same order as getOptionDisplays.
     */
    private void onOptionPicked(LinkMenu menu, int position, int t1, int t2, View v) {
        mPresenter.setMenuOption(menu, position);
        optionPicker.dismiss();
    }

    /**
     * Dropping the picker makes showOptionPicker build a new one, so the next open captures the
     * newly clicked menu rather than the previous one.
     */
    private void clearOptionPicker(Object o) {
        optionPicker = null;
    }

    /**
     * Hands the phone's SSID to the presenter together with the menus under command code 4014;
     * updateMenus calls this before setMenus.
     */
    private void reportMenuList(List<LinkMenu> menus) {
        ((MenuPresenter) mPresenter).updateMenuDisplay(4014, wifiSsid, menus);

    }

    /**
     * Start-then-end period picker. The last option's display, or "00-00" when there are no
     * options, is split at '-' into begin and end; for example, "08:00-20:00" gives 08:00 and
     * 20:00. Returns early when the menu has no rule, since the rule is the pattern given to
     * DateUtils.getFormat for parsing and formatting.
     */
    private void showHourMinutePicker(LinkMenu menu) throws ParseException {
        String rule = menu.getRule();
        if (rule == null) {
            return;
        }

        List<LinkMenuOption> options = menu.getOptions();
        String time = options.isEmpty() ? "00-00" : null;
        // Only the last option's display survives this loop.
        for (LinkMenuOption option : options) {
            time = option.getDisplay();
        }

        String[] arr = time.split("-");
        String beginTime = arr[0];
        String endTime = arr[1];

        // 开始时间
        timePicker = new TimePickerBuilder(getContext(), (optionsDate, v1) -> {
            showEndTimePicker(rule, menu, endTime, optionsDate, v1);
        })
                .setRangeDate(DateUtils.getTimeOfDay("0"),
                        DateUtils.getTimeOfDay("86399"))
                .setTitleText(getActivity().getString(R.string.menu_option_start_time))
                .setDate(DateUtils.getDate(rule))//设置默认选中的时间
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .setCyclic(true)
                .build();
        Calendar calendar = Calendar.getInstance();
        // Preselects the stored begin. A ParseException leaves this method and is caught and
        // logged in onMenuItemClick, so no picker is shown.
        calendar.setTime(Objects.requireNonNull(DateUtils.getFormat(rule).parse(beginTime)));
        timePicker.setDate(calendar);
        timePicker.show();
    }

    /**
     * The rule is split at '#': the first field is the format pattern, the second is passed to
     * getTimeOfDay as the range end, and the third as the range start. For example, "mm:ss#3599#1"
     * gives pattern mm:ss and a range from getTimeOfDay("1") to getTimeOfDay("3599").
     */
    private void showMinuteSecondPicker(LinkMenu menu) throws ParseException {
        String from;
        String to;
        String step;
        String rule = menu.getRule();
        if (rule == null) {
            return;
        }
        String[] arr = rule.split("#");
        if (arr.length > 0) {
            from = arr[0];
            to = arr[1];
            step = arr[2];
        } else {
            //默认1~3599
            from = null;
            to = "3599";
            step = "1";
        }

        // The last option's display, or "00:00" when there are none, is parsed with the first
        // field to preselect the picker. The chosen value goes to onHmTimeSelected with that same
        // pattern.
        List<LinkMenuOption> options = menu.getOptions();
        String time = options.isEmpty() ? "00:00" : null;
        for (LinkMenuOption option : options) {
            time = option.getDisplay();
        }

        // 00:00
        timePicker = new TimePickerBuilder(getContext(),
                (optionsDate, v1) -> onHmTimeSelected(from, menu, optionsDate, v1)
        )
                .setRangeDate(DateUtils.getTimeOfDay(step),
                        DateUtils.getTimeOfDay(to))
                .setTitleText(menu.getName())
                .setDate(DateUtils.getDate(from))//设置默认选中的时间
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .setCyclic(true)
                .build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Objects.requireNonNull(DateUtils.getFormat(from).parse(time)));
        timePicker.setDate(calendar);
        timePicker.show();
    }

    /**
     * Builds a picker only when none is kept. Options and the selected row, the menu's active
     * index, are set again on every open.
     */
    private void showOptionPicker(LinkMenu menu) {
        if (optionPicker == null) {
            optionPicker = new OptionPickerBuilder(getActivity(),
                    (position, t1, t2, v) ->
                            onOptionPicked(menu, position, t1, t2, v)
            )
                    .setLayoutRes(R.layout.view_custom_picker, new ViewListener() {
                        @Override
                        public void onView(View v) {
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                            final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                            TextView tvTip = (TextView) v.findViewById(R.id.tv_tip);
                            tvTitle.setText(menu.getName());

                            // The tip row appears only for the codes that needsTipView accepts,
                            // with its text taken from getMenuTipRes.
                            if (needsTipView(menu)) {
                                tvTip.setVisibility(View.VISIBLE);
                                tvTip.setText(getContext().getString(getMenuTipRes(menu)));
                            } else {
                                tvTip.setVisibility(View.GONE);
                            }

                            // The custom layout's own buttons stand in for the picker's: submit
                            // confirms the current row, and cancel only dismisses.
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    optionPicker.confirm();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    optionPicker.dismiss();
                                }
                            });
                        }
                    })
                    .setVisibleCount(5)
                    .build();
            optionPicker.setDismissListener(o -> clearOptionPicker(o));
        }
        optionPicker.setOptions(getOptionDisplays(menu.getOptions()));
        optionPicker.setSelected(menu.getActive());
        optionPicker.show();
    }

    /**
     * Returns the option at the active index. It returns null when options are null or empty, or
     * when the index is outside 0..size-1; for example, active 3 with three options gives null.
     */
    private LinkMenuOption getActiveOption(LinkMenu menu) {
        List<LinkMenuOption> options = menu.getOptions();
        if (options != null && !options.isEmpty()
                && menu.getActive() >= 0 && menu.getActive() < options.size()) {
            return options.get(menu.getActive());
        }
        return null;
    }

    /**
     * Queries with argument 1 and redraws the list only when data arrives. refreshMenu(null) skips
     * the MenuEvents notification.
     */
    public void loadStorageSpace() {
        ((MenuPresenter) mPresenter)
                .queryStorageSpace(1)
                .subscribe(new BaseObserver<LinkResult<LinkSpace>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The presenter's storage query hands over the camera's result; its data is
                    // the space.
                    @Override
                    public void onNext(LinkResult<LinkSpace> linkSpace) {
                        if (linkSpace.getData() != null) {
                            refreshMenu(null);
                        } else {
                            Logger.t("DX Ultra").e("get storage space failed");
                        }
                    }
                }.attachTo(MenuFragment.this));
    }

    /**
     * getSSID wraps a UTF-8 name in double quotes, which are cut, e.g. "\"Cam\"" becomes Cam. A
     * name given in hex comes unquoted and is kept whole. An empty result or the unknown-SSID
     * placeholder keeps the previous value.
     */
    public void loadWifiSsid() {
        WifiManager wifiManager =
                (WifiManager) (getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        if (AppInfo.isNotEmpty(ssid) && !WifiManager.UNKNOWN_SSID.equals(ssid)) {
            // Requiring a length above 1 keeps a lone '"' from reaching substring(1, 0), which
            // would throw.
            boolean quoted = ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"");
            wifiSsid = quoted ? ssid.substring(1, ssid.length() - 1) : ssid;
        }
    }

    void onWifiStateChanged(boolean v) {
    }

    /**
     * Stores the mode before the rebuild, so it is already in place when the groups are built
     * again.
     */
    public void setWorkMode(WorkMode workMode) {
        this.workMode = workMode;
        mPresenter.buildMenuGroups();
    }

    /**
     * Codes that have their own dialog or picker return from the switch. Every other code falls
     * through to the option picker, which opens only when the menu has options and an active index
     * of 0 or more; for example, active -1 does nothing.
     */
    @Override
    public void onMenuItemClick(LinkMenu menu, int position, RecyclerView.Adapter adapter) {
        switch (menu.getCmd()) {
            case 4014:
                // The SSID dialog is prefilled with the menu's active option, or with the
                // presenter's SSID when there is none.
                LinkMenuOption option = getActiveOption(menu);
                if (option != null) {
                    inputDialog.setInput(option.getDisplay());
                } else {
                    inputDialog.setInput(mPresenter.getSsid());
                }
                inputDialog.setTitle(getString(R.string.menu_input_dialog_title_ssid));
                inputDialog.setMessage(getString(R.string.menu_input_dialog_message_ssid)
                        .replace("{len}", String.valueOf(MAX_NAME_LENGTH)));
                inputDialog.setMaxLength(MAX_NAME_LENGTH);
                inputDialog.show();
                // Set after show() on every open, so it replaces the handler from the previous
                // open, and validation decides when the dialog closes.
                inputDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(v -> onSsidInputConfirm(v));
                return;
            case 4015:
                // Unlike the SSID case, the passphrase dialog falls back to an empty field rather
                // than a presenter value.
                LinkMenuOption opt = getActiveOption(menu);
                if (opt != null) {
                    inputDialog.setInput(opt.getDisplay());
                } else {
                    inputDialog.setInput("");
                }
                inputDialog.setTitle(getString(R.string.menu_input_dialog_title_password));
                inputDialog.setMessage(getString(R.string.menu_input_dialog_message_password)
                        .replace("{len}", String.valueOf(MAX_INPUT_LENGTH)));
                inputDialog.setMaxLength(MAX_INPUT_LENGTH);
                inputDialog.show();
                inputDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(v -> onPasswordInputConfirm(v));
                return;
            case 4011:
                confirmDialog.setTitle(getString(R.string.menu_confirm_dialog_message_format_emmc));
                confirmDialog.setMessage(null);
                confirmDialog.setConfirmListener(o -> onFormatEmmcConfirmed(o));
                confirmDialog.show();
                return;
            case 4012:
                confirmDialog.setTitle(getString(R.string.menu_confirm_dialog_message_format_tf_card));
                confirmDialog.setMessage(null);
                confirmDialog.setConfirmListener(o -> onFormatTfConfirmed(o));
                confirmDialog.show();
                return;
            case 4023:
                confirmDialog.setTitle(getString(R.string.menu_confirm_dialog_title_reset));
                confirmDialog.setMessage(getString(R.string.menu_confirm_dialog_message_reset));
                confirmDialog.setConfirmListener(o -> onResetConfirmed(o));
                confirmDialog.show();
                return;
            case 4025:
                // Parse and other exceptions from building the picker are caught and logged here,
                // so no picker is shown and nothing propagates.
                try {
                    showMinuteSecondPicker(menu);
                } catch (Exception e) {
                    Logger.e("DX Ultra",
                            "showMSTimePickerView  Exception: " + e);
                }
                return;
            case 4027:
                try {
                    showHourMinutePicker(menu);
                } catch (Exception e) {
                    Logger.e("DX Ultra",
                            "showHMTimePickerView  Exception: " + e);
                }
                return;
        }
        if (menu.getOptions() != null && menu.getActive() >= 0) {
            showOptionPicker(menu);
        }
    }


    @Override
    public WorkMode getWorkMode() {
        return workMode;
    }

    /**
     * Redraws every row when the adapter exists; it stays null until showExpandableMenus runs. A
     * non-null menu is also announced through MenuEvents.
     */
    @Override
    public void refreshMenu(LinkMenu menu) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(menu != null){
            MenuEvents.getInstance().notifyMenuChanged(menu);
        }
    }

    @Override
    public void showToast(int id) {
        HttpClientHelper.showToast(getResources().getString(id));
    }

    /**
     * Calls must pair: true takes the session's wake lock and false releases it.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            SessionManager.getInstance().acquireWakeLock();
        } else {
            SessionManager.getInstance().releaseWakeLock();
        }
    }

    @Override
    public void showMenus(List<LinkMenu> menus) {
        updateMenus(menus);
    }

    @Override
    public void onMenuDismissed() {
        if (getActivity() != null && getActivity() instanceof PreviewActivity) {
            ((PreviewActivity) getActivity()).getDrawerLayout().closeDrawers();
        }
    }

    /**
     * Replaces the adapter on each call and registers this fragment for clicks. It uses
     * recyclerView from initViews, so it must come after onCreateView.
     */
    @Override
    public void showExpandableMenus(List<ExpandableBaseAdapter.GroupItem<MenuGroup, MenuChild>> list) {
        adapter = new MenuExpandAdapter(getContext(), list);
        adapter.setOnMenuItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLiveViewRequested() {
        if (getActivity() != null && getActivity() instanceof PreviewActivity) {
            ((PreviewActivity) getActivity()).startLiveView();
        }
    }


    @Override
    public String getStringById(int id) {
        return getContext().getString(id);
    }

    /**
     * The dialogs and the SSID are set up only when a context is attached; onMenuItemClick relies
     * on both dialogs existing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            confirmDialog = new ConfirmDialog(getContext());
            inputDialog = new InputDialog(getContext());

            loadWifiSsid();
        }
    }

    @NonNull
    @Override
    protected MenuPresenter createPresenter() {
        return new MenuPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myfragment_menu, container, false);
        initViews();
        return rootView;
    }

    /**
     * Starts a menu load by telling the presenter the drawer has opened.
     */
    public void loadMenus() {
        mPresenter.onDrawerOpened();
    }

    /**
     * Reports the list with the SSID first, then stores it in the presenter.
     */
    void updateMenus(List<LinkMenu> menus) {
        reportMenuList(menus);
        ((MenuPresenter) mPresenter).setMenus(menus);
    }

}
