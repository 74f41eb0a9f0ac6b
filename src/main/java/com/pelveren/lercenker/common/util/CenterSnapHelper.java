/*
 * Snapping relies entirely on ViewPagerLayoutManager. The snap view is its current position's
 * item, the snap distance is its offset to that item placed in the x or y slot, and a fling steps
 * one position by the sign of the velocity. Any other layout manager gets no snap view, a zero
 * distance and NO_POSITION.
 */
package com.pelveren.lercenker.common.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a list laid out by {@link ViewPagerLayoutManager} so that one item ends in the centre.
 * A fling moves one item on in its direction.
 */
public class CenterSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The unused axis stays 0. For example, a horizontal offset of 120 returns {120, 0}.
        int[] out = new int[2];
        if (layoutManager instanceof ViewPagerLayoutManager) {
            ViewPagerLayoutManager manager = (ViewPagerLayoutManager) layoutManager;
            int offset = manager.getOffsetToPosition(manager.getPosition(targetView));
            out[manager.getOrientation() == ViewPagerLayoutManager.HORIZONTAL ? 0 : 1] = offset;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return null;
        }
        return layoutManager.findViewByPosition(((ViewPagerLayoutManager) layoutManager).getCurrentPosition());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof ViewPagerLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        ViewPagerLayoutManager manager = (ViewPagerLayoutManager) layoutManager;
        int velocity = manager.getOrientation() == ViewPagerLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // Only the sign of the velocity counts: 3000 and 5 both move one item, and 0 keeps the
        // current one. At position 9 of 10 items, a forward fling gives 10, which the clamp below
        // turns back into 9.
        int target = manager.getCurrentPosition() + Integer.signum(velocity);
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
