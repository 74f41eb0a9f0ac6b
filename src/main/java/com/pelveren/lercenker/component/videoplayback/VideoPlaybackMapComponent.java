/*
 * Playback-screen component that only provides an empty frame for a map. onViewInflated caches the
 * frame, and getMapContainer hands it out as a ViewGroup so a caller can put its own map view
 * inside.
 */
package com.pelveren.lercenker.component.videoplayback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

/**
 * Map container of the video playback screen.
 */

public class VideoPlaybackMapComponent extends BaseViewComponent {

    /**
     * Null until onViewInflated runs, so getMapContainer returns null if asked earlier.
     */
    private FrameLayout mapContainer;
    public VideoPlaybackMapComponent(Context context) {
        super(context);
    }

    public ViewGroup getMapContainer() {
        return this.mapContainer;
    }

    public void addView(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        super.addView(parent, layoutParams);
    }

    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
    }

    public void onShow() {
        super.onShow();
    }

    public void onHide() {
        super.onHide();
    }

    protected void onViewInflated(Context context, View view) {
        super.onViewInflated(context, view);
        // The cast throws ClassCastException if the view with this id in the layout is not a
        // FrameLayout.
        this.mapContainer = (FrameLayout)view.findViewById(R.id.video_playback_map_container);
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }



    public VideoPlaybackMapComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlaybackMapComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoPlaybackMapComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected int getContentViewId() {
        return R.layout.view_video_playback_map_container;
    }
}
