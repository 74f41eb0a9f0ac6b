/*
 * Hosts a set of FileManagerFragment pages in a ViewPager2 linked to a TabLayout, with a header
 * (back, title, edit checkbox, crop) and a footer (download, delete, select all) for working on
 * media files. Header and footer actions are not run here directly: they are broadcast as
 * FileMessage events through AppEvents, tagged with the current tabType and sourceType, and
 * onFileMessage handles only replies carrying that same pair. FileManagerContainerPresenter drives
 * the rest by calling back into setupTabs, showDownloadTasks, showCopyDialog and the storage
 * methods, and it runs the storage-permission checks. Call newInstance before the view is created,
 * since the view model and navigation host it sets are read in onViewCreated and setupTabs.
 */
package com.pelveren.lercenker.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.ViewPager2FragmentStateAdapter;
import com.pelveren.lercenker.base.BaseDeviceNotificationFragment;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialogFragment;
import com.pelveren.lercenker.common.dialog.CustomDialogFragment;
import com.pelveren.lercenker.common.entity.CopyFileInfo;
import com.pelveren.lercenker.common.entity.FileMessage;
import com.pelveren.lercenker.common.view.FileListTabItem;
import com.pelveren.lercenker.main.presenter.FileManagerContainerPresenter;
import com.pelveren.lercenker.model.FileListViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppFlags;
import unnamed.CopyFileDialog;
import unnamed.DownloadDialog;
import unnamed.DownloadTask2;
import unnamed.FileListeners;
import unnamed.AppEvents;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.NavigationHost;
import unnamed.NotificationPermissions;
import unnamed.NullSafe;
import unnamed.PreferenceStore;
import unnamed.SafeClickListener;
import unnamed.SessionManager;
import unnamed.TaskHelper;

/**
 * 视频图片文件管理fragment
 * 内含多个FileManagerFragment，使用TabLayout作切换
 */
public class FileManagerContainerFragment extends BaseDeviceNotificationFragment<FileListeners.View, FileManagerContainerPresenter> implements FileListeners.ContainerView, TabLayout.OnTabSelectedListener {

    /**
     * Bundle key for the data source passed to newInstance; onCreate reads it back into
     * sourceType.
     */
    private static final String DATA_SOURCE_KEY = "data_source";
    private View rootView;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private CheckBox editCheckBox;
    private TextView titleView;
    /**
     * Set by the presenter through setExternalStorageVisible; showStoragePicker shows the tf entry
     * only when it is true.
     */
    private boolean externalStorageVisible;
    /**
     * Storage index last reported by the presenter: 0 marks the emmc entry as selected in the
     * picker and 1 marks the tf entry.
     */
    private int selectedStorage;
    /**
     * Data source from the arguments. updateTitle handles 0, 1 and 2, and every outgoing
     * FileMessage carries this value.
     */
    private int sourceType;
    private boolean isDeviceSource;
    /**
     * Tag of the selected tab, taken from configureTab's tag in onTabSelected. It is 0 until a tab
     * is selected and -1 if the selected tab has no tag. It both labels outgoing messages and
     * filters incoming ones.
     */
    private int tabType;
    /**
     * Remembers which footer button started a request: 2 from delete, 1 from download. When the
     * action-6 reply arrives later with the selected items, onFileMessage branches on this value.
     */
    private int operationType;

    private LinearLayout footerLayout;
    private ImageView cropButton;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private ImageView selectAllButton;

    private ImageView backButton;
    /**
     * Mirrors the selected state of the select-all button. It is toggled by clicks, set by action
     * 5 and cleared when edit mode changes.
     */
    private boolean allSelected = false;

    /**
     * Navigation host whose navigation is hidden while the edit checkbox is checked and shown
     * again when it is cleared.
     */
    NavigationHost fileAction = null;
    private EditModeListener editModeListener;

    private ViewPager2FragmentStateAdapter pagerAdapter;
    private CopyFileDialog copyDialog;
    private DownloadDialog downloadDialog;

    private ConfirmDialogFragment confirmDialog;
    private TaskHelper permissionTipView;

    /**
     * 每个tab对应的界面列表
     */
    private List<FileManagerFragment> fragments = new ArrayList<>();


    /**
     * Page last selected in the pager. It stays null until the first onPageSelected, and
     * observeViewModel ignores states until then.
     */
    FileManagerFragment currentFragment;

