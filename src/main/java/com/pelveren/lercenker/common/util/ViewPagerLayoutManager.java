package com.pelveren.lercenker.common.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in one row (or column) with the item at the scroll position in the centre.
 * Each item sits {@link #getInterval()} from its neighbour and is handed to
 * {@link #transformChild} with its distance from the centre, so subclasses scale or fade it.
 * A scroll of n pixels moves the row by n / {@link #getDistanceRatio()}.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** Size of one item along the scroll axis, measured on the first layout. */
    protected int itemSize;
    /** Size of one item across the scroll axis. */
    protected int itemCrossSize;
    /** How far the row has moved: position * interval for the item in the centre. */
    protected float scrollOffset;
    /** Distance from the centre at which an item reaches its lowest alpha: one interval. */
    protected float maxAlphaDistance;

    private final int orientation;
    private final boolean reverse;
    private int maxVisibleItemCount = Integer.MAX_VALUE;
    private int initPosition = -1;
    private int pendingPosition = -1;
    private boolean scrollEnabled = true;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    /** Space between the centres of two neighbouring items, in pixels. */
    protected abstract float getInterval();

    /** Scroll pixels needed to move the row by one pixel. */
    protected float getDistanceRatio() {
        return 1f;
    }

    /**
     * @param child the laid out item
     * @param itemPositionToCenterDiff its distance from the centre, negative before it
     */
    protected abstract void transformChild(View child, float itemPositionToCenterDiff);

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    /** Position shown in the centre on the first layout; -1 keeps the first item. */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    /** While false, touch scrolling is refused; scrollToPosition still works. */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /** Adapter position of the item nearest to the centre. */
    public int getCurrentPosition() {
        float interval = getInterval();
        if (getItemCount() == 0 || interval <= 0) {
            return 0;
        }
        int position = Math.round(scrollOffset / interval);
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    /** Scroll pixels that bring the item at position to the centre. */
    public int getOffsetToPosition(int position) {
        return (int) ((position * getInterval() - scrollOffset) * getDistanceRatio() * (reverse ? -1 : 1));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (itemSize == 0) {
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(probe) : getDecoratedMeasuredHeight(probe);
            itemCrossSize = orientation == HORIZONTAL ? getDecoratedMeasuredHeight(probe) : getDecoratedMeasuredWidth(probe);
            recycler.recycleView(probe);
            if (initPosition >= 0 && pendingPosition < 0) {
                pendingPosition = initPosition;
            }
        }
        maxAlphaDistance = getInterval();
        if (pendingPosition >= 0) {
            scrollOffset = Math.min(pendingPosition, state.getItemCount() - 1) * getInterval();
            pendingPosition = -1;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, (state.getItemCount() - 1) * getInterval()));
        fill(recycler);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        itemSize = 0;
        scrollOffset = 0;
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        float interval = getInterval();
        int count = getItemCount();
        if (interval <= 0 || count == 0) {
            return;
        }
        int space = orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int current = getCurrentPosition();
        int half = maxVisibleItemCount == Integer.MAX_VALUE ? count : maxVisibleItemCount / 2;
        for (int i = Math.max(0, current - half); i <= Math.min(count - 1, current + half); i++) {
            float diff = (i * interval - scrollOffset) * (reverse ? -1 : 1);
            // Items wholly outside the visible area are not laid out.
            if (Math.abs(diff) > space / 2f + itemSize) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int start = (int) ((space - itemSize) / 2f + diff);
            if (orientation == HORIZONTAL) {
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemCrossSize) / 2;
                layoutDecoratedWithMargins(child, getPaddingLeft() + start, top,
                        getPaddingLeft() + start + itemSize, top + itemCrossSize);
            } else {
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - itemCrossSize) / 2;
                layoutDecoratedWithMargins(child, left, getPaddingTop() + start,
                        left + itemCrossSize, getPaddingTop() + start + itemSize);
            }
            transformChild(child, diff);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float move = delta / getDistanceRatio() * (reverse ? -1 : 1);
        float max = (getItemCount() - 1) * getInterval();
        float target = Math.max(0, Math.min(max, scrollOffset + move));
        float applied = target - scrollOffset;
        scrollOffset = target;
        fill(recycler);
        return (int) (applied * getDistanceRatio() * (reverse ? -1 : 1));
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int offset = getOffsetToPosition(position);
        if (orientation == HORIZONTAL) {
            recyclerView.smoothScrollBy(offset, 0);
        } else {
            recyclerView.smoothScrollBy(0, offset);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        float direction = Math.signum(getOffsetToPosition(targetPosition));
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    public int getOrientation() {
        return orientation;
    }
}
