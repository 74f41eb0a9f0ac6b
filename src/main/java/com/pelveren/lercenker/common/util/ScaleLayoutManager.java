/*
 * Layout manager built on ViewPagerLayoutManager that spaces items itemSpace apart and shrinks and
 * fades each child by its distance from the center. Its overrides supply the item interval, the
 * drag ratio and the per-child scale and alpha. Settings come from a Builder whose defaults are
 * scale 0.8, move speed 1, alpha from 1 down to 0.5, horizontal orientation, no visible-count cap
 * and init position -1. The manager's setters must not run during layout or scroll, and they
 * redraw only when a value actually changes.
 */
package com.pelveren.lercenker.common.util;

import android.content.Context;
import android.view.View;

/**
 * 缩放，透明度变化 LayoutManager
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {
	private int itemSpace;//两边item显示出的控件
	private float maxAlpha;//透明度颜色变化
	private float minAlpha;//透明度颜色变化
	private float minScale;//最小缩放的比例值
	private float moveSpeed;//越小越慢 (0,正无穷）

	public ScaleLayoutManager(Context context, int itemSpace) {
		this(new Builder(context, itemSpace));
	}

	public ScaleLayoutManager(Context context, int itemSpace, int orientation) {
		this(new Builder(context, itemSpace).setOrientation(orientation));
	}

	public ScaleLayoutManager(Context context, int itemSpace, int orientation, boolean reverseLayout) {
		this(new Builder(context, itemSpace).setOrientation(orientation).setReverse(reverseLayout));
	}

	/**
	 * Copies every builder field into the private constructor, so later builder calls do not reach
	 * this manager.
	 */
	public ScaleLayoutManager(Builder builder) {
		this(builder.context, builder.itemSpace, builder.minScale,
			builder.maxAlpha, builder.minAlpha,
			builder.orientation, builder.moveSpeed,
			builder.initPosition, builder.maxVisibleCount, builder.reverse);
	}

	private ScaleLayoutManager(Context context, int itemSpace, float minScale, float maxAlpha, float minAlpha,
	                           int orientation, float moveSpeed, int initPosition, int maxVisib
		, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		// The visible-count cap and start position go through base-class setters, which can only
		// run after super.
		setMaxVisibleItemCount(maxVisib);
		setInitPosition(initPosition);
		this.itemSpace = itemSpace;
		this.minScale = minScale;
		this.moveSpeed = moveSpeed;
		this.maxAlpha = maxAlpha;
		this.minAlpha = minAlpha;
	}

	@Override
	protected float getDistanceRatio() {
		// Zero speed would divide by zero, so it maps to the largest float. Otherwise the ratio is
		// the inverse, for example speed 2 gives 0.5 and speed 0.5 gives 2.
		if (moveSpeed == 0) {
			return Float.MAX_VALUE;
		}
		return 1 / moveSpeed;
	}

	@Override
	protected float getInterval() {
		// One step between item centers is item size plus gap, for example itemSize 300 and
		// itemSpace 40 give 340.
		return itemSpace + itemSize;
	}

	@Override
	protected void transformChild(View child, float itemPositionToCenterDiff) {
		// scrollOffset is added here because computeScale subtracts it again, so scale depends on
		// itemPositionToCenterDiff alone.
		float scale = computeScale(itemPositionToCenterDiff + scrollOffset);
		child.setScaleX(scale);
		child.setScaleY(scale);
		child.setAlpha(computeAlpha(itemPositionToCenterDiff));
	}

	private float computeAlpha(float x) {
		// Alpha falls linearly from maxAlpha at the center to minAlpha at maxAlphaDistance and
		// stays flat beyond. With max 1, min 0.5, distance 400 and offset 200, the result is
		// (0.5-1)/400*200+1 = 0.75.
		float absDelta = Math.abs(x);
		float min = minAlpha;
		float max = maxAlpha;
		float endDistance = maxAlphaDistance;
		return absDelta >= endDistance ? min
			: (min - max) / endDistance * absDelta + max;
	}

	//x 给的是该viewTop 距离itemSpace 的距离
	private float computeScale(float x) {
		float absDelta = Math.abs(x - scrollOffset);
		float max = 1; //缩放的最大值是1
		float min = minScale;
		// The distance is capped at one itemSize, so scale falls linearly from 1 to minScale and
		// then holds. With itemSize 300, minScale 0.8 and distance 150, the scale is 1-150/300*0.2
		// = 0.9.
		float diff = absDelta - itemSize > 0 ? itemSize : absDelta;
		return max - diff / itemSize * (max - min);
	}


	public int getItemSpace() {
		return itemSpace;
	}

	public float getMaxAlpha() {
		return maxAlpha;
	}

	public float getMinAlpha() {
		return minAlpha;
	}

	public float getMinScale() {
		return minScale;
	}

	public float getMoveSpeed() {
		return moveSpeed;
	}

	public void setItemSpace(int itemSpace) {
		assertNotInLayoutOrScroll(null);
		if (this.itemSpace == itemSpace) {
			return;
		}

		this.itemSpace = itemSpace;
		// A new gap changes the interval, so all child views are removed rather than only relaid
		// out.
		removeAllViews();
	}

	public void setMaxAlpha(float maxAlpha) {
		assertNotInLayoutOrScroll(null);
		// The value is clamped to at most 1 before the equality check, so passing 1.5 when the
		// current value is 1 changes nothing.
		if(maxAlpha>1) maxAlpha = 1;
		if (this.maxAlpha == maxAlpha) {
			return;
		}
		this.maxAlpha = maxAlpha;
		requestLayout();
	}

	public void setMinAlpha(float minAlpha) {
		assertNotInLayoutOrScroll(null);
		// Negative values become 0 before the comparison, so passing -0.2 when the current value
		// is 0 changes nothing.
		if(minAlpha< 0) minAlpha = 0;
		if (this.minAlpha == minAlpha) {
			return;
		}
		this.minAlpha = minAlpha;
		requestLayout();
	}

	public void setMinScale(float minScale) {
		assertNotInLayoutOrScroll(null);
		if (this.minScale == minScale) {
			return;
		}
		this.minScale = minScale;
		// Like a new item gap, a new minimum scale removes all child views.
		removeAllViews();
	}

	public void setMoveSpeed(float moveSpeed) {
		assertNotInLayoutOrScroll(null);
		if (this.moveSpeed == moveSpeed) {
			return;
		}
		// Nothing is relaid out here; the new value takes effect the next time getDistanceRatio is
		// read.
		this.moveSpeed = moveSpeed;
	}

	public static class Builder {
		public Builder(Context context, int itemSpace) {
			this.itemSpace = itemSpace;
			this.context = context;
			orientation = 0; // horizontal
			minScale = DEFAULT_MIN_SCALE;
			moveSpeed = DEFAULT_MOVE_SPEED;
			maxAlpha = DEFAULT_MAX_ALPHA;
			minAlpha = DEFAULT_MIN_ALPHA;
			reverse = false;
			// No visible-count cap by default; -1 is passed as the start position unless changed.
			maxVisibleCount = Integer.MAX_VALUE;
			initPosition = -1;
		}

		public ScaleLayoutManager build() {
			return new ScaleLayoutManager(this);
		}

		public Builder setMaxVisibleItemCount(int maxVisibleCount) {
			this.maxVisibleCount = maxVisibleCount;
			return this;
		}

		public Builder setMaxAlpha(float maxAlpha) {
			// Uses the same upper clamp as the manager's setter. setMinScale and setMoveSpeed
			// accept any value, and a speed of 0 is handled in getDistanceRatio.
			this.maxAlpha = maxAlpha > 1 ? 1 : maxAlpha;
			return this;
		}

		public Builder setInitPosition(int initPosition) {
			this.initPosition = initPosition;
			return this;
		}

		public Builder setMinAlpha(float minAlpha) {
			this.minAlpha = minAlpha < 0 ? 0 : minAlpha;
			return this;
		}

		public Builder setMinScale(float minScale) {
			this.minScale = minScale;
			return this;
		}

		public Builder setMoveSpeed(float moveSpeed) {
			this.moveSpeed = moveSpeed;
			return this;
		}

		public Builder setOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public Builder setReverse(boolean reverse) {
			this.reverse = reverse;
			return this;
		}

		private Context context;
		private int itemSpace;//两边item显示出的控件
		private float maxAlpha;//透明度颜色变化
		private float minAlpha;//透明度颜色变化
		private float minScale;//最小缩放的比例值
		private float moveSpeed;//越小越慢 (0,正无穷）
		private int orientation;
		private boolean reverse;
		private int maxVisibleCount;
		private int initPosition;

		private static float DEFAULT_MAX_ALPHA = 1f;
		private static float DEFAULT_MIN_ALPHA = .5f;
		private static final float DEFAULT_MIN_SCALE = 0.8f;
		private static final float DEFAULT_MOVE_SPEED = 1f;
	}
}
