/*
 * Supplies the home screen with segmented policy-confirmation text and reacts to update-check
 * results. getMessageContents turns an ordered list of strings into MessageContent pieces, and the
 * flagged pieces get a clickable PolicyDialog.LinkSpan. observeUpdateInfo listens to AppEvents
 * update info for a lifecycle owner, records a newer version's details in PreferenceStore, and
 * tells the view whether the dialog is for a new version. removeUpdateObserver detaches every
 * observer that owner holds on that LiveData.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.dialog.PolicyDialog;
import com.pelveren.lercenker.common.entity.MessageContent;
import com.pelveren.lercenker.common.entity.UpdateInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppEvents;
import unnamed.AppInfo;
import unnamed.HomeContract;
import unnamed.PreferenceStore;

/**
 * The type Home presenter.
 */
public class HomePresenter extends DisposablePresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Instantiates a new Home presenter.
     *
     * @param view the view
     */
    public HomePresenter(HomeContract.View view) {
        super(view);
    }

    /**
     * Get messages list.
     *
     * @param context the context
     * @return the list
     */
    public List<MessageContent> getMessageContents(@NonNull Context context) {
        List<MessageContent> contents = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so the segments come out in sentence order.
        // Duplicate keys would collapse, because a repeated string overwrites its flag but keeps
        // its first position.
        Map<String, Boolean> map = new LinkedHashMap<>();
        map.put(context.getString(R.string.home_confirm_dialog_message_one), false);
        map.put(context.getString(R.string.home_confirm_dialog_message_two), true);
        // A literal separator placed between the two linked segments, and it is not clickable.
        map.put("、", false);
        map.put(context.getString(R.string.home_confirm_dialog_message_three), true);
        map.put(context.getString(R.string.home_confirm_dialog_message_four), false);
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            MessageContent messageContent;
            if (entry.getValue()) {
                // The span carries the segment's own text.
                messageContent = new MessageContent(entry.getKey(), new PolicyDialog.LinkSpan(entry.getKey()));
            } else {
                messageContent = new MessageContent(entry.getKey(), null);
            }
            contents.add(messageContent);
        }
        return contents;
    }

    /**
     * Observe update info.
     *
     * @param owner the owner
     */
    public void observeUpdateInfo(LifecycleOwner owner) {
        AppEvents.getInstance().getUpdateInfo().observe(owner, new Observer<UpdateInfo>() {
            @Override
            public void onChanged(UpdateInfo updateInfo) {
                // This is skipped only when "storage_permission" is stored as false (denied); an
                // absent key defaults to true.
                // "has_new_version" is set even when the version turns out not to be newer.
                if (updateInfo != null && updateInfo.getVersion() != null && PreferenceStore.getInstance().getBoolean("storage_permission", true)) {
                    PreferenceStore.getInstance().putBoolean("has_new_version", true);
                    // When no version has been stored yet, "1.1.8" serves as the baseline for the
                    // comparison.
                    String currentVersionNumber = PreferenceStore.getInstance().getString("new_version_number", "1.1.8");
                    String newVersionNumber = updateInfo.getVersion().getVersionNumber();
                    // Storing the incoming number makes the same update compare as not newer next
                    // time. For example, if isNewerVersion ranks "1.2.0" above the stored "1.1.8",
                    // this branch runs once, and a repeat of "1.2.0" goes to
                    // showUpdateDialog(false).
                    if (AppInfo.isNewerVersion(newVersionNumber, currentVersionNumber)) {
                        PreferenceStore.getInstance().putString("new_version_number", updateInfo.getVersion().getVersionNumber());
                        // Each language's release notes are kept under its own key for later
                        // display.
                        PreferenceStore.getInstance().putString("detail_ZHTW", updateInfo.getVersion().getDetailZhTw());
                        PreferenceStore.getInstance().putString("detail_ZH", updateInfo.getVersion().getDetailZh());
                        PreferenceStore.getInstance().putString("detail_EN", updateInfo.getVersion().getDetailEn());
                        getView().showUpdateDialog(true);
                    } else {
                        // Still notifies the view when the version is not newer, passing false.
                        getView().showUpdateDialog(false);
                    }
                }
            }
        });
    }

    /**
     * Remove update observer.
     *
     * @param owner the owner
     */
    public void removeUpdateObserver(LifecycleOwner owner) {
        AppEvents.getInstance().getUpdateInfo().removeObservers(owner);
    }
}
