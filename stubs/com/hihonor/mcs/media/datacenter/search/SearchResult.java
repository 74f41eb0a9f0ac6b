// Stand-in for com.hihonor.mcs.media.datacenter.search.SearchResult from the Honor
// MediaDataCenter SDK (not served by any registry here): the answer of a search. The client
// builds one itself only for its failures (-104 bad arguments, -100 not bound, -101 remote error).
package com.hihonor.mcs.media.datacenter.search;

/** A search answer carrying its return code. */
public class SearchResult {

    private final int code;

    public SearchResult(int code) {
        this.code = code;
    }
}
