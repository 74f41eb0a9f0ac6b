// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.ThumbnailDispatcher from the Honor
// MediaDataCenter SDK (not served by any registry here), with only the members
// MediaDataCenterClient calls: it keeps the listener of each pending thumbnail request by request
// id until the service answers or the request fails. The listener is unnamed.FileEventListener,
// the type the client names; the stand-in's ThumbResultData carries nothing, so no thumbnail
// reaches it.
package com.hihonor.mcs.media.datacenter.thumbmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.FileEventListener;

/** Routes the service's thumbnail answers to the listeners that asked for them. */
public final class ThumbnailDispatcher {

    private static final ThumbnailDispatcher INSTANCE = new ThumbnailDispatcher();

    /** Pending listeners by request id; results arrive on binder threads. */
    private final Map<Integer, FileEventListener> pending = new ConcurrentHashMap<>();

    private ThumbnailDispatcher() {
    }

    public static ThumbnailDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(int requestId, FileEventListener listener) {
        pending.put(requestId, listener);
    }

    public void onResult(int requestId, ThumbResultData data) {
        pending.remove(requestId);
    }

    /** The request failed with code; its listener is no longer pending. */
    public void onError(ThumbRequest request, FileEventListener listener, int code) {
        pending.values().remove(listener);
    }
}
