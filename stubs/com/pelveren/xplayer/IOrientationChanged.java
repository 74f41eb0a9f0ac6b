// Stand-in for com.pelveren.xplayer.IOrientationChanged from the maker's player library (not in the
// tree): the orientation callbacks that screens and player views implement.
package com.pelveren.xplayer;

/**
 * Told when the screen turns to landscape or to portrait.
 */
public interface IOrientationChanged {

    void onLandscapeOrientation();

    void onPortraitOrientation();
}
