/*
 * Bottom key bar of the video playback screen, holding the recorded file time and a delete button.
 * Both child views are cached in onViewInflated, and the setters and show or hide methods act on
 * those cached views, so they may only be called after inflation. Landscape and portrait switching
 * hide or show the whole component rather than single children.
 */
package com.pelveren.lercenker.component.videoplayback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

/**
 * Key component of the video playback screen with the file time and a delete button.
 */

public class VideoPlaybackMainKeyComponent extends BaseViewComponent {

    /**
     * Both fields stay null until onViewInflated runs; every method below that touches them would
     * throw a NullPointerException before then.
     */
    private ImageView deleteView;
    private TextView fileTimeView;

    public VideoPlaybackMainKeyComponent(Context context) {
        super(context);
    }

    @Override
    public void addView(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        super.addView(parent, layoutParams);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    protected void onViewInflated(final Context context, View view) {
        super.onViewInflated(context, view);
        fileTimeView = view.findViewById(R.id.video_playback_file_time);
        deleteView = view.findViewById(R.id.video_playback_file_delete);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public VideoPlaybackMainKeyComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlaybackMainKeyComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoPlaybackMainKeyComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Full-screen landscape playback shows only the video and its controller.
     */
    public void enterLandscape() {
        hide();
    }

    /**
     * Undoes enterLandscape by showing the whole component again.
     */
    public void enterPortrait() {
        show();
    }

    public void hideDelete() {
        // GONE rather than INVISIBLE, so the button also gives up its space in the layout.
        deleteView.setVisibility(View.GONE);
    }

    public void showDelete() {
        deleteView.setVisibility(View.VISIBLE);
    }

    public void setFileTs(String fileTs) {
        // The text is shown exactly as passed; any formatting of the time is up to the caller.
        fileTimeView.setText(fileTs);
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_video_playback_main_key;
    }
}
