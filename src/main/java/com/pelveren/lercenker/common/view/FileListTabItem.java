package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelveren.lercenker.R;

/**
 * Custom view of one file tab (photo, video, cut): its title and an indicator under it that shows
 * only while the tab is selected. Inflates view_filelist_tab_item.
 */
public class FileListTabItem extends FrameLayout {
    private final TextView titleView;
    private final View indicatorView;

    public FileListTabItem(Context context) {
        this(context, null);
    }

    public FileListTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_filelist_tab_item, this, true);
        titleView = findViewById(R.id.tv_filelist_tab_item_title);
        indicatorView = findViewById(R.id.iv_filelist_tab_item_indicator);
        indicatorView.setVisibility(INVISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        indicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
