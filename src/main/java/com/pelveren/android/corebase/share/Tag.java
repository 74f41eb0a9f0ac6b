package com.pelveren.android.corebase.share;

/**
 * Log tag of the share helpers.
 */
interface Tag {
    String TAG = "XShare";
}
