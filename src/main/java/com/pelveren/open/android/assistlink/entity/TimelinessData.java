package com.pelveren.open.android.assistlink.entity;

/**
 * A value together with the time it was produced, so a caller can tell how old it is (for
 * example a Wi-Fi scan list that is reused for a while).
 */
public class TimelinessData<T> {

    private final T data;
    /**
     * Milliseconds, from System.currentTimeMillis().
     */
    private final long genTime;

    public TimelinessData(T data, long genTime) {
        this.data = data;
        this.genTime = genTime;
    }

    public T getData() {
        return data;
    }

    public long getGenTime() {
        return genTime;
    }
}
