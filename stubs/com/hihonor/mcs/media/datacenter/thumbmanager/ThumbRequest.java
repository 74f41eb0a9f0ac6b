// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest from the Honor
// MediaDataCenter SDK (not served by any registry here): a thumbnail request that
// MediaDataCenterClient passes through to the media data center service unread.
package com.hihonor.mcs.media.datacenter.thumbmanager;

/** A thumbnail request; the client only forwards it. */
public class ThumbRequest {
}
