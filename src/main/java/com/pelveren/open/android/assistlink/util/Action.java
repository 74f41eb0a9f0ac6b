package com.pelveren.open.android.assistlink.util;

/**
 * A callback with no argument, run when an assist-link step succeeds.
 */
public interface Action {
    void run();
}
