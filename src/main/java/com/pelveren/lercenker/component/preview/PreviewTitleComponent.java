/*
 * Back-arrow title bar for the preview screen, built on the shared top-bar layout. When the view
 * is inflated it fills the title with the app name and makes the left icon visible. A caller then
 * hooks that icon up with setOnBackListener.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

/**
 * Title bar of the preview screen with a back button.
 */
public class PreviewTitleComponent extends BaseViewComponent {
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
        ((TextView)view.findViewById(R.id.tv_top_bar_title)).setText(context.getText(R.string.app_name));
        // Forced visible here, so the back icon shows whatever visibility the shared layout gives
        // it.
        view.findViewById(R.id.iv_top_bar_left).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnBackListener(OnClickListener listener) {
        // The icon is looked up on each call, so it must already be in this component's view tree;
        // otherwise findViewById returns null and this throws a NullPointerException.
        findViewById(R.id.iv_top_bar_left).setOnClickListener(listener);
    }

    public PreviewTitleComponent(Context context) {
        super(context);
    }

    public PreviewTitleComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewTitleComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewTitleComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getContentViewId() {
        return R.layout.top_back_title_bar;
    }
}
