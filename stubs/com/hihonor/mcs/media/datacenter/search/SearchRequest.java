// Stand-in for com.hihonor.mcs.media.datacenter.search.SearchRequest from the Honor
// MediaDataCenter SDK (not served by any registry here): a search request that
// MediaDataCenterClient passes through to the media data center service unread.
package com.hihonor.mcs.media.datacenter.search;

/** A search request; the client only forwards it. */
public class SearchRequest {
}