    /**
     * Only dataSource goes into the arguments bundle; the navigation host and the view model are
     * held in fields through their setters.
     */
    static FileManagerContainerFragment newInstance(int dataSource, NavigationHost fileAction, FileListViewModel viewModel) {
        FileManagerContainerFragment fragment = new FileManagerContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_SOURCE_KEY, dataSource);
        fragment.setArguments(bundle);
        fragment.setFileAction(fileAction);
        fragment.setFileListViewModel(viewModel);
        return fragment;
    }

    /**
     * The listener is told the new edit state each time an action-9 message is applied.
     */
    void setEditModeListener(EditModeListener listener) {
        editModeListener = listener;
    }

    public interface EditModeListener {
        void onEditModeChanged(boolean isEditMode);
    }

    @Override
    protected @NonNull FileManagerContainerPresenter createPresenter() {
        return new FileManagerContainerPresenter(this);
    }

    //文件管理页面头部和底部按钮点击
    private final SafeClickListener toolbarClickListener = new SafeClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_filelist_header_back:
                    requireActivity().onBackPressed();
                    break;
                case R.id.iv_filelist_footer_delete:
                    //删除文件
                    operationType = 2;
                    FileMessage deleteMessage = new FileMessage(tabType, sourceType, operationType);
                    AppEvents.getInstance().send(deleteMessage);
                    break;
                case R.id.iv_filelist_footer_select_all:
                    //全选文件
                    FileMessage selectAllMessage;
                    // Alternates between select-all and clear-all: the first press sends action 4
                    // with true, the next with false, and the button's selected state follows.
                    if (!allSelected) {
                        selectAllMessage = new FileMessage(tabType, sourceType, 4, true);
                        allSelected = true;
                    } else {
                        selectAllMessage = new FileMessage(tabType, sourceType, 4, false);
                        allSelected = false;
                    }
                    selectAllButton.setSelected(allSelected);
                    AppEvents.getInstance().send(selectAllMessage);
                    break;
                case R.id.iv_filelist_footer_download:
                    //下载文件
                    operationType = 1;
                    FileMessage downloadMessage = new FileMessage(tabType, sourceType, operationType);
                    AppEvents.getInstance().send(downloadMessage);
                    break;

                case R.id.iv_filelist_header_crop:
                    // Navigates only when the host activity is a HomeActivity; otherwise the click
                    // does nothing.
                    if (getActivity() != null && getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).navigateToPage("ProcessedFragment");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Broadcasts action 3 with the new checked state. Because a CheckBox fires this listener on
     * any state change, programmatic setChecked(false) calls elsewhere in this class also send it.
     */
    private final CompoundButton.OnCheckedChangeListener editCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FileMessage editMessage = new FileMessage(tabType, sourceType, 3, isChecked);
            AppEvents.getInstance().send(editMessage);
        }

    };

    /**
     * Passes the permission outcome to every page, skipping null entries.
     */
    private void setFragmentsEnabled(boolean enabled) {
        for (FileManagerFragment fragment : fragments) {
            NullSafe.ifNotNull(fragment, f -> f.onPermissionResult(enabled));
        }
    }

    /**
     * Runs as the fallback callback of the presenter's permission check. On Android 14 and later,
     * partial media access granted by the user counts as enough. Otherwise, if the stored
     * "storage_permission" flag is true, the reminder is shown and the pages are disabled without
     * asking again. Since isStoragePermissionRequired returns true, that stored flag alone decides
     * whether to ask through requestPermissionOrLoad.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && NotificationPermissions.hasPermission(getContext(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            setFragmentsEnabled(true);
        } else{
            if(isStoragePermissionRequired() && PreferenceStore.getInstance().getBoolean("storage_permission")) {
                HttpClientHelper.showToast(R.string.get_permission_storage_remind);
                setFragmentsEnabled(false);
                permissionTipView.hideTip();
            } else {
                requestPermissionOrLoad();
            }
        }
    }

    private void onStoragePermissionGranted() {
        setFragmentsEnabled(true);
    }

    public boolean isStoragePermissionRequired() {
        return true;
    }

    /**
     * Gives the presenter a granted callback and a fallback. It runs through loadTabsAndPager once
     * tabs are set up.
     */
    private void initPresenterCallbacks() {
        mPresenter.checkStoragePermission(getActivity(), this::onStoragePermissionGranted, this::checkStoragePermission);
    }

    /**
     * Opens the detail panel of the tip view before asking, so the explanation is visible while
     * the system prompt is shown.
     */
    private void requestStoragePermission() {
        permissionTipView.showDetail();
        // The presenter takes the denied callback first.
        mPresenter.requestStoragePermission(getActivity(), this::onDownloadPermissionDenied, this::onDownloadPermissionGranted);
    }

    /**
     * Invoked from the permission tip view built in initViews; it restarts the
     * rationale-or-request flow.
     */
    private void onPermissionTipRetry() {
        requestPermissionOrLoad();
    }

    /**
     * Whatever the outcome, a download end sends action 8, which refreshes the lists and, via
     * onFileMessage, clears edit mode. The completion toast appears only when hasError is false.
     */
    private DownloadDialog.Listener downloadDialogListener = new DownloadDialog.Listener() {
        @Override
        public void onDownloadResult(boolean hasError) {
            if (!hasError) {
                HttpClientHelper.showToast(getString(R.string.download_completed));
            }
            FileMessage refreshMessage = new FileMessage(tabType, sourceType, 8);
            AppEvents.getInstance().send(refreshMessage);
        }
    };

    @Override
    public void onFileMessage(FileMessage message) {
        // Messages for another source or another tab are ignored. Since tabType follows the
        // selected tab, only the visible tab's events are acted on.
        if (sourceType == message.getSourceType() && tabType == message.getFileType()) {
            int messageType = message.getAction();
            switch (messageType) {
                // Syncs the select-all button with the page's own report without sending anything
                // back.
                case 5:
                    if (message.isSelected()) {
                        allSelected = true;
                    } else {
                        allSelected = false;
                    }
                    selectAllButton.setSelected(allSelected);
                    break;
                // Reply carrying the selected items: an empty selection only shows a toast.
                // Otherwise operationType chooses between deletion with confirmation (2),
                // preparing downloads (1) and adding copy data (11).
                case 6:
                    if (message.getSelectedItems().size() > 0) {
                       if (operationType == 2) {
                            // The confirm listener is reset on each reply so that it deletes the
                            // items from the latest message.
                            confirmDialog.setConfirmListener(o -> deleteFiles(message, o));
                            confirmDialog.show(requireActivity().getSupportFragmentManager(), "TAG");
                        } else if (operationType == 1) {
                            mPresenter.prepareFileItems(message.getSelectedItems());
                        } else if (operationType == 11) {
                            mPresenter.addCopyData(getContext(), message.getSelectedItems());
                        }
                    } else {
                        HttpClientHelper.showToast(getString(R.string.file_no_selected));
                    }
                    break;
                // If the message is flagged as selected while edit mode is on, edit mode is
                // cancelled with the file_empty toast, and the uncheck triggers action 3 again.
                // Otherwise the layout is switched to the checkbox's state: while editing, tabs
                // are disabled and hidden, swiping is off and the footer is shown, and select-all
                // is reset to false.
                case 9:
                    if (message.isSelected() && editCheckBox.isChecked()) {
                        HttpClientHelper.showToast(getString(R.string.file_empty));
                        editCheckBox.setChecked(false);
                    } else {
                        boolean isEditMode = editCheckBox.isChecked();
                        if (editModeListener != null) {
                            editModeListener.onEditModeChanged(isEditMode);
                        }
                        setTabsEnabled(!isEditMode);
                        viewPager.setUserInputEnabled(!isEditMode);
                        tabLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                        footerLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                        NullSafe.ifNotNull(fileAction, this::applyCheckedState );
                        allSelected = false;
                        selectAllButton.setSelected(false);
                    }

                    break;

                case 8:
                    editCheckBox.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides navigation while the edit checkbox is checked and shows it otherwise.
     */
    private void applyCheckedState(NavigationHost navigationHost) {
        if (editCheckBox.isChecked()) {
            navigationHost.hideNavigation();
        } else {
            navigationHost.showNavigation();
        }
    }

    private void deleteFiles(FileMessage message, Object o) {
        // The delete goes through the presenter with the current tab type, source type and the
        // items carried by the action-6 message.
        mPresenter.performFileAction(requireActivity(), tabType, sourceType, message.getSelectedItems());
    }

    /**
     * Set through newInstance before the view exists; onViewCreated starts observing it only when
     * it is non-null.
     */
    FileListViewModel fileListViewModel;

    private void observeViewModel(FileListViewModel viewModel) {
        // A state is applied only if it is non-null, a page has been selected and its file type
        // equals that page's. A disabled state unchecks edit mode, which sends action 3 false, and
        // then disables the checkbox.
        fileListViewModel.observe(this, (editState) -> NullSafe.ifNotNull(editState, (state) -> NullSafe.ifNotNull(currentFragment, fragment -> {
            if (state.getFileType() == currentFragment.getFileType()) {
                if (state.isDisabled()) {
                    editCheckBox.setChecked(false);
                }
                editCheckBox.setEnabled(!state.isDisabled());
            }
        })));
    }

    public void setFileListViewModel(FileListViewModel fs) {
        fileListViewModel = fs;
    }

    public void setFileAction(NavigationHost fileAction) {
        this.fileAction = fileAction;
    }

    /**
     * Closing the rationale dialog comes before the permission request so the system prompt is not
     * shown under it.
     */
    private void onPermissionRationaleConfirmed(CustomDialogFragment dialogFragment) {
        dialogFragment.dismiss();
        requestStoragePermission();
    }

    public void requestPermissionOrLoad() {
        // When the flag is on, a non-cancelable rationale dialog is shown first and its card
        // button leads to requestStoragePermission. Otherwise the request is made at once.
        if (AppFlags.showPermissionDialog) {
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder();
            builder.content = getContext().getString(R.string.grant_permission_storage_detail);
            builder.cancelText = getContext().getString(R.string.cancel);
            builder.cardText = getContext().getString(R.string.ok);
            builder.cardListener = this::onPermissionRationaleConfirmed;
            DialogFragment frag = builder.create(builder);
            frag.setCancelable(false);
            frag.show(getActivity().getSupportFragmentManager(), "");
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Static with the tip view as its parameter so it can be passed as a method reference to
     * NullSafe.ifNotNull in onHidden.
     */
    private static void hidePermissionTip(TaskHelper permissionTipView) {
        permissionTipView.hideTip();
    }

    /**
     * Only starts the permission check. setupTabs posts it to the root view, so it runs after the
     * current UI pass has attached the tabs.
     */
    private void loadTabsAndPager() {
        initPresenterCallbacks();
    }

    /**
     * Enables all pages and closes the detail panel opened by requestStoragePermission.
     */
    private void onDownloadPermissionGranted() {
        setFragmentsEnabled(true);
        permissionTipView.hideDetail();
    }

    /**
     * Leaves the short grant tip visible so the user can retry through onPermissionTipRetry, and
     * disables the pages.
     */
    private void onDownloadPermissionDenied() {
        permissionTipView.showTip();
        HttpClientHelper.showToast(getString(R.string.get_permission_storage_remind));
        setFragmentsEnabled(false);
    }

    public void refreshFirstFragment() {
        // Does nothing while there are no tabs; otherwise only position 0 is refreshed.
        if (fragments.size() > 0) {
            fragments.get(0).onRefresh();
        }
    }

    @Override
    public void setTaskCount(int taskCount) {
        // Stored in a static field of FileUtils; onCreateView resets it to 0 each time the view is
        // built.
        FileUtils.taskCount = taskCount;
    }

    @Override
    public void showDownloadTasks(List<DownloadTask2> tasks) {
        // Storage permission is asked before the early return, for any download.
        FileUtils.requestStoragePermission(getActivity());

        // A null or empty list sends the action-8 refresh, which also leaves edit mode, and shows
        // the no-task toast instead of opening a dialog.
        if (tasks == null || tasks.size() == 0) {
            FileMessage refreshMessage = new FileMessage(tabType, sourceType, 8);
            AppEvents.getInstance().send(refreshMessage);

            HttpClientHelper.showToast(getString(R.string.download_no_task));
            return;
        }

        // The dialog and its listener are created once and reused, with only the task list
        // replaced on later calls.
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(getContext());
            downloadDialog.setListener(downloadDialogListener);
        }
        downloadDialog.setTasks(tasks);
        downloadDialog.show();
    }

    @Override
    public void showCopyDialog(List<CopyFileInfo> files) {
        // A new copy dialog is built on each call, replacing the field. A finished copy sends a
        // refresh through sendRefreshMessage.
        copyDialog = new CopyFileDialog(getContext());
        copyDialog.setData(files);
        copyDialog.setOnCopyListener(this::sendRefreshMessage);
        copyDialog.show();
    }

    @Override
    public void onReset() {

    }

    private void sendRefreshMessage() {
        // Same action 8 as the other refreshes, but built with the four-argument constructor and
        // false.
        FileMessage refreshMessage = new FileMessage(tabType, sourceType, 8, false);
        AppEvents.getInstance().send(refreshMessage);
    }

    @Override
    public void setupTabs(List<Integer> tabs) {
        // Builds one page per tab type. The loop variable shadows the tabType field, which this
        // loop leaves unchanged.
        fragments.clear();
        for (Integer tabType : tabs) {
            fragments.add(FileManagerFragment.newInstance(sourceType, tabType, fileListViewModel));
        }

        // Attaching the mediator creates one tab per pager position and names it through
        // configureTab.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> configureTab(tabs, tab, position)).attach();

        rootView.post(this::loadTabsAndPager);
    }

    @Override
    public void onTabsChanged() {
        pagerAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * A delete ended (on the camera or the phone): edit mode ends and the page reloads its list.
     */
    @Override
    public void onEditEnabledChanged(boolean enabled) {
        // Unchecking sends action 3 false through the checkbox listener; action 12 then reaches
        // the current tab.
        editCheckBox.setChecked(false);
        AppEvents.getInstance().send(new FileMessage(tabType, sourceType, 12));
    }

    private void configureTab(List<Integer> tabs, TabLayout.Tab tab, int position) {
        String tabTitle = null;
        // Type 0 gets the photo title, 1 video and 3 cut. Any other value leaves the tab with no
        // custom view and no tag, so getSelectedTabType would return -1 for it.
        switch (tabs.get(position)) {
            case 0:
                tabTitle = getString(R.string.file_tab_title_photo);
                break;
            case 1:
                tabTitle = getString(R.string.file_tab_title_video);
                break;
            case 3:
                tabTitle = getString(R.string.file_tab_title_cut);
                break;
        }

        if (!TextUtils.isEmpty(tabTitle)) {
            FileListTabItem tabView = new FileListTabItem(getContext());
            tabView.setTitle(tabTitle);
            tab.setCustomView(tabView);
            tab.setTag(tabs.get(position));
        }
    }

    private void resetTaskCount() {
        // The static count survives across instances, so each new view starts it again from zero.
        FileUtils.taskCount = 0;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            sourceType = getArguments().getInt(DATA_SOURCE_KEY);
            //本地相册或设备相册
            isDeviceSource = sourceType == 2;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_file_manager_container, container, false);
        // initViews must run first, because setupPager and updateTitle use the pager, title and
        // buttons it finds. The presenter is told the mode only after the adapter exists.
        initViews();
        resetTaskCount();
        setupPager();
        mPresenter.onDeviceModeSelected(sourceType);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check matters because this method sets the list to null itself.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        FileUtils.release();

        // A showing copy dialog is dismissed before release.
        if (copyDialog != null) {
            if (copyDialog.isShowing()) {
                copyDialog.dismiss();
            }
            copyDialog.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the download dialog is released when the view goes away; the copy dialog is handled
        // in onDestroy.
        if (downloadDialog != null) {
            downloadDialog.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observation of file messages runs only between onStart and onStop.
        mPresenter.observeFileMessages(requireActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stopObservingFileMessages(requireActivity());
    }

    private void initViews() {
        confirmDialog = new ConfirmDialogFragment();

        cropButton = rootView.findViewById(R.id.iv_filelist_header_crop);
        backButton = rootView.findViewById(R.id.iv_filelist_header_back);
        titleView = rootView.findViewById(R.id.tv_filelist_header_title);
        editCheckBox = rootView.findViewById(R.id.cb_filelist_header_edit);
        tabLayout = rootView.findViewById(R.id.tl_filelist_tabs);
        // -1 is the color int for opaque white, used for both normal and selected tab text.
        tabLayout.setTabTextColors(-1, -1);
        viewPager = rootView.findViewById(R.id.viewpager_file);

        footerLayout = rootView.findViewById(R.id.ll_filelist_footer);
        downloadButton = rootView.findViewById(R.id.iv_filelist_footer_download);
        deleteButton = rootView.findViewById(R.id.iv_filelist_footer_delete);
        selectAllButton = rootView.findViewById(R.id.iv_filelist_footer_select_all);

        backButton.setOnClickListener(toolbarClickListener);
        editCheckBox.setOnCheckedChangeListener(editCheckedListener);
        tabLayout.addOnTabSelectedListener(this);

        cropButton.setOnClickListener(toolbarClickListener);
        selectAllButton.setOnClickListener(toolbarClickListener);
        downloadButton.setOnClickListener(toolbarClickListener);
        deleteButton.setOnClickListener(toolbarClickListener);

        // The tip view is built from views found in the host activity, not in rootView, so the
        // activity layout must contain those three ids.
        permissionTipView = new TaskHelper(getActivity().findViewById(R.id.home_permission_detail), getActivity().findViewById(R.id.home_permission_grant_tip), getActivity().findViewById(R.id.home_permission_grant), this::onPermissionTipRetry);

        // On each page change, the new page gets SHOW and every other page gets HIDE. For three
        // pages, selecting position 1 sends SHOW to page 1 and HIDE to pages 0 and 2. The view
        // model then receives the page's file type and whether its selection count is zero.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentFragment = fragments.get(position);

                currentFragment.dispatchPageAction(BaseMVPFragment.PageAction.SHOW);

                for (FileManagerFragment fragment : fragments) {
                    if (fragment == currentFragment) {
                        continue;
                    }

                    fragment.dispatchPageAction(BaseMVPFragment.PageAction.HIDE);
                }

                fileListViewModel.setLoadState(new FileListViewModel.LoadState(currentFragment.getFileType(), currentFragment.getSelectedCount() == 0));
            }
        });
    }

    private void updateTitle() {
        // Source 0 only sets its title. Source 1 also shows back and hides the tabs. Source 2
        // shows back and the download button. Other values change nothing.
        switch (sourceType) {
            case 0:
                titleView.setText(getString(R.string.file_head_title_local_normal));
                break;
            case 1:
                titleView.setText(getString(R.string.file_head_title_local_processed));
                backButton.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleView.setText(getString(R.string.file_head_title_device));
                backButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSelectAllChanged(Boolean selectAll) {
        // selectAll is unboxed, so a null value throws; it is forwarded as action 7.
        FileMessage message = new FileMessage(tabType, sourceType, 7, selectAll.booleanValue());
        AppEvents.getInstance().send(message);
    }

    private void setupPager() {
        pagerAdapter = new ViewPager2FragmentStateAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        updateTitle();
    }

    /**
     * 退出编辑模式，已处理时返回true
     */
    public boolean onBackPressedInEditMode() {
        // The null check covers calls made before onCreateView has found the checkbox.
        if (editCheckBox != null && editCheckBox.isChecked()) {
            editCheckBox.setChecked(false);
            FileMessage message = new FileMessage(tabType, sourceType, 3, false);
            AppEvents.getInstance().send(message);
            return true;
        }
        return false;
    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK result for request code 110 sends action 7 with true; any other result
        // is ignored.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            FileMessage refreshMessageSelect = new FileMessage(tabType, sourceType, 7, true);
            AppEvents.getInstance().send(refreshMessageSelect);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause broadcasts action 10 for the current tab.
        sendPauseMessage();
    }

    private void sendPauseMessage() {
        FileMessage pauseMessage = new FileMessage(tabType, sourceType, 10);
        AppEvents.getInstance().send(pauseMessage);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing starts only if a view model was supplied through newInstance or
        // setFileListViewModel.
        NullSafe.ifNotNull(fileListViewModel, this::observeViewModel);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Only the first page whose data source equals sourceType is forwarded the event. If it is
        // not yet added to a host, it is sent ADD instead.
        for(FileManagerFragment fragment : fragments) {
            if(fragment.getDataSource() == sourceType) {
                if(fragment.isAdded()) {
                    fragment.onHidden();
                } else {
                    fragment.dispatchPageAction(BaseMVPFragment.PageAction.ADD);
                }
                break;
            }
        }

        // The permission tip is hidden whenever this container is hidden, if initViews has created
        // it.
        NullSafe.ifNotNull(permissionTipView, FileManagerContainerFragment::hidePermissionTip);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Mirrors onHidden for the first page matching sourceType, but leaves the permission tip
        // as it is.
        for(FileManagerFragment fragment : fragments) {
            if(fragment.getDataSource() == sourceType) {
                if(fragment.isAdded()) {
                    fragment.onShown();
                } else {
                    fragment.dispatchPageAction(BaseMVPFragment.PageAction.ADD);
                }
                break;
            }
        }
    }

    @Override
    protected void onNotify(int msgId) {
        super.onNotify(msgId);
        Logger.t("DX Ultra").info("File onDeviceNotification cmd: %s", msgId);
        // Notification 109 shows the tf_card_inserted tip and sends action 13, and 110 shows the
        // tf_card_none tip and sends action 14. Other ids are only logged.
        switch (msgId) {
            case 109:
                showTip(R.string.tip_tf_card_inserted);
                FileMessage refreshMessage1 = new FileMessage(tabType, sourceType, 13);
                AppEvents.getInstance().send(refreshMessage1);
                break;
            case 110:
                showTip(R.string.tip_tf_card_none);
                FileMessage refreshMessage2 = new FileMessage(tabType, sourceType, 14);
                AppEvents.getInstance().send(refreshMessage2);
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The type is read through the tab layout's selected position and the tab's tag, not from
        // the passed tab.
        tabType = getSelectedTabType();
        tab.getCustomView().setSelected(true);
    }

    private int getSelectedTabType() {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null && tab.getTag() != null) {
            // The tag is the Integer stored by configureTab, so this cast unboxes it.
            return (int) tab.getTag();
        }
        Logger.t("DX Ultra").error("get null tab view or tag");
        return -1;

    }

    private void setTabsEnabled(boolean enabled) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Disabling each tab's view blocks tab clicks during edit mode; swiping is blocked
                // separately on the pager.
                tab.view.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getCustomView().setSelected(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void showTip(int resId) {
        // getString needs an attached context, so tips are dropped while the fragment is not
        // added.
        if(isAdded()) {
            HttpClientHelper.showToast(getString(resId));
        }
    }

    @Override
    public void setSessionActive(boolean shouldBeActive) {
        // true acquires the wake lock through SessionManager and false releases it.
        if (shouldBeActive) {
            SessionManager.getInstance().acquireWakeLock();
        } else {
            SessionManager.getInstance().releaseWakeLock();
        }
    }

    @Override
    public void showStorageError(int errorCode) {
        // Code 1 maps to tf_card_none, 2 to tf_card_full, and 5 to 8 to tf_card_error; other codes
        // show nothing.
        switch (errorCode) {
            case 1:
                showTip(R.string.tip_tf_card_none);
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
            default:
                break;
        }
    }

    /**
     * With two storages the title opens the storage picker.
     */
    @Override
    public void showMultipleStorage(boolean multiple) {
        // A false value removes the listener, so the title stops responding to clicks.
        titleView.setOnClickListener(multiple ? v -> showStoragePicker() : null);
    }

    @Override
    public void setExternalStorageVisible(boolean visible) {
        externalStorageVisible = visible;
    }

    @Override
    public void updateStorageSelection(int storage) {
        selectedStorage = storage;
    }

    @Override
    public void onDiskChanged() {
        // Pages not yet added to a host are skipped.
        for (FileManagerFragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onRefresh();
            }
        }
    }

    private void showStoragePicker() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_dual_memory_change, null);
        TextView emmc = content.findViewById(R.id.tv_dual_memory_emmc);
        TextView tf = content.findViewById(R.id.tv_dual_memory_tf);
        // Index 0 marks emmc and 1 marks tf, matching the values passed to selectStorage below.
        // The tf entry is hidden unless the presenter reported external storage.
        emmc.setSelected(selectedStorage == 0);
        tf.setSelected(selectedStorage == 1);
        tf.setVisibility(externalStorageVisible ? View.VISIBLE : View.GONE);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A choice only dismisses the popup and informs the presenter; selectedStorage changes
        // only when the presenter calls updateStorageSelection.
        emmc.setOnClickListener(v -> {
            popup.dismiss();
            mPresenter.selectStorage(0);
        });
        tf.setOnClickListener(v -> {
            popup.dismiss();
            mPresenter.selectStorage(1);
        });
        popup.showAsDropDown(titleView);
    }
}
