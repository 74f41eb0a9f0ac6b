/*
 * Stand-in for the maker's HTTP library com.pelveren.android.base.net (not in the tree): the
 * progress listener of a Download. Only the members the app calls.
 */
package com.pelveren.android.base.net;

/**
 * Progress of one Download. current counts the bytes received by this request (a ranged request
 * starts again from 0), total is the size of the whole file when the server tells it.
 */
public interface ProgressListener {

    void onStart();

    void onProgress(long current, long total, boolean finish);

    /**
     * Also reached when the download is stopped through {@link Download#cancal()}.
     */
    void onError(Throwable error);
}
