/*
 * Title bar of the video playback screen, with back, edit, download and share buttons plus a
 * title. onViewInflated caches the title and the three action views, and the show, hide and
 * listener methods work on those cached views, so inflation must have run first. The back button
 * is instead looked up again on each listener call. For rotation, setLandscapeLayout takes the bar
 * out of the video container and setPortraitLayout puts it back.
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
 * Title bar of the video playback screen.
 */

public class VideoPlaybackTitleComponent extends BaseViewComponent {

    /**
     * These four stay null until onViewInflated assigns them; the methods below dereference them
     * without a check.
     */
    private TextView titleView;
    private ImageView downloadView;
    private ImageView editView;
    private ImageView shareView;

    public VideoPlaybackTitleComponent(Context context) {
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
        titleView = view.findViewById(R.id.video_playback_header_title);
        editView = view.findViewById(R.id.video_playback_header_edit);
        downloadView = view.findViewById(R.id.video_playback_header_download);
        shareView = view.findViewById(R.id.video_playback_header_share);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hiding uses GONE so the remaining buttons close up the space; the show methods restore
     * VISIBLE.
     */
    public void hideDownloadButton() {
        downloadView.setVisibility(View.GONE);
    }
    public void hideEdit() {
        editView.setVisibility(View.GONE);
    }
    public void hideShareButton() {
        shareView.setVisibility(View.GONE);
    }
    public void showDownloadButton() {
        downloadView.setVisibility(View.VISIBLE);
    }
    public void showEdit() {
        editView.setVisibility(View.VISIBLE);
    }
    public void showShareButton() {
        shareView.setVisibility(View.VISIBLE);
    }
    public void setOnBackClickListener(OnClickListener listener) {
        // Not cached like the other buttons, so the back view is found on each call and must
        // already be in this component's tree, or findViewById returns null and this throws.
        findViewById(R.id.video_playback_header_back).setOnClickListener(listener);
    }

    public void setOnDownloadClickListener(OnClickListener listener) {
        downloadView.setOnClickListener(listener);
    }

    public void setOnEditClickListener(OnClickListener listener) {
        editView.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    /**
     * In landscape the player's own info bar shows back and title, so this bar leaves the video
     * container.
     */
    public void setLandscapeLayout(ViewGroup container) {
        removeFromParent(container);
    }

    /**
     * Puts the bar back into the video container for portrait, unless it is still in a layout.
     */
    public void setPortraitLayout(ViewGroup container, ViewGroup.LayoutParams params) {
        // If the bar has any parent, even one other than container, nothing is done and params are
        // ignored.
        if (getParent() == null) {
            addToParent(container, params);
        }
    }

    public void setTitle(String title) {
        // The title is shown exactly as passed.
        titleView.setText(title);
    }

    public VideoPlaybackTitleComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlaybackTitleComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoPlaybackTitleComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getContentViewId() {
        // Returned as this component's layout resource; it must contain every id looked up above.
        return R.layout.view_video_playback_title;
    }
}
