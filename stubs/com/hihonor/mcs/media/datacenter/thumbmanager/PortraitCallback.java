// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCallback from the Honor
// MediaDataCenter SDK (not served by any registry here): the caller's callback for a cropped-portrait
// request, which MediaDataCenterClient only hands to PortraitDispatcher.
package com.hihonor.mcs.media.datacenter.thumbmanager;

/** Where the result of one cropped-portrait request goes; the client only passes it on. */
public interface PortraitCallback {
}
