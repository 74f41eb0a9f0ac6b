// Stand-in for com.hihonor.mcs.media.datacenter.search.Recommendation from the Honor
// MediaDataCenter SDK (not served by any registry here): a search condition that
// MediaDataCenterClient passes through to the media data center service unread.
package com.hihonor.mcs.media.datacenter.search;

/** One search condition; the client only forwards it. */
public class Recommendation {
}
