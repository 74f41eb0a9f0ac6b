/*
 * Drives a file list screen by fetching pages of device files through LinkCommands, converting and
 * filtering them with FileModel, and pushing them to the attached view. It can also list local
 * storage through FileModel. Refresh and load-more turn keep-screen-on on before their request,
 * and their result handlers turn it off again. loadEntityDetails parses entities as motion photos,
 * at most three at a time, and sends back only those that parse validly. The Rx subscriptions go
 * into the presenter's disposables, while file messages arrive through a LiveData observer tied to
 * a lifecycle owner.
 */
package com.pelveren.lercenker.main.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.entity.FileMessage;
import com.pelveren.open.link.LinkFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.List;

import unnamed.AppEvents;
import unnamed.AppStorage;
import unnamed.FileListContract;
import unnamed.FileModel;
import unnamed.LazyLogger;
import unnamed.LinkCommands;
import unnamed.LinkException;
import unnamed.ResultObserver;
import unnamed.MotionPhotoHelper;
import unnamed.ParsedResult;
import unnamed.RxSchedulers;
import unnamed.NullSafe;

/**
 * The type File manager presenter.
 */
public class FileManagerPresenter extends DisposablePresenter<FileListContract.View>
        implements FileListContract.Presenter {

    /**
     * Upper bound on the first-page request size in refreshFiles.
     */
    private static final Integer maxPageSize = 150;
    /**
     * Lower bound on the first-page size, and also the fixed size of every load-more request.
     */
    private static final Integer minPageSize = 40;
    public FileManagerPresenter(FileListContract.View view) {
        super(view);
    }

    @Override
    public void loadFiles(int category) {
        // Delegates to refreshFiles, so it always queries from position 0 and replaces the list.
        refreshFiles(category);
    }

    /**
     * Remove file message observer.
     *
     * @param owner the owner
     */
    public void removeFileMessageObserver(LifecycleOwner owner) {
        // Removes every observer this owner has on the shared file-message LiveData, not only the
        // one added by observeFileMessage.
        AppEvents.getInstance().getFileMessages().removeObservers(owner);
    }

    /**
     * Refresh files.
     *
     * @param category the category
     */
    public void refreshFiles(final int category) {
        getView().setKeepScreenOn(true);
        // Clamps the view's selected count into [40, 150]: a count of 10 requests 40, 90 requests
        // 90, and 400 requests 150.
        Integer realPageSize = Math.min(Math.max(getView().getSelectedCount(), minPageSize), maxPageSize);
        // The second argument is 0 here, whereas loadMoreFiles passes the view's selected count.
        LinkCommands.queryFileList(category, 0, realPageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<LinkFile>>() {
                    @Override
                    public void onNext(List<LinkFile> linkFiles) {
                        // Conversion and filtering run before the view check, so they happen even
                        // if the update is then dropped.
                        final List<FileBusinessEntity> fileBusinessEntities = toEntities(linkFiles, category);
                        // Results arrive asynchronously, so the view may already be detached.
                        // NullSafe drops the update in that case.
                        NullSafe.ifNotNull(getView(), view -> showFiles(fileBusinessEntities, view));
                    }

                    @Override
                    public void onError(LinkException e) {
                        e.printStackTrace();
                        NullSafe.ifNotNull(getView(), FileManagerPresenter::showErrorState);
                        // Uses the same "loadDeviceFile" tag as loadMoreFiles, so reports from the
                        // two paths share a label.
                        reportError("loadDeviceFile", e);
                    }
                }
                        .addTo(getDisposables()));
    }

    /**
     * Load entity details.
     *
     * @param fileBusinessEntities the file business entities
     */
    public void loadEntityDetails(List<FileBusinessEntity> fileBusinessEntities) {
        // The maxConcurrency of 3 caps parallel parses, and results reach deliverEntity in
        // completion order rather than list order.
        addDisposable(Observable.fromIterable(fileBusinessEntities)
                .flatMap(FileManagerPresenter::entityInfoStream, 3)
                .subscribe(this::deliverEntity));
    }

    /**
     * Load file list.
     *
     * @param fileCategory the file category
     */
    public void loadFileList(int fileCategory) {
        String filesPath;
        // Category 0 selects internal storage, and any other value, negatives included, selects
        // external storage.
        if (fileCategory == 0) {
            filesPath = AppStorage.INTERNAL_STORAGE;
        } else {
            filesPath = AppStorage.EXTERNAL_STORAGE;
        }
        FileModel.getInstance().loadFiles(filesPath, new ResultObserver<List<FileBusinessEntity>>(true) {
            @Override
            protected void onSuccess(List<FileBusinessEntity> fileBusinessEntities) {
                // Unlike refreshFiles, this path never touches keep-screen-on.
                NullSafe.ifNotNull(getView(), view -> showPage(fileCategory, fileBusinessEntities, view));
            }

            @Override
            protected void onFailed(Throwable error) {
                NullSafe.ifNotNull(getView(), FileManagerPresenter::showEmptyState);
            }
        }.bindTo(getDisposables()));
    }

    /**
     * Load more files.
     *
     * @param category the category
     */
    public void loadMoreFiles(int category) {
        getView().setKeepScreenOn(true);
        // Each load-more requests a fixed 40 items, with the view's selected count as the second
        // argument.
        LinkCommands.queryFileList(category, getView().getSelectedCount(), minPageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<LinkFile>>() {
                    @Override
                    public void onNext(List<LinkFile> linkFiles) {
                        NullSafe.ifNotNull(getView(), view -> showMoreFiles(linkFiles, category, view));
                    }

                    @Override
                    public void onError(LinkException e) {
                        e.printStackTrace();
                        NullSafe.ifNotNull(getView(), FileManagerPresenter::showLoadMoreError);
                        reportError("loadDeviceFile", e);
                    }
                }
                        .addTo(getDisposables()));
    }

    /**
     * Observe file message.
     *
     * @param owner the owner
     */
    public void observeFileMessage(LifecycleOwner owner) {
        AppEvents.getInstance().getFileMessages().observe(owner, new Observer<FileMessage>() {
            @Override
            public void onChanged(FileMessage fileMessage) {
                // LiveData calls this only while the owner is active, and
                // removeFileMessageObserver detaches it.
                getView().onFileMessage(fileMessage);
            }
        });
    }

    /**
     * Emits zero or one item and then completes, running when the stream created in
     * entityInfoStream is subscribed.
     */
    private static void loadEntityInfo(FileBusinessEntity fileBusinessEntity, ObservableEmitter<FileBusinessEntity> emitter) throws Exception {
        // A file type of -1 (the placeholders' default) marks an entity to skip, so the stream
        // completes with no item.
        if (fileBusinessEntity.getFileType() == -1) {
            emitter.onComplete();
            return;
        }
        // Passes a supplier, so the description string is built by LazyLogger rather than here.
        LazyLogger.log(() -> describeEntity(fileBusinessEntity));

        ParsedResult parsedResult = MotionPhotoHelper.getInstance().parse(fileBusinessEntity.getFilePath());

        // The entity is mutated in place, so the caller's own object carries the live-photo data.
        // A null or invalid parse completes with no item.
        if (parsedResult != null && parsedResult.isValid()) {
            fileBusinessEntity.setLivePhoto(true);
            fileBusinessEntity.setLiveVideoLength(parsedResult.getVideoLength());
            fileBusinessEntity.setParsed(parsedResult);
            emitter.onNext(fileBusinessEntity);
            emitter.onComplete();
        } else {
            emitter.onComplete();
        }
    }

    private static ObservableSource<FileBusinessEntity> entityInfoStream(FileBusinessEntity fileBusinessEntity) throws Exception {
        // Observable.create defers the parse until subscription and routes any exception thrown by
        // loadEntityInfo to onError. Each inner stream gets its own schedulers.
        return Observable.<FileBusinessEntity>create(emitter -> FileManagerPresenter.loadEntityInfo(fileBusinessEntity, emitter))
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Called once for each entity that parsed as a motion photo.
     */
    private void deliverEntity(FileBusinessEntity entity) throws Exception {
        getView().onItemUpdated(entity);
    }

    private List<FileBusinessEntity> toEntities(List<LinkFile> linkFiles, int category) {
        // Filtering can make the result shorter than the page that was received.
        List<FileBusinessEntity> fileBusinessEntities = FileModel.getInstance().convertFiles(linkFiles, category);
        return FileModel.getInstance().filterEntities(fileBusinessEntities);
    }

    private void showMoreFiles(List<LinkFile> linkFiles, int category, FileListContract.View view) {
        // A null or empty page means the end was reached, and load-more is re-enabled either way.
        if (linkFiles == null || linkFiles.isEmpty()) {
            view.showLoadMoreNone();
        } else {
            // Hands the view only the newly fetched page.
            view.onFileListRefreshed(toEntities(linkFiles, category));
        }
        view.setLoadMoreEnabled(true);
        view.setKeepScreenOn(false);
    }

    private static void showLoadMoreError(FileListContract.View view) {
        view.showLoadMoreError();
        // Unlike success, an error leaves load-more disabled.
        view.setLoadMoreEnabled(false);
        view.setKeepScreenOn(false);
    }

    private static void showErrorState(FileListContract.View view) {
        view.showRefreshError();
        view.onLoadFinished();
        view.setKeepScreenOn(false);
    }

    private static void showFiles(List<FileBusinessEntity> entities, FileListContract.View view) {
        view.setFileList(entities);
        view.onLoadFinished();
        view.setKeepScreenOn(false);
    }

    private static void showPage(int category, List<FileBusinessEntity> entities, FileListContract.View view) {
        // FileModel.pageOf picks the entries for this category before they are shown.
        view.setFileList(FileModel.getInstance().pageOf(category, entities));
        view.onLoadFinished();
    }

    private static void showEmptyState(FileListContract.View view) {
        // A null list is passed so the view shows no entries alongside the error.
        view.setFileList(null);
        view.showRefreshError();
        view.onLoadFinished();
    }

    private static String describeEntity(FileBusinessEntity entity) {
        return "loadFileLiveInfo:" + entity.toString();
    }
}
