// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.PortraitDispatcher from the Honor
// MediaDataCenter SDK (not served by any registry here), with only the members
// MediaDataCenterClient calls: it keeps the callback of each pending cropped-portrait request by
// request id until the service answers or the request fails. The stand-in's PortraitCropResult
// carries nothing and PortraitCallback has no methods, so nothing is delivered.
package com.hihonor.mcs.media.datacenter.thumbmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Routes the service's cropped-portrait answers to the callbacks that asked for them. */
public final class PortraitDispatcher {

    private static final PortraitDispatcher INSTANCE = new PortraitDispatcher();

    /** Pending callbacks by request id; results arrive on binder threads. */
    private final Map<Integer, PortraitCallback> pending = new ConcurrentHashMap<>();

    private PortraitDispatcher() {
    }

    public static PortraitDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(int requestId, PortraitCallback callback) {
        pending.put(requestId, callback);
    }

    public void onResult(int requestId, PortraitCropResult result) {
        pending.remove(requestId);
    }

    /** The request of groupTag failed with code; its callback is no longer pending. */
    public void onError(String groupTag, PortraitCallback callback, int code) {
        pending.values().remove(callback);
    }
}
