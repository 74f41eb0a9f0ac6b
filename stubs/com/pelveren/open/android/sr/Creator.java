// Stand-in for com.pelveren.open.android.sr.Creator from the maker's video trim/remux library (not
// in the tree): the factory VideoPlaybackActivity gets its Trim from before sharing a video.
package com.pelveren.open.android.sr;

/** Makes trim jobs. */
public final class Creator {

    private Creator() {
    }

    public static Trim createTrim() {
        return new Trim();
    }
}
