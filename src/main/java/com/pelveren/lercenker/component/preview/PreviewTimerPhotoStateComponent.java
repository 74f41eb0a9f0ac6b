/*
 * Preview-screen view component that adds no behaviour of its own: every lifecycle and attach
 * method only forwards to BaseViewComponent, so what it shows is decided by the layout resource it
 * returns from getContentViewId.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

/**
 * View showing the timed photo state in the preview.
 */
public class PreviewTimerPhotoStateComponent extends BaseViewComponent {

    public PreviewTimerPhotoStateComponent(Context context) {
        super(context);
    }

    /**
     * These overrides, down to onDestroy, each call only the base method, so removing any of them
     * would not change behaviour.
     */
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
     * The attribute-set constructors pass straight to the base class, as the single-context one
     * does.
     */
    public PreviewTimerPhotoStateComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewTimerPhotoStateComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewTimerPhotoStateComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        // Returned as the layout resource id for this component's content.
        return R.layout.view_preview_timer_photo_state;
    }
}
