/*
 * Handles the file manager's storage setup and file actions for a FileListeners.View. It sends
 * camera link commands through RxJava and keeps the view's loading, tabs, storage selection and
 * edit state in step with the replies. initStorageState runs a chain of queries whose doOnNext
 * hooks record results in fields that later steps read; when the chain completes, the tabs are
 * shown. selectStorage, setDiskChange and addCopyData reuse the same queries, so diskState and
 * selectedStorage are shared across these flows. Deletes go to FileModel for modes 0 and 1 and to
 * sequential deleteFile commands for mode 2.
 */
package com.pelveren.lercenker.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.CopyFileInfo;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.entity.FileMessage;
import com.pelveren.open.link.LinkResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppEvents;
import unnamed.LinkCommands;
import unnamed.PreferenceStore;
import unnamed.DownloadTask2;
import unnamed.StorageHelper;
import unnamed.RxSchedulers;
import unnamed.FileModel;
import unnamed.FileUtils;
import unnamed.ErrorInfo;
import unnamed.Permissions;
import unnamed.ResultObserver;
import unnamed.FileListeners;

public class FileManagerContainerPresenter extends DisposablePresenter<FileListeners.View>
        implements FileListeners.Presenter {

    /**
     * Set from the storage-select support reply in the init chain, where data 1 gives true;
     * together with diskState it decides whether storage 1 is selected.
     */
    private boolean externalStorage = false;
    /**
     * Last storage confirmed by storageSelect2; a failed or rejected select puts the view back to
     * this value.
     */
    private int selectedStorage = 0;
    /**
     * Last non-negative external storage state. It starts at 1, which isSupportedStorageState
     * rejects, so without a successful query the init chain selects storage 0.
     */
    private int diskState = 1;
    private boolean internalFormatSupported = false;
    /**
     * Only ever set to true, when the multiple-storage query reports 1; while it is false the init
     * chain stops after that query.
     */
    private boolean multipleStorage = false;
    /**
     * Written for each deleteFile reply in a mode 2 delete, so after several files it reflects
     * only the last reply.
     */
    private boolean deviceDirOk;

    public FileManagerContainerPresenter(FileListeners.View view) {
        super(view);
    }

    /**
     * Only code 0 with data 0 from setWorkMode2 goes on to the multiple-storage query. Returning
     * null makes RxJava's flatMap signal an error, which ends the chain in onInitDeviceError.
     */
    private ObservableSource<LinkResult<Integer>> onStorageModeSet(LinkResult<Integer> result) throws Exception {
        if (result.getCode() == 0 && result.getData() == 0) {
            return createDeviceFilesObservable();
        }
        Logger.e("DX Ultra", "设备工作模式切换失败");
        getView().showTip(R.string.file_list_get_device_files_error);
        return null;
    }

    /**
     * With multipleStorage set, the chain continues with the storage-select support query.
     * Otherwise the empty source completes the chain, which skips the later steps and goes
     * straight to onInitComplete.
     */
    private ObservableSource<LinkResult<Integer>> fetchFormatSupport(LinkResult<Integer> result) throws Exception {
        if (multipleStorage) {
            return createFormatStateObservable();
        }
        return Observable.empty();
    }

    /**
     * Receives the storage-select support reply. Code 0 with data 0 or more sets externalStorage
     * to whether data is 1; an error code or negative data leaves it unchanged. The chain moves on
     * to the internal-format support query either way.
     */
    private ObservableSource<LinkResult<Integer>> onExternalStorageState(LinkResult<Integer> result) throws Exception {
        if (result.getCode() == 0) {
            if (result.getData() >= 0) {
                externalStorage = result.getData() == 1;
            }
        }
        return createFormatSupportObservable();
    }

    private ObservableSource<LinkResult<Integer>> fetchExternalStorageState(LinkResult<Integer> result) throws Exception {
        return createExternalStateObservable();
    }

    /**
     * Storage 1 is selected only when externalStorage is set and diskState is 0, 2, 3 or 4. With
     * diskState 1, or with externalStorage false, storage 0 is selected.
     */
    private ObservableSource<LinkResult<Integer>> selectStorageStep(LinkResult<Integer> result) throws Exception {
        if (multipleStorage) {
            if (externalStorage && isSupportedStorageState(diskState)) {
                return createStorageSelectObservable(1);
            } else {
                return createStorageSelectObservable(0);
            }
        }
        return Observable.empty();
    }

    /**
     * doOnDispose runs only when the init subscription is disposed before it finishes; completion
     * and errors hide loading through other handlers.
     */
    private void onLoadingDisposed() throws Exception {
        getView().onLoadingChanged(false);
    }

    private static void ignoreLoadResult(LinkResult<Integer> result) throws Exception {

    }

    /**
     * Any error in the init chain, including one raised by a null source, hides loading and skips
     * loadDeviceDir.
     */
    private void onInitDeviceError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "initDeviceFileState fail");
        getView().onLoadingChanged(false);
    }

    private void onInitComplete() throws Exception {
        loadDeviceDir();
    }

    /**
     * Sets internalFormatSupported only on code 0 with data 1; any other reply leaves it as it
     * was.
     */
    private void checkInternalFormatSupport(LinkResult<Integer> result) throws Exception {
        Log.d("DX Ultra", "isInternalStorageFormatSupported result: " + result);
        if (result.getCode() == 0) {
            if (result.getData() >= 0) {
                if (result.getData() == 1) {
                    internalFormatSupported = true;
                }
            }
        }
    }

    private static void logFormatSupportError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "isInternalStorageFormatSupported failed: " + t);
    }

    /**
     * Each of the three permission outcomes stores a storage_permission flag in PreferenceStore
     * before StorageHelper.runAction runs the given task; both grant paths store true.
     */
    private static void onStoragePermissionDenied(Runnable r) {
        PreferenceStore.getInstance().putBoolean("storage_permission", false);
        StorageHelper.runAction(r);
    }

    private static void onStoragePermissionGranted(Runnable r1) {
        PreferenceStore.getInstance().putBoolean("storage_permission", true);
        StorageHelper.runAction(r1);
    }

    private static void onStorageAccessGranted(Runnable runnable) {
        PreferenceStore.getInstance().putBoolean("storage_permission", true);
        StorageHelper.runAction(runnable);
    }

    /**
     * diskState has already been updated for this query, because doOnNext runs before the
     * subscriber. Any reply's data goes to showStorageError, and the switch to the requested disk
     * happens only when diskState is 0.
     */
    private void onDiskStateResult(int diskType, LinkResult<Integer> result) throws Exception {
        if (result != null) {
            getView().showStorageError(result.getData());
        }
        if (diskState == 0) {
            setDiskChange(diskType);
        }
    }

    private static void logSwitchModeError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "设备工作模式切换失败");
    }

    private static void ignoreResult(LinkResult<Integer> result) throws Exception {

    }

    /**
     * doOnNext hook of every storage select. Code 0 with data 0 commits the type, so selecting 1
     * from 0 makes selectedStorage 1; any other reply shows the tip and resets the view to the
     * previous selection.
     */
    private void onStorageSelectResult(int storageType, LinkResult<Integer> r) throws Exception {
        Logger.d("DX Ultra", "storage select result: " + r);
        if (r.getCode() == 0) {
            if (r.getData() == 0) {
                selectedStorage = storageType;
                getView().updateStorageSelection(selectedStorage);
                return;
            }
        }
        getView().showTip(R.string.file_list_get_device_files_error);
        getView().updateStorageSelection(selectedStorage);
    }

    private void onStorageSelectError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "storage select failed: " + t);
        getView().updateStorageSelection(selectedStorage);
    }

    /**
     * Sends setWorkMode2 with the given mode. onStorageModeSet in the init chain judges the reply,
     * which is why the doOnNext here does nothing.
     */
    private Observable<LinkResult<Integer>> createFormatObservable(int targetMode) {
        return LinkCommands.setWorkMode2(targetMode)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> ignoreResult(result))
                .doOnError(t -> logSwitchModeError(t));
    }

    private Observable<LinkResult<Integer>> createStorageSelectObservable(int storageType) {
        return LinkCommands.storageSelect2(storageType)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> onStorageSelectResult(storageType, result))
                .doOnError(t -> onStorageSelectError(t));
    }

    /**
     * States 0, 2, 3 and 4 count as usable; 1, any other value and negative values do not.
     */
    private boolean isSupportedStorageState(int state) {
        if (state == 0) {
            return true;
        }
        if (state == 2) {
            return true;
        }
        if (state == 3) {
            return true;
        }
        return state == 4;
    }

    private Observable<LinkResult<Integer>> createDeviceFilesObservable() {
        return LinkCommands.queryMultipleStorageSupport()
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> onMultipleStorageState(result))
                .doOnError(t -> logMultipleStorageError(t));
    }

    private Observable<LinkResult<Integer>> createFormatStateObservable() {
        return LinkCommands.queryStorageSelectSupport()
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> onStorageSelectState(result))
                .doOnError(t -> logStorageSelectStateError(t));
    }

    /**
     * The doOnNext in createStorageSelectObservable updates selectedStorage before the
     * ResultObserver sees the reply; onSucceeded then records the disk in FileUtils.currentDisk.
     * This subscription is tied to the lifecycle provider rather than to addDisposable.
     */
    private void setDiskChange(int disk) {
        createStorageSelectObservable(disk).subscribe(
                new ResultObserver() {
                    @Override
                    public void onError(ErrorInfo error) {
                        getView().showTip(R.string.file_head_menu_disk_change_failed);
                        onSubscribeError("setDiskChange", error);
                    }

                    @Override
                    public void onFailed(Integer errCode) {
                        Logger.e("DX Ultra", "setDiskChange fail :" +
                                errCode);
                        getView().showTip(R.string.file_head_menu_disk_change_failed);
                    }

                    @Override
                    public void onSucceeded(Integer integer) {
                        FileUtils.currentDisk = disk;
                        getView().onDiskChanged();
                    }
                }.bindLifecycle(getLifecycleProvider())
        );
    }

    /**
     * Emits one item and completes; on completion showStorageOptions runs on the scheduler set by
     * applySchedulers.
     */
    private void loadDeviceDir() {
        Observable
                .just(0)
                .compose(RxSchedulers.applySchedulers())
                .doOnError(t -> onDeviceDirError(t))
                .doOnComplete(() -> showStorageOptions())
                .subscribe();
    }

    private Observable<LinkResult<Integer>> createExternalStateObservable() {
        return LinkCommands.queryExternalStorageState()
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> onExternalStorageStateResult(result))
                .doOnError(t -> logExternalStorageError(t));
    }

    private Observable<LinkResult<Integer>> createFormatSupportObservable() {
        return LinkCommands.queryInternalStorageFormatSupport()
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(result -> checkInternalFormatSupport(result))
                .doOnError(t -> logFormatSupportError(t));
    }

    /**
     * Code 0 with data 1 sets multipleStorage. Other non-negative data leaves the field as it was
     * and shows its current value, while an error code or negative data shows false without
     * changing the field.
     */
    private void onMultipleStorageState(LinkResult<Integer> result) throws Exception {
        Logger.d("DX Ultra", "get multiple storage state result: " + result);
        if (result.getCode() == 0 && result.getData() >= 0) {
            if (result.getData() == 1) {
                multipleStorage = true;
            }
            getView().showMultipleStorage(multipleStorage);
        } else {
            getView().showMultipleStorage(false);
        }
    }

    private static void logMultipleStorageError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "get multiple storage state failed: " + t);
    }

    /**
     * A non-negative reply other than 1 resets the selection to 0 and tells the view; a reply of
     * 1, an error code or negative data keeps the current selection.
     */
    private void onStorageSelectState(LinkResult<Integer> state) throws Exception {
        Logger.d("DX Ultra", "check storage select state result: " + state);
        if (state.getCode() == 0) {
            if (state.getData() >= 0) {
                if (state.getData() != 1) {
                    selectedStorage = 0;
                    getView().updateStorageSelection(selectedStorage);
                }
            }
        }
    }

    private static void logStorageSelectStateError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "check storage select state failed: " + t);
    }

    private void hideLoading() {
        getView().onLoadingChanged(false);
    }

    /**
     * Any error from the chained deletes ends the batch with loading hidden and edit mode off.
     */
    private void onDeleteError(Throwable throwable) throws Exception {
        getView().onLoadingChanged(false);
        getView().onEditEnabledChanged(false);
    }

    /**
     * Null or nonzero data marks the directory as not ready and data 0 as ready; for replies of 0
     * and then 5 in one delete, deviceDirOk ends up false.
     */
    private void updateDeviceDirState(LinkResult<Integer> result) throws Exception {
        if (result == null) {

            deviceDirOk = false;

        } else {
            if (result.getData() != 0) {

                deviceDirOk = false;
            } else {
                deviceDirOk = true;
            }
        }
    }

    private void onDeviceDirError(Throwable e) throws Exception {

        getView().onLoadingChanged(false);
        Logger.e("DX Ultra", "get device dir failed: " + e);
    }

    /**
     * Offers the two storage tabs 0 and 1, whatever the init chain found about external storage.
     */
    private void showStorageOptions() throws Exception {
        getView().onLoadingChanged(false);
        List<Integer> list = Arrays.asList(0, 1);
        getView().setupTabs(list);
        // The pages arrive after the pager's first layout, so it is told of them here; this call
        // was joined to the empty onReset, which left the device album without pages.
        getView().onTabsChanged();
    }

    /**
     * Shared by the init chain, selectStorage and addCopyData, so every external-state query
     * refreshes diskState; negative data or an error code keeps the old value. The external
     * storage view is shown whenever externalStorage is already set, whatever this reply says.
     */
    private void onExternalStorageStateResult(LinkResult<Integer> result) throws Exception {
        Logger.d("DX Ultra", "getExternalStorageState result: " + result);
        if (result.getCode() == 0) {
            if (result.getData() >= 0) {
                diskState = result.getData();
            }
        }
        if (externalStorage) {
            getView().setExternalStorageVisible(true);
        }
    }

    private static void logExternalStorageError(Throwable t) throws Exception {
        Logger.e("DX Ultra", "get external storage state failed: " + t);
    }

    /**
     * LiveData ties the observer to the owner's lifecycle, so messages reach the view only while
     * the owner is active.
     */
    public void observeFileMessages(LifecycleOwner owner) {
        AppEvents.getInstance().getFileMessages().observe(owner, new Observer<FileMessage>() {
            @Override
            public void onChanged(FileMessage message) {
                getView().onFileMessage(message);
            }
        });
    }

    /**
     * removeObservers drops every observer registered with this owner on the file message stream,
     * not only the one added above.
     */
    public void stopObservingFileMessages(LifecycleOwner owner) {
        AppEvents.getInstance().getFileMessages().removeObservers(owner);
    }

    public void requestStoragePermission(FragmentActivity activity, Runnable onDenied, Runnable onGranted) {
        Permissions.requestStorage(activity,
                () -> onStoragePermissionDenied(onDenied),
                () -> onStoragePermissionGranted(onGranted),
                () -> onStorageAccessGranted(onGranted));
    }

    /**
     * Storage 1 is switched only after a fresh external-state query; any other value goes straight
     * to setDiskChange.
     */
    public void selectStorage(int storage) {
        if (storage == 1) {
            addDisposable(createExternalStateObservable()
                    .subscribe(result -> onDiskStateResult(storage, result)));
        } else {
            setDiskChange(storage);
        }
    }

    public void checkStoragePermission(FragmentActivity activity, Runnable onGranted, Runnable onDenied) {
        if (Permissions.hasStoragePermission(activity)) {
            onGranted.run();
        } else {
            onDenied.run();
        }
    }

    /**
     * Modes 0 and 1 only set the tabs from FileUtils, mode 2 runs the full initStorageState chain,
     * and other values do nothing.
     */
    @Override
    public void onDeviceModeSelected(int mode) {
        if (mode == 0 || mode == 1 ) {
            getView().setupTabs(FileUtils.getStorageItems(mode));
            return;
        }

        if(mode == 2){
            initStorageState();
        }
    }

    /**
     * A copy entry, with 0 as its third argument, is built for each selected file only when the
     * external state is exactly 0. A positive state is shown as a storage error, and a negative
     * one is only logged.
     */
    @Override
    public void addCopyData(Context context, List<FileBusinessEntity> f) {
        createExternalStateObservable().subscribe(new ResultObserver<Integer>() {
            @Override
            public void onError(ErrorInfo error) {
                getView().showTip(R.string.tip_tf_card_error);
                onSubscribeError("addCopyData", error);
            }

            @Override
            public void onNext(Integer integer) {
                if (integer >= 0) {
                    if (integer == 0) {
                        List<CopyFileInfo> list = new ArrayList<>();
                        for (FileBusinessEntity item : f) {
                            list.add(new CopyFileInfo(item.getName(), item.getPath(), 0));
                        }
                        getView().showCopyDialog(list);
                    } else {
                        getView().showStorageError(integer);
                        Logger.e("DX Ultra", "addCopyData StorageState :" + integer);
                    }
                } else {
                    Logger.e("DX Ultra", "getExternalStorageState fail :" + integer);
                }
            }
        }.bindLifecycle(getLifecycleProvider()));
    }

    @Override
    public void prepareFileItems(List<FileBusinessEntity> list) {
        List<DownloadTask2> items = FileModel.getInstance().convert(list);
        getView().showDownloadTasks(items);
    }

    @Override
    public void performFileAction(Activity context, int action, int mode, List<FileBusinessEntity> selected) {
        getView().onLoadingChanged(true);
        // Local deletes end through the FileModel completion callback.
        if (mode == 0|| mode == 1) {
            FileModel.getInstance().deleteFiles(context, action, selected, () -> {
                hideLoading();
                // As after a camera delete: edit mode ends and the page reloads.
                getView().onEditEnabledChanged(false);
            });
            return;
        }

        if(mode == 2){
            // One deleteFile command per selected file. concat subscribes to them one after
            // another, so each delete starts only after the previous one completes, and an empty
            // selection completes at once and only hides loading.
            List<Observable<LinkResult<Integer>>> list = new ArrayList<>();
            for(FileBusinessEntity entity: selected){
                list.add(LinkCommands.deleteFile(entity.getPath()).compose(RxSchedulers.applySchedulers()));
            }

            Observable
                    .concat(list)
                    .compose(RxSchedulers.applySchedulers())
                    .doOnError(t -> onDeleteError(t))
                    .doOnNext(result -> updateDeviceDirState(result))
                    .subscribe(new ResultObserver() {
                        @Override
                        public void onComplete() {
                            getView().onLoadingChanged(false);
                        }

                        @Override
                        public void onError(ErrorInfo error) {
                            onSubscribeError("deleteFile", error);
                            getView().onEditEnabledChanged(false);
                        }

                        @Override
                        public void onFailed(Integer integer) {
                            Logger.e("DX Ultra", "deleteFile State : " + integer);
                            getView().onEditEnabledChanged(false);
                        }

                        @Override
                        public void onSucceeded(Integer integer) {
                            // deviceDirOk holds the latest deleteFile reply seen by
                            // updateDeviceDirState, so edit mode is turned on only if that reply
                            // had data 0.
                            if (deviceDirOk) {
                                getView().onEditEnabledChanged(true);
                            } else {
                                getView().onEditEnabledChanged(false);
                            }
                        }
                    }.bindLifecycle(getLifecycleProvider()));
        }
    }

    /**
     * Shows loading, then runs work mode 0, multiple-storage support, storage-select support,
     * internal-format support, external state and the final select. Each step's doOnNext writes
     * its fields before the next flatMap runs, which is how later steps read multipleStorage,
     * externalStorage and diskState set by earlier ones. Completion leads to loadDeviceDir.
     */
    public void initStorageState() {
       getView().onLoadingChanged(true);
        addDisposable(createFormatObservable(0)
                .flatMap(result -> onStorageModeSet(result))
                .flatMap(result -> fetchFormatSupport(result))
                .flatMap(result -> onExternalStorageState(result))
                .flatMap(result -> fetchExternalStorageState(result))
                .flatMap(result -> selectStorageStep(result))
                .doOnDispose(() -> onLoadingDisposed())
                .subscribe(result -> ignoreLoadResult(result),
                        t -> onInitDeviceError(t),
                        () -> onInitComplete()
                ));
    }
}
