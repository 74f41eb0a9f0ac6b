/*
 * Backs a photo browser over a list of FileDetail entries and a current index. setFileList seeds
 * both; moveNext and movePrevious step the index and push each file to the view; currentFile,
 * shareCurrent and openCurrent act on the entry the index holds. For motion photos, loadVideoPath
 * extracts the embedded video into a cache file off the main flow and reports its path, or null,
 * to the view. openCurrent deletes the current file, through a link command for remote entries or
 * FileSystemHelper for local ones, and reports the outcome by position.
 */
package com.pelveren.lercenker.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.share.XShare;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.entity.FileDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import unnamed.ApiException;
import unnamed.AppStorage;
import unnamed.LazyLogger;
import unnamed.FileContracts;
import unnamed.FileMd5Utils;
import unnamed.FileSystemHelper;
import unnamed.FileTarget;
import unnamed.ImageLoader;
import unnamed.LinkCommands;
import unnamed.MotionPhotoHelper;
import unnamed.ResultObserver;
import unnamed.RxSchedulers;
import unnamed.NullSafe;

public class PhotoBrowsePresenter extends DisposablePresenter<FileContracts.View> implements FileContracts.Presenter {

    /**
     * Entries shown by the browser, set only by setFileList; currentFile, shareCurrent and
     * openCurrent need it set and currentIndex inside its range.
     */
    private List<FileDetail> fileList;
    /**
     * 当前下标
     */
    private int currentIndex;

    public PhotoBrowsePresenter(FileContracts.View view) {
        super(view);
    }

    /**
     * 获取移动端播放的视频文件
     */
    private String getCachedVideoPath(FileDetail fileDetail) {
        // Returns the path of a cache file holding the video taken out of a motion photo, or null
        // on any failure. The cache name is the file's MD5, or its name when MD5 is null, so the
        // same photo maps to the same cache file. An existing cache file is reused only when its
        // length equals the entry's size: with size "4096", a 4096-byte cache file returns at
        // once, while a 3000-byte one is overwritten by a fresh extraction.
        String path = fileDetail.getPath();
        long requestSize = Long.parseLong(fileDetail.getSize());
        File videoFile = new File(path);

        String md5 = FileMd5Utils.getFileMd5(path);
        // MD5 为空时使用文件名
        md5 = md5 == null ? videoFile.getName() : md5;
        File cacheFile = new File(cacheFilePath(md5));
        // 打印log
        LazyLogger.log(() -> cacheLogMessage(path, cacheFile));

        try {
            // 判断缓存文件是否存在
            if (!cacheFile.exists()) {
                File parentFile = cacheFile.getParentFile();
                if (!parentFile.exists()) {
                    // 创建缓存文件夹
                    if (!parentFile.mkdirs()) {
                        Logger.d("\u7f13\u5b58\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25");
                        return null;
                    }
                }

                if (!cacheFile.createNewFile()) {
                    Logger.d("\u7f13\u5b58\u6587\u4ef6\u521b\u5efa\u5931\u8d25");
                    return null;
                }

            } else {
                long cacheLength = cacheFile.length();
                if (cacheLength == requestSize) {
                    return cacheFile.getAbsolutePath();
                }
            }

            // Extraction writes into the cache path; when it reports failure the file is deleted
            // so no partial cache is left for a later call to find.
            boolean removeRet = MotionPhotoHelper.getInstance().extractVideo(fileDetail.liveInfo, path, cacheFile.getAbsolutePath());
            if (!removeRet) {
                Logger.d("\u526a\u8f91\u6587\u4ef6\u5931\u8d25");
                cacheFile.delete();
                return null;
            }
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            Logger.d("extract video file failed :" + e.getMessage());
            // Any exception also removes the cache file, which may be incomplete, and yields null,
            // which emitVideoPath turns into an error.
            if (cacheFile.exists()) cacheFile.delete();
            return null;
        }
    }

    @NonNull
    private static String cacheFilePath(String md5) {
        // Cache files sit in a motion_cache folder under AppStorage.rootDir, one .data file per
        // MD5 or file name.
        return AppStorage.rootDir + "/motion_cache/" + md5 + ".data";
    }

    private static String cacheLogMessage(String path, File cacheFile) {
        return "extractVideoFile:" + path + " cacheFile:" + cacheFile;
    }

    private void emitVideoPath(FileDetail fileDetail, ObservableEmitter e) throws Exception {
        File fileInfo = new File(fileDetail.getPath());
        // Only motion photos with a positive size whose file exists are extracted; anything else
        // goes straight to onError.
        if (fileDetail.isMotionPhoto() && Long.parseLong(fileDetail.getSize()) > 0 && fileInfo.exists()) {
            String videoFilePath = getCachedVideoPath(fileDetail);
            if (videoFilePath == null) {
                e.onError(new Exception("file path is null"));
            } else {
                e.onNext(videoFilePath);
            }
        } else {
            e.onError(new Exception("file path is null"));
        }
        // The RxJava 2 create emitter drops onComplete after onError, so this only ends the
        // success case.
        e.onComplete();
    }

    private void onVideoPathReady(String videoFilePath) throws Exception {
        getView().showVideoPath(videoFilePath);
    }

    private void onVideoPathError(Throwable throwable) throws Exception {
        // Every error, including a failed extraction, reaches the view as a null path.
        getView().showVideoPath(null);
    }

