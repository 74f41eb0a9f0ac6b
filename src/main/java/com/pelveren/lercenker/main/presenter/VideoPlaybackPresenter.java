/*
 * Handles delete actions for a video player screen and reports each outcome to the view as a toast
 * plus setDeleteResult. deleteFile sends a link delete request for a path after a 500 ms delay and
 * counts success only when the result has code 0 and data 0. openFile deletes the local file
 * through FileSystemHelper and judges success by whether the file still exists.
 */
package com.pelveren.lercenker.main.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.FileDetail;
import com.pelveren.open.link.LinkResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.FileSystemHelper;
import unnamed.FileUtils;
import unnamed.LinkCommands;
import unnamed.RxSchedulers;
import unnamed.VideoPlaybackContract;

public class VideoPlaybackPresenter extends DisposablePresenter<VideoPlaybackContract.View> implements VideoPlaybackContract.Presenter {

    public VideoPlaybackPresenter(VideoPlaybackContract.View view) {
        super(view);
    }

    private static ObservableSource<LinkResult<Integer>> deleteRequest(String filePath, Integer integer) throws Exception {
        return LinkCommands.deleteFile(filePath);
    }

    private void onDeleteResult(LinkResult linkResult) throws Exception {
        boolean deleteResult = false;
        // Both values must be 0; code 0 with data 1, for example, shows delete_failed and reports
        // false.
        if (linkResult.getCode() == 0 && (int) linkResult.getData() == 0) {
            deleteResult = true;
        }
        getView().showToast(deleteResult ? R.string.delete_completed : R.string.delete_failed);
        getView().setDeleteResult(deleteResult);
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        getView().showToast(R.string.delete_failed);
        getView().setDeleteResult(false);
    }

    @Override
    public void deleteFile(String mFilePath) {
        // The single 0 only starts the chain after 500 ms; deleteRequest receives it but builds
        // the request from the path alone.
        Disposable dispose = Observable.just(0)
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .flatMap(type -> deleteRequest(mFilePath, type))
                .compose(RxSchedulers.ioToMain())
                .doOnNext(this::onDeleteResult)
                .doOnError(this::onDeleteError)
                .subscribe();
        addDisposable(dispose);
    }

    @Override
    public void openFile(Activity activity, FileDetail fileDetail) {
        // The extension selects an extra argument through findLocalPath; when that is empty, only
        // the path is passed to deleteFiles.
        String ext = FileUtils.trimExtension(fileDetail.getName());
        String type = FileUtils.findLocalPath(ext);
        String[] args;
        if (TextUtils.isEmpty(type)) {
            args = new String[]{fileDetail.getPath()};
        } else {
            args = new String[]{type, fileDetail.getPath()};
        }
        FileSystemHelper.deleteFiles(activity, args);
        // FileSystemHelper deletes at once and sends no request-110 result back, so the local
        // delete never reached the view and the player stayed open; reported here as the
        // camera's is.
        boolean deleted = !new File(fileDetail.getPath()).exists();
        getView().showToast(deleted ? R.string.delete_completed : R.string.delete_failed);
        getView().setDeleteResult(deleted);
    }
}
