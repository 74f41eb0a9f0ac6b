package com.pelveren.open.android.assistlink.util;

/**
 * A callback that takes one value: a result, or an error code from
 * {@link com.pelveren.open.android.assistlink.constant.Error}.
 */
public interface Consumer<T> {
    void accept(T t);
}
