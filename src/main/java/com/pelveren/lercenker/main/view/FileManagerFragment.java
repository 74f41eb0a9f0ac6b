/*
 * Shows one page of a file list, chosen by a data source (0, 1 or 2) and a file type, in a
 * three-column grid with pull-to-refresh and load-more. Loads go from checkPermissionAndLoad
 * through requestFileList to the presenter. Its callbacks (setFileList, onFileListRefreshed,
 * onLoadFinished and the load-more methods) fill the adapter and report an empty-or-not state to
 * the shared FileListViewModel. The flags isLoading, needReload and isFirstResume are set across
 * onStart, onResume, onShown and the permission result, and they decide when a load may start.
 * One-entry placeholder lists stand for the loading and empty states. Messages through AppEvents
 * drive edit mode, selection, sharing and reloads, and item clicks open photo or video screens
 * whose results refresh the adapter.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.FileListAdapter;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.entity.BrowseOutput;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.entity.FileDetail;
import com.pelveren.lercenker.common.entity.FileMessage;
import com.pelveren.lercenker.common.entity.PhotoBrowseInput;
import com.pelveren.lercenker.common.entity.VideoPlaybackInput;
import com.pelveren.lercenker.common.view.CustomRecyclerView;
import com.pelveren.lercenker.common.view.FileListItemDecoration;
import com.pelveren.lercenker.main.contract.PhotoBrowseResultContract;
import com.pelveren.lercenker.main.contract.VideoPlaybackResultContract;
import com.pelveren.lercenker.main.presenter.FileManagerPresenter;
import com.pelveren.lercenker.model.FileListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AppStorage;
import unnamed.LazyLogger;
import unnamed.DensityUtil;
import unnamed.FileListContract;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.ImageLoaderHelper;
import unnamed.ListHelper;
import unnamed.AppEvents;
import unnamed.PreferenceStore;
import unnamed.SessionManager;

public class FileManagerFragment extends BaseMVPFragment<FileListContract.View, FileManagerPresenter> implements FileListContract.View, FileListAdapter.OnItemClickListener, FileListAdapter.OnSelectionListener {

    private static final String KEY_DATA_SOURCE = "data_source";
    private static final String KEY_FILE_TYPE = "file_type";

    /**
     * Inflated in onCreateView; setupRecyclerView looks both views up from it, so it must be set
     * first.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private FileListAdapter adapter;
    private CustomRecyclerView recyclerView;
    private ActivityResultLauncher<PhotoBrowseInput> photoBrowseLauncher;
    private ActivityResultLauncher<VideoPlaybackInput> videoPlaybackLauncher;

    public int getDataSource() {
        return dataSource;
    }
    public int getFileType() {
        return fileType;
    }

    private int dataSource;
    private int fileType;
    private boolean isFirstResume = true;

    /**
     * Set true by requestFileList and cleared only by onLoadFinished, so a second load is not
     * started while one is running.
     */
    boolean isLoading = false;
    /**
     * Marks a page that should reload when next started, resumed or shown; requestFileList clears
     * it.
     */
    boolean needReload = false;

    /**
     * NONE until onPermissionResult runs. A granted result then records PASS and a denied one
     * GRANTED, and checkPermissionAndLoad reads it per source.
     */
    private BaseMVPFragment.Permission permissionState = Permission.NONE;
    private boolean permissionGranted;
    FileListViewModel viewModel;

    public void setViewModel(FileListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Source and type go into the arguments bundle and are read back in onCreate, but the view
     * model is handed over directly and is not part of the arguments.
     */
    static FileManagerFragment newInstance(int dataSource, int fileType, FileListViewModel viewModel) {
        FileManagerFragment fragment = new FileManagerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_DATA_SOURCE, dataSource);
        args.putInt(KEY_FILE_TYPE, fileType);
        fragment.setArguments(args);
        fragment.setViewModel(viewModel);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both dataSource and fileType stay 0.
        if (getArguments() != null) {
            dataSource = getArguments().getInt(KEY_DATA_SOURCE);
            fileType = getArguments().getInt(KEY_FILE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_file_manager, container, false);
        setupRecyclerView();
        setupAdapter();
        // Registering the launchers here puts the registerForActivityResult calls before the
        // fragment starts, which that API requires.
        registerResultLaunchers();
        return rootView;
    }


    private void setupAdapter() {
        adapter = new FileListAdapter(getContext());
        // The adapter starts with a one-entry placeholder of kind 3, the same one
        // showLoadingPlaceholder puts in, so the grid shows a loading row before any data arrives.
        adapter.setItems(createPlaceholderList(3));
        recyclerView.setAdapter(adapter);
        showLoadingPlaceholder();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads are paused while the list moves and resumed once scrolling stops, so
                // images are not decoded for rows that fly past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderHelper.get(recyclerView.getContext()).resumeRequests();
                } else {
                    ImageLoaderHelper.get(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
    }

    private void setupRecyclerView() {
        // The refresh and load-more callbacks send pull gestures to onPullRefresh and onLoadMore.
        refreshLayout = rootView.findViewById(R.id.swiper_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setOnLoadMoreListener(frame -> onLoadMore(frame));
        recyclerView = rootView.findViewById(R.id.recycler_file_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // File items take one column, every other row spans the whole width
                if (position < adapter.getItemCount() && adapter.getItemViewType(position) == 1) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Item spacing is 4 dp, turned into pixels for the current screen density.
        recyclerView.addItemDecoration(new FileListItemDecoration(DensityUtil.dpToPx(getContext(), 4.0F)));
        if (recyclerView.getItemAnimator() != null) {
            // With change animations off, notifyItemChanged and updateItem redraw a cell in place
            // without a cross-fade.
            recyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void registerResultLaunchers() {
        photoBrowseLauncher = registerForActivityResult(
                new PhotoBrowseResultContract(),
                this::onPhotoBrowseResult
        );

        videoPlaybackLauncher = registerForActivityResult(
                new VideoPlaybackResultContract(),
                this::onVideoPlaybackResult
        );
    }

    @Override
    public void onShown() {
        super.onShown();
        LazyLogger.log(() -> describeState());
        if (!isFirstResume && needReload && !isLoading) {
            checkPermissionAndLoad();
        }
    }

    /**
     * Source 2 may load after either permission answer, or when the stored "storage_permission"
     * preference is true. Sources 0 and 1 load only after a granted answer (PASS). Any other
     * source, or source 0/1 before a granted answer, loads nothing.
     */
    private void checkPermissionAndLoad() {
        if ((dataSource == 2) && (
                (permissionState == Permission.PASS) ||
                        (permissionState == Permission.GRANTED) ||
                        (PreferenceStore.getInstance().getBoolean("storage_permission")))) {
            requestFileList();
        } else if (((dataSource == 0) || (dataSource == 1)) &&
                (permissionState == Permission.PASS)) {
            requestFileList();
        }
    }

    private String describeState() {
        return getClass().getSimpleName() +
                "-onShow mDataSource:" + dataSource +
                " mFileType:" + fileType +
                " isFirst:" + isFirstResume +
                " mNeedReLoad:" + needReload;
    }

    /**
     * Counts entries of kind 1 in the adapter. For example, items of kinds 1, 1, 0 give 2.
     * getSelectedCount and so onLoadFinished use this count.
     */
    private static Integer countPhotoItems(FileListAdapter adapter) {
        int count = 0;
        for (FileBusinessEntity entity : adapter.getItems()) {
            if (entity.getKind() == 1) {
                count++;
            }
        }
        return count;
    }

    private void onPhotoBrowseResult(BrowseOutput output) {
        if (output != null) {
            // A single changed item is redrawn by position; a change flagged for the whole set
            // redraws every item.
            if (output.isUpdated()) {
                adapter.updateItem(output.getPosition());
            } else if (output.isAllChanged()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onVideoPlaybackResult(BrowseOutput output) {
        if (output != null) {
            if (output.isUpdated()) {
                adapter.updateItem(output.getPosition());
            } else if (output.isAllChanged()) {
                adapter.notifyItemChanged(output.getPosition());
            }
        }
    }

    private void openVideoPlayback(int i, FileBusinessEntity fileBusinessEntity) {
        // The third argument is true for every category except 3.
        videoPlaybackLauncher.launch(new VideoPlaybackInput(
                        i,
                        toFileDetail(fileBusinessEntity),
                        fileBusinessEntity.getCategory() != 3
                )
        );
    }

    private void openPhotoBrowser(int i) {
        // With no items there is nothing to browse, so the launcher is not started.
        if (adapter.getItems().isEmpty()) return;


        // The list runs parallel to the adapter's items, with null in place of every entry that is
        // not kind 1. For example, kinds 1, 0, 1 give detail, null, detail, so position i keeps
        // pointing at the tapped item.
        List<FileDetail> photos = new ArrayList<>();
        for (FileBusinessEntity fileBusinessEntity : adapter.getItems()) {
            if (fileBusinessEntity.getKind() == 1) {
                photos.add(
                        toFileDetail(fileBusinessEntity)
                );
            } else {
                photos.add(null);
            }
        }

        ((LercenkerApplication) getActivity().getApplication()).getGlobalViewModel().setFileDetails(photos);

        // Only the position travels in the launch input; the details themselves were handed over
        // through the application's global view model just before.
        photoBrowseLauncher.launch(new PhotoBrowseInput(i));
    }

    private void onFileListLoaded(List<FileBusinessEntity> entities) {
        // The shared view model learns the file type and whether the list came back empty.
        this.viewModel.setLoadState(new FileListViewModel.LoadState(fileType, entities.isEmpty()));
        if (entities.isEmpty()) {
            // For source 2 an empty result shows the loading placeholder and requests the list
            // again instead of showing the empty state.
            if (dataSource == 2) {
                showLoadingPlaceholder();
                requestFileList();
            } else {
                showEmptyPlaceholder();
            }
        } else {
            showContent();
        }
    }

    private void onFileListLoadFailed() {
        this.viewModel.setLoadState(new FileListViewModel.LoadState(fileType, true));
        if (dataSource == 2) {
            showLoadingPlaceholder();
            requestFileList();
        } else {
            showEmptyPlaceholder();
        }
    }

    private void showContent() {
    }

    private void requestFileList() {
        // The flags are set before the presenter call, so a lifecycle callback that runs meanwhile
        // sees a load in progress. Any source other than 0, 1 or 2 sets the flags but sends no
        // request.
        isLoading = true;
        needReload = false;
        if ((dataSource == 0) || (dataSource == 1)) {
            mPresenter.loadFileList(fileType);
        } else if (dataSource == 2) {
            mPresenter.loadFiles(fileType);
        }
    }

    // Drops new entries that the adapter already shows, then appends the rest
    private void removeDuplicateEntities(List<FileBusinessEntity> rawList, List<FileBusinessEntity> filteredList) {
        List<FileBusinessEntity> items = adapter.getItems();

        List<FileBusinessEntity> duplicates = new ArrayList<>();
        for (FileBusinessEntity newEntity : rawList) {
            // Only new entries of kind 0 are checked. Objects.equals on getUniqueKey also counts
            // two null keys as a match.
            if (newEntity == null || newEntity.getKind() != 0) {
                continue;
            }
            for (FileBusinessEntity existingEntity : items) {
                if (existingEntity != null
                        && newEntity.getKind() == 0
                        && Objects.equals(newEntity.getUniqueKey(), existingEntity.getUniqueKey())) {
                    duplicates.add(newEntity);
                    break;
                }
            }
        }

        // Duplicates are found in rawList but removed from filteredList, so only entries present
        // in both lists are dropped. The load state then reports empty when nothing is left to
        // append.
        filteredList.removeAll(duplicates);
        adapter.appendItems(filteredList);
        viewModel.setLoadState(new FileListViewModel.LoadState(fileType, filteredList.isEmpty()));
    }

    private void showEmptyPlaceholder() {
        // Kind 2 marks the one-entry empty placeholder; kind 3 (showLoadingPlaceholder) marks the
        // loading one.
        List<FileBusinessEntity> entities = createPlaceholderList(2);
        adapter.setItems(entities);
    }

    private void showLoadingPlaceholder() {
        refreshItems(3);
    }

    /**
     * Each loading placeholder also resets FileUtils.pendingIndex, as card removal does, before
     * the list is replaced.
     */
    private void refreshItems(int kind) {
        FileUtils.pendingIndex = -1;
        List<FileBusinessEntity> entities = createPlaceholderList(kind);
        adapter.setItems(entities);
        adapter.notifyDataSetChanged();
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        // Source 2 resets the pending index before reloading.
        if (dataSource == 2) {
            FileUtils.pendingIndex = -1;
        }
        checkPermissionAndLoad();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Only source 2 pages further through the presenter. The other sources show the "none"
        // toast at once and close the footer with load-more left enabled.
        if (dataSource == 2) {
            mPresenter.loadMoreFiles(fileType);
        } else {
            showLoadMoreNone();
            setLoadMoreEnabled(true);
        }
    }

    @Override
    public void sendSelectModeMessage(boolean selecting) {
        // Action 5 tells listeners whether this page is in selection mode.
        FileMessage event = new FileMessage(fileType, dataSource, 5, selecting);
        AppEvents.getInstance().send(event);
    }

    @Override
    public int getSelectedCount() {
        // The count comes from countPhotoItems, which counts entries of kind 1 in the adapter,
        // with 0 as the fallback.
        return ListHelper.mapOrDefault(adapter, FileManagerFragment::countPhotoItems, 0);
    }

    @Override
    public void onItemClick(int position, FileBusinessEntity fileBusinessEntity) {
        // Category 0 opens the photo browser, and categories 1 to 3 open video playback. Any other
        // category does nothing.
        switch (fileBusinessEntity.getCategory()) {
            case 0:
                openPhotoBrowser(position);
                break;
            case 1:
            case 2:
            case 3:
                openVideoPlayback(position, fileBusinessEntity);
                break;
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // Each load-more, with more files, none or an error, ends here: the footer closes.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void onItemUpdated(FileBusinessEntity entity) {
        // The item is redrawn only if the adapter still holds it, found by contains and indexOf.
        if (adapter.getItems().contains(entity)) {
            adapter.notifyItemChanged(adapter.getItems().indexOf(entity));
        }
    }

    @Override
    public void setKeepScreenOn(boolean keep) {
        if (keep) {
            // The screen is kept awake through the session manager's wake lock, acquired or
            // released by the flag.
            SessionManager.getInstance().acquireWakeLock();
        } else {
            SessionManager.getInstance().releaseWakeLock();
        }
    }

    @Override
    public void showLoadMoreError() {
        HttpClientHelper.showToast(getString(R.string.loadmore_error));
    }

    @Override
    public void onLoadFinished() {
        // Ends whichever of refresh or load-more is running.
        refreshLayout.closeHeaderOrFooter();
        // The page is reported empty when it holds no kind-1 entries, as counted by
        // getSelectedCount.
        this.viewModel.setLoadState(new FileListViewModel.LoadState(fileType, getSelectedCount() == 0));
        // Clearing the flag last lets the next lifecycle or refresh callback start a new load.
        isLoading = false;
    }

    @Override
    public void showLoadMoreNone() {
        HttpClientHelper.showToast(getString(R.string.loadmore_none));
    }

    @Override
    public void showRefreshError() {
        HttpClientHelper.showToast(getString(R.string.loadmore_error));
    }

    @Override
    public void setFileList(List<FileBusinessEntity> fileBusinessEntities) {
        // Null and empty input are treated alike and replaced by the one-entry empty placeholder.
        boolean isEmpty = (fileBusinessEntities == null) || fileBusinessEntities.isEmpty();
        if (isEmpty) {
            fileBusinessEntities = createPlaceholderList(2);
        } else {
            // Click and selection listeners are attached only when real entries arrive, so taps on
            // a placeholder open nothing.
            adapter.setOnItemClickListener(this);
            adapter.setOnSelectionListener(this);
            showContent();
        }
        this.viewModel.setLoadState(new FileListViewModel.LoadState(this.fileType, isEmpty));
        adapter.setItems(fileBusinessEntities);
        adapter.notifyDataSetChanged();
        if (dataSource == 0) {
            // Source 0 then asks the presenter for entity details of the list just shown; for
            // empty input that list is the placeholder.
            mPresenter.loadEntityDetails(fileBusinessEntities);
        }
    }

    @Override
    public void onFileMessage(FileMessage message) {
        // Messages for another page are handled here and then ignored. Action 12 from a different
        // file type marks this page for reload and shows the loading state. Action 14 from any
        // other page clears this one.
        if ((dataSource != message.getDataSource()) || (fileType != message.getFileType())) {
            if ((fileType != message.getFileType()) && (message.getAction() == 12)) {
                needReload = true;
                showLoadingPlaceholder();
            } else if (message.getAction() == 14) {
                FileUtils.pendingIndex = -1;
                setFileList(new ArrayList<>());
            }
            return;
        }
        switch (message.getAction()) {
            case 1:
            case 2:
            case 11:
                // Actions 1, 2 and 11 are answered with action 6, which carries the entities
                // selected now.
                FileMessage pageState = new FileMessage(fileType, dataSource, 6, adapter.getSelectedEntities());
                AppEvents.getInstance().send(pageState);
                break;
            case 3:
                // Entering edit mode (flag true) on an empty adapter only shows a toast.
                if (message.getFlag() && (adapter.getItemCount() == 0)) {
                    HttpClientHelper.showToast(R.string.file_empty);
                    break;
                }
                FileMessage msg;
                // Placeholder lists always hold exactly one entry, so a count of 1 forces edit
                // mode off, keeps refresh enabled and replies 9 with true. Any other count follows
                // the flag, with refresh disabled while editing, and replies 9 with false.
                if (adapter.getItemCount() != 1) {
                    msg = new FileMessage(fileType, dataSource, 9, false);
                    refreshLayout.setEnabled(!message.getFlag());
                    adapter.setEditable(message.getFlag());
                } else {
                    msg = new FileMessage(fileType, dataSource, 9, true);
                    refreshLayout.setEnabled(true);
                    adapter.setEditable(false);
                }
                AppEvents.getInstance().send(msg);
                break;
            case 4:
                adapter.setAllSelected(message.getFlag());
                break;
            case 7:
                // Sharing runs only for sources other than 2. It collects the original path of
                // each selected entity in selection order.
                if (message.getFlag() && dataSource != 2) {
                    List<FileBusinessEntity> selectedEntities = adapter.getSelectedEntities();
                    final int length = selectedEntities.size();
                    Object[] shareFilePaths = new Object[length];
                    for (int i = 0; i < length; i++) {
                        FileBusinessEntity fileBusinessEntity = selectedEntities.get(i);
                        final String originalPath = fileBusinessEntity.getOriginalPath();
                        shareFilePaths[i] = originalPath;
                    }
                    FileUtils.shareFiles(getContext(), shareFilePaths);
                }
                adapter.setEditable(message.getFlag());
                FileMessage pageStateChange = new FileMessage(fileType, dataSource, 8);
                AppEvents.getInstance().send(pageStateChange);
                // Leaving edit mode (flag false) also reloads the list behind a loading
                // placeholder.
                if (!message.getFlag()) {
                    onFileMessageRefresh(message);
                }
                ListHelper.ifEmptyOr(adapter.getItems(), this::onFileListLoaded, this::onFileListLoadFailed);
                break;
            case 12:
                onFileMessageRefresh(message);
                break;
            case 14:
                FileUtils.pendingIndex = -1;
                setFileList(new ArrayList<>());
                break;
        }
    }

    @Override
    public void onFileListRefreshed(List<FileBusinessEntity> entities) {
        // The fresh entities are compared with what the adapter already shows, and only the new
        // ones are appended.
        ListHelper.withOther(entities, items -> removeDuplicateEntities(entities, items));
    }

    private void onFileMessageRefresh(FileMessage event) {
        showLoadingPlaceholder();
        checkPermissionAndLoad();
    }

    @NonNull
    private static List<FileBusinessEntity> createPlaceholderList(int kind) {
        List<FileBusinessEntity> entities = new ArrayList<>();
        final FileBusinessEntity fileBusinessEntity = new FileBusinessEntity();
        fileBusinessEntity.setKind(kind);
        entities.add(fileBusinessEntity);
        return entities;
    }

    private FileDetail toFileDetail(FileBusinessEntity entity) {
        String thumbnail = null;
        int dataSource = entity.getSource();
        String tnPath = null;
        String filePath;
        boolean isLocal = true;
        boolean isFileExist = false;
        boolean isCached = false;
        // Only source 2 looks for a copy in the app's storage folder for the category, named by
        // the file name. Category 2 also sets isCached. A category outside 0 to 3 leaves tnPath
        // null, so the remote path is used.
        if (dataSource == 2) {
            thumbnail = entity.getThumbnailPath();
            switch (entity.getCategory()) {
                case 0:
                    tnPath = AppStorage.PHOTO_DIR + File.separator + entity.getFileName();
                    break;
                case 1:
                    tnPath = AppStorage.VIDEO_DIR + File.separator + entity.getFileName();
                    break;
                case 2:
                    tnPath = AppStorage.VIDEO_DIR + File.separator + entity.getFileName();
                    isCached = true;
                    break;
                case 3:
                    tnPath = AppStorage.LIVE_DIR + File.separator + entity.getFileName();
                    break;
            }
            // A copy already on disk is preferred over the entity's own path
            File tn = TextUtils.isEmpty(tnPath) ? null : new File(tnPath);
            // For example, a category-1 file "a.mp4" is looked up at VIDEO_DIR/a.mp4. If it
            // exists, filePath points there and isFileExist is true. If not, filePath is the
            // remote path while localPath still carries the missing path.
            if ((tn != null) && tn.exists()) {
                tnPath = tn.getPath();
                filePath = tnPath;
                isFileExist = true;
            } else {
                filePath = entity.getRemotePath();
            }
        } else {
            // Every other source uses the remote path for both the file and local path and counts
            // the file as existing.
            isLocal = false;
            tnPath = entity.getRemotePath();
            isFileExist = true;
            filePath = tnPath;
        }
        boolean isLivePhoto = entity.isLivePhoto();
        String title = entity.getTitle();
        String size = entity.getSize();
        // In FileDetail's terms isLocal marks a file on the camera (existsInDevice), isFileExist a
        // copy on the phone (existsInLocal) and isCached an EVideo file (existsInEVideo). The title
        // replaces the id as the detail's name.
        return new FileDetail.Builder(entity.getId(), filePath)
                .thumbUrl(thumbnail)
                .localPath(tnPath)
                .remotePath(entity.getRemotePath())
                .liveVideoUrl(entity.getLiveVideoUrl())
                .dataSource(entity.getSource())
                .time(entity.getTime())
                .existsInDevice(isLocal)
                .existsInLocal(isFileExist)
                .existsInEVideo(isCached)
                .livePhoto(isLivePhoto)
                .name(title)
                .size(size)
                .liveVideoLength(entity.getLiveVideoLength())
                .liveInfo(entity.getLiveInfo())
                .build();
    }

    public void onPermissionResult(boolean isGranted) {
        // The state is recorded even when the page is hidden, so a later checkPermissionAndLoad
        // can act on it.
        permissionState = isGranted ? Permission.PASS : Permission.GRANTED;
        permissionGranted = isGranted;
        if (state != State.SHOW) {
            return;
        }
        // Source 2 loads after either answer, while the other sources show the empty placeholder
        // when permission is denied.
        if (isGranted || dataSource == 2) {
            requestFileList();
        } else {
            showEmptyPlaceholder();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The observer added here is removed in onStop, so file messages reach the page only while
        // it is started.
        mPresenter.observeFileMessage(requireActivity());
        // A hidden or busy page is instead marked for reload, to be picked up by onResume or
        // onShown.
        if (isShown() && !isLoading) {
            checkPermissionAndLoad();
        } else {
            needReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume && !isLoading) {
            // On the first resume, source 2 waits until a permission answer has been recorded.
            // isFirstResume is cleared only when this branch runs, that is when no load was
            // running.
            if ((dataSource == 2) && (permissionState != Permission.NONE)) {
                checkPermissionAndLoad();
            } else if ((dataSource == 0) || (dataSource == 1)) {
                checkPermissionAndLoad();
            }
            isFirstResume = false;
        } else if (needReload && !isLoading) {
            checkPermissionAndLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Does the same as onPullRefresh for a refresh started through the view contract rather
        // than a pull gesture.
        if (dataSource == 2) {
            FileUtils.pendingIndex = -1;
        }
        checkPermissionAndLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.removeFileMessageObserver(requireActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    @Override
    protected FileManagerPresenter createPresenter() {
        return new FileManagerPresenter(this);
    }
}
