/*
 * Settings screen that opens HomeActivity pages, shows and clears the cache size, offers an update
 * prompt, and exports error logs when the title is tapped repeatedly. Two click listeners split
 * the work: the fragment itself handles navigation and title taps, and menuClickListener, a
 * SingleClickListener, handles the clear-cache and version items. Each onResume asks the presenter
 * to recompute the cache size, which comes back through onCacheSizeChanged. The version item
 * becomes clickable only when the has_new_version preference is set.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.view.MenuItemView;
import com.pelveren.lercenker.main.presenter.SettingPresenter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppInfo;
import unnamed.AppStorage;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.PreferenceStore;
import unnamed.SettingContract;
import unnamed.SingleClickListener;

public class SettingFragment extends BaseMVPFragment<SettingContract.View, SettingPresenter> implements SettingContract.View, View.OnClickListener {

    private MenuItemView clearCacheItem;
    private MenuItemView appVersionItem;
    private ConfirmDialog clearCacheDialog;
    private ConfirmDialog updateDialog;
    /**
     * The countdown starts at 5 and drops by one on each title tap. The fifth tap reaches 0, which
     * resets it to 5 and triggers a log export, so exports happen on taps 5, 10, 15 and so on.
     */
    private final int clickCountLimit = 5;
    private int clickCountdown = clickCountLimit;
    /**
     * Gives each export file a 14-digit timestamp name, year through second, so exports made in
     * different seconds do not share a name.
     */
    private DateFormat logDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private void bindMenuItems(View view) {
        view.findViewById(R.id.miv_menu_item_muit_language).setOnClickListener(this);
        view.findViewById(R.id.miv_menu_item_faq).setOnClickListener(this);
        view.findViewById(R.id.miv_menu_item_privacy_policy).setOnClickListener(this);
        view.findViewById(R.id.miv_menu_item_user_agreement).setOnClickListener(this);
        final TextView titleTextView = view.findViewById(R.id.tv_top_bar_title);
        titleTextView.setOnClickListener(this);
        titleTextView.setText(getString(R.string.sys_setting_titel));
        clearCacheItem = view.findViewById(R.id.miv_menu_item_clear_cache);
        clearCacheItem.setOnClickListener(menuClickListener);
        appVersionItem = view.findViewById(R.id.miv_menu_item_app_version);
        // The version text is a fixed string here and is not read from the package.
        appVersionItem.setContentText("1.1.8");
    }

    @Override
    public void onCacheSizeChanged(String size) {
        clearCacheItem.setContentText(size);
    }

    @Override
    @NonNull
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            // Each menu item opens a HomeActivity page by its string name; requireActivity throws
            // if the fragment is detached.
            case R.id.miv_menu_item_muit_language:
                ((HomeActivity) requireActivity()).navigateToPage("MuitLanguageFragment");
                break;
            case R.id.miv_menu_item_faq:
                ((HomeActivity) requireActivity()).navigateToPage("FaqFragment");
                break;
            case R.id.miv_menu_item_privacy_policy:
                ((HomeActivity) requireActivity()).navigateToPage("PolicyFragment");
                break;
            case R.id.miv_menu_item_user_agreement:
                ((HomeActivity) requireActivity()).navigateToPage("UserFragment");
                break;
            // No export happens if the context is gone, but the countdown is still reset. The case
            // falls through to default, which only breaks.
            case R.id.tv_top_bar_title:
                // Tapping the title several times exports the error logs to Downloads
                --clickCountdown;
                if (clickCountdown == 0) {
                    clickCountdown = clickCountLimit;
                    if (getContext() != null) {
                        final String filename = logDateFormat.format(new Date());
                        final String logDir = File.separator + "DX Ultra/Log/Error";
                        // Writes the logs taken from the app's base directory into the logDir
                        // subfolder of public Downloads. The toast shows the relative folder on
                        // success or the text "false" on failure.
                        final boolean result = FileUtils.writeLogFile(AppStorage.getBaseDirectory(getContext()), Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + logDir + File.separator + filename);
                        HttpClientHelper.showToast(result ? Environment.DIRECTORY_DOWNLOADS + logDir : "false");
                    }
                }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_setting, container, false);
        bindMenuItems(layout);
        return layout;
    }

    /**
     * The presenter call refreshes the cache size each time the screen returns. When
     * has_new_version is false, nothing here removes a listener or drawable set earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.refreshCacheSize(getContext());
        final PreferenceStore preferenceStore = PreferenceStore.getInstance();
        if (preferenceStore.getBoolean("has_new_version")) {
            appVersionItem.setContentDrawableRight(R.drawable.shape_preview_rec_state);
            appVersionItem.setOnClickListener(menuClickListener);
        }
    }

    private final SingleClickListener menuClickListener = new SingleClickListener() {

        private void onClearCacheConfirmed(Object value) {
            mPresenter.clearCache(getActivity());
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.miv_menu_item_clear_cache:
                    // The confirm dialog is built once; confirming passes the host activity to the
                    // presenter's clearCache.
                    if (clearCacheDialog == null) {
                        clearCacheDialog = new ConfirmDialog(requireActivity());
                        clearCacheDialog.setTitle(getString(R.string.set_confirm_dialog_message_clear_cache));
                        clearCacheDialog.setConfirmListener(value -> onClearCacheConfirmed(value));
                    }
                    clearCacheDialog.show();
                    break;
                case R.id.miv_menu_item_app_version:
                    // Title and message are set only when the dialog is first built, so later
                    // changes to new_version_number do not reach it until the fragment is
                    // recreated.
                    if (updateDialog == null) {
                        final String title = getString(R.string.set_confirm_dialog_title_update);
                        updateDialog = new ConfirmDialog(requireActivity());
                        updateDialog.setTitle(title);
                        // The new version's description, as on Home.
                        final String message = PreferenceStore.getInstance().getString("new_version_number") + "\n" + AppInfo.getVersionInfo();
                        updateDialog.setMessage(message);
                    }
                    updateDialog.show();
                    break;
            }
        }
    };
}
