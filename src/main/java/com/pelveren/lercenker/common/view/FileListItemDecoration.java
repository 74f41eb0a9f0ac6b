package com.pelveren.lercenker.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the file grid: each file cell gets half the space on both sides and the full space
 * below, so neighbouring cells are one space apart. Rows that span the whole grid (date headers,
 * empty view) get no spacing.
 */
public class FileListItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public FileListItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() == spanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
        }
        outRect.set(space / 2, 0, space / 2, space);
    }
}
