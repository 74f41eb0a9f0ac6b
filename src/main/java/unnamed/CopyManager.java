/*
 * Singleton that starts a file copy through LinkCommands and then polls its progress once a second
 * on a Handler, forwarding progress and failures to one registered callback. copy sends the
 * command, and once the command succeeds startPolling posts a self-reposting runnable; a query
 * that reports 100 stops it, and so does cancel. The callback and retry count are shared by both
 * paths, and progress that arrives before setCallback is dropped.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.open.link.LinkResult;

public class CopyManager {
    private static CopyManager instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the instance, so
     * the polling runnable runs on that thread.
     */
    private Handler handler = new Handler();

    private CopyCallback callback;

    private static final int MAX_RETRIES = 5;

    /**
     * Counts the query errors absorbed so far; only copy resets it, and a successful query does
     * not.
     */
    private int retryCount = 0;

    /**
     * Checks again under the class lock so that racing first calls build one instance.
     */
    public static CopyManager getInstance() {
        if (instance == null) {
            synchronized (CopyManager.class) {
                if (instance == null) {
                    instance = new CopyManager();
                }
            }
        }
        return instance;
    }

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            queryProgress();
            // Reposts itself every 1000 ms until progress reaches 100 or cancel removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private void queryProgress() {
        try {
            LinkCommands.queryFileCopyProgress().compose(RxSchedulers.<LinkResult<Integer>>applySchedulers())
                    .subscribe(new ProgressObserver() {
                        @Override
                        public void onNext(Integer integer) {
                            if (integer == 100) { //copy finish
                                handler.removeCallbacks(progressRunnable);
                            }
                            // Only values from 1 to 100 reach the callback; 0 and negatives are
                            // dropped, and 100 is still reported after polling has been stopped.
                            if (integer > 0 && integer <= 100) {
                                if (callback != null) {
                                    callback.onProgress(integer);
                                }
                            }
                        }

                        @Override
                        public void onError(CopyError error) {
                            Logger.e(LogTags2.TAG, "文件拷贝查询失败 onFail" + error.getCode());
                            // With MAX_RETRIES of 5, errors one to five are only counted; the
                            // sixth and every later error reports failure, and the runnable keeps
                            // reposting either way.
                            if (retryCount < MAX_RETRIES) {
                                retryCount++;
                            } else if (callback != null) {
                                callback.onFailure(error.getCode());
                            }
                        }

                        // Any state value is reported as a failure at once, without using the
                        // retry budget.
                        @Override
                        public void onState(Integer integer) {
                            Logger.e(LogTags2.TAG, "文件拷贝查询失败 " + integer);
                            if (callback != null) {
                                callback.onFailure(integer);
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startPolling() {
        handler.post(progressRunnable);

    }

    /**
     * Clears only the singleton reference; posted polling runs until cancel.
     */
    public void reset() {
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * A query that has already been sent still delivers its result to the callback.
     */
    public void cancel() {
        handler.removeCallbacks(progressRunnable);

    }

    public void setCallback(CopyCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty path does nothing; errors and states of the command are only logged, and
     * polling starts only when the command succeeds.
     */
    public void copy(String path) {
        retryCount = 0;
        if (!TextUtils.isEmpty(path)) {
            LinkCommands.copyFile(path).compose(RxSchedulers.<LinkResult<Integer>>applySchedulers()).subscribe(new ProgressObserver() {
                @Override
                public void onNext(Integer integer) {
                    Logger.d(LogTags2.TAG, "Success " + path);
                    startPolling();
                }

                @Override
                public void onError(CopyError error) {
                    Logger.e(LogTags2.TAG, "文件拷贝操作失败 " + error);

                }

                @Override
                public void onState(Integer integer) {
                    Logger.d(LogTags2.TAG, "startCopy State " + integer);
                }
            });
        }
    }

    public interface CopyCallback {
        void onProgress(int progress);
        void onFailure(int errorCode);
    }

}