    /**
     * Returns the factor that makes the image 80% of the screen height, reading only the image
     * bounds without decoding pixels. A 2400-pixel-high screen and a 1200-pixel-high image give
     * 2400 × 0.8 / 1200 = 1.6.
     */
    public float calculateScale(Context context, String imagePath) {
        float scale;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, option);
        option.inSampleSize = 1;
        option.inJustDecodeBounds = false;
        int imageHeight = option.outHeight;

        scale = metrics.heightPixels * 0.8F / imageHeight;

        return scale;
    }

    public void loadVideoPath(FileDetail fileDetail) {
        // emitVideoPath does the extraction inside the Observable; the result and error handlers
        // forward to the view, and the disposable is added to the presenter's set.
        Disposable dispose = Observable.create(e -> emitVideoPath(fileDetail, e))
                .compose(RxSchedulers.ioToMain())
                .subscribe(path -> onVideoPathReady((String) path),
                        throwable -> onVideoPathError(throwable));
        addDisposable(dispose);
    }

    @Override
    public void openCurrent(Activity activity) {
        // The index is captured before the request so the result is reported for the position that
        // was current when deletion began, even if navigation moves on meanwhile.
        int position = currentIndex;
        FileDetail fileDetail = fileList.get(position);
        // Remote entries are deleted by their remote path; failure marks the position as not
        // deleted and passes the error to handleError, success marks it deleted.
        if (fileDetail.isRemote()) {
            LinkCommands.deleteFile(fileDetail.getRemotePath())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver() {
                        @Override
                        public void onFailure(ApiException api) {
                            // The view may have been detached by the time the reply arrives, so it
                            // is checked before use.
                            if (getView() != null) getView().setDeleteState(position, false);
                            handleError("deleteFile", api);
                        }

                        @Override
                        public void onResult(Integer integer) {
                            Logger.t("DX Ultra").log("deleteFile State : %s", integer);
                        }

                        @Override
                        public void onSucceeded(Integer state) {
                            if (getView() != null) getView().setDeleteState(position, true);
                        }
                    }.addTo(getCompositeDisposable()));
        } else {
            FileSystemHelper.deleteFiles(activity, fileDetail.getPath());
            // FileSystemHelper deletes at once and sends no request-110 result back, so the local
            // delete never reached the view and the viewer stayed open; reported here as the
            // camera's is.
            getView().setDeleteState(position, !new File(fileDetail.getPath()).exists());
        }
    }

    @Override
    public void setFileList(int position, List<FileDetail> fileList) {
        // List and index are stored even when the list is null or empty or the index is out of
        // range; a detail is shown at once only for a valid index.
        this.fileList = fileList;
        this.currentIndex = position;
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        if (currentIndex >= 0 && currentIndex <= this.fileList.size() - 1) {
            // 设置目前选中的文件
            FileDetail fileDetail = fileList.get(position);
            // 显示默认页面显示
            getView().showDetail(fileDetail);
        }
    }

    @Override
    public void shareCurrent(Activity activity, String shareType) {
        String filePath = fileList.get(currentIndex).getPath();
        // Shares the current entry's path, labelled with its name, through XShare with a fixed
        // FileProvider authority.
        XShare.share(activity, filePath, "com.bj.dxultra.fileprovider", fileList.get(currentIndex).getName());
    }

    @Override
    public void loadOriginal(Context context, FileDetail fileDetail) {
        Logger.e("loadOriginal:" + fileDetail.toString());
        ImageLoader.downloadOriginal(context, fileDetail.getOriginalUrl(), fileDetail)
                .into(new FileTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        Logger.e("loadOriginal:onResourceReady\uff1a" + resource.getAbsolutePath());
                        // The download may finish after the view is gone, so each callback checks
                        // it first.
                        NullSafe.ifNotNull(getView(), view -> applyOriginal(fileDetail, resource, view));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        NullSafe.ifNotNull(getView(), FileContracts.View::showLoadError);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        NullSafe.ifNotNull(getView(), FileContracts.View::hideLoading);
                    }

                    private void applyOriginal(FileDetail fileDetail, File file, FileContracts.View view) {
                        view.showOriginal(fileDetail, file);
                    }
                });
    }

    @Override
    public boolean moveNext() {
        // Returns false without moving when there is no list or the index is already on the last
        // entry.
        if (fileList == null || fileList.isEmpty() || currentIndex == this.fileList.size() - 1) {
            return false;
        }
        // fileList 0 无效
        currentIndex++;
        FileDetail currentFile = fileList.get(currentIndex);
        // 跳过为空的文件
        while (currentFile == null && currentIndex != fileList.size() - 1) {
            currentFile = fileList.get(++currentIndex);
        }
        getView().showDetail(currentFile);
        return true;
    }

    @Override
    public FileDetail currentFile() {
        return fileList.get(currentIndex);
    }

    @Override
    public boolean movePrevious() {
        // The backward bound is index 1, not 0, so movePrevious never lands on the first entry;
        // the null-skipping loop stops at the same bound.
        if (fileList == null || fileList.isEmpty() || currentIndex == 1) {
            return false;
        }

        // fileList 0 无效
        currentIndex--;
        FileDetail currentFile = fileList.get(currentIndex);
        // 跳过为空的文件
        while (currentFile == null && currentIndex != 1) {
            currentFile = fileList.get(--currentIndex);
        }
        getView().showDetail(currentFile);
        return true;
    }
}
