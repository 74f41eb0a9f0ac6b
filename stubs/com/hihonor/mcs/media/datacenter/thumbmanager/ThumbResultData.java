// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData from the Honor
// MediaDataCenter SDK (not served by any registry here): a thumbnail result the service hands
// back, which MediaDataCenterClient forwards to its dispatcher unread.
package com.hihonor.mcs.media.datacenter.thumbmanager;

/** A thumbnail result; the client only forwards it. */
public class ThumbResultData {
}
