/*
 * Receives the outcome of the file-list request that PreviewActivity.onMediaFileClick builds: when
 * the request starts it calls showLoading(false), which releases the hold that showLoading(true)
 * took, and both onFail and onState show the same error tip; onFail also reports the error to the
 * presenter, and onState only logs the returned code.
 */
package com.pelveren.lercenker.main.view;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;

import unnamed.ErrorInfo;
import unnamed.ResultObserver;

class FileListObserver extends ResultObserver {

    final PreviewActivity activity;

    FileListObserver(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Passing false releases the session manager's wake lock, which onMediaFileClick acquired
        // with showLoading(true) just before subscribing.
        activity.showLoading(false);
    }

    @Override
    public void onProgress(Integer action) {
    }

    @Override
    public void onFail(ErrorInfo error) {
        activity.showTip(R.string.file_list_get_device_files_error);
        activity.mPresenter.reportError("onFail", error);
    }

    @Override
    public void onState(Integer ret) {
        activity.showTip(R.string.file_list_get_device_files_error);
        Logger.t("DX Ultra").error("onState : " + ret);
    }
}
