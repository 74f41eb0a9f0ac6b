// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult from the Honor
// MediaDataCenter SDK (not served by any registry here): a cropped-portrait result the service
// hands back, which MediaDataCenterClient forwards to its dispatcher unread.
package com.hihonor.mcs.media.datacenter.thumbmanager;

/** A cropped-portrait result; the client only forwards it. */
public class PortraitCropResult {
}
