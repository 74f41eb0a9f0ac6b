/*
 * Drives a side panel's predictive-back motion. onBackStarted and applyProgress scale the panel
 * from its anchored edge as the gesture advances, and counter-scale direct children so their
 * content keeps its proportions; onBackProgressed hands events to the base class's
 * updateBackProgress. On commit, startBackAnimation slides the panel past its anchored side and
 * then restores translation and scale. On cancel, resetAnimation eases every scale back to 1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;
import androidx.annotation.GravityInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.R;

/**
 * Relies on BackViewHelper for the view field, getView, interpolate, prepareBackProgress,
 * updateBackProgress and the animation durations.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class BackPanelHelper extends BackViewHelper<View> {
    // Pixel limits for how far the width may shrink or grow and the height shrink at full
    // progress; applyProgress divides them by the view size to get scale deltas.
    private final float shrinkMaxDistanceX;
    private final float growMaxDistanceX;
    private final float maxDistanceY;

    public BackPanelHelper(@NonNull View view) {
        super(view);
        Resources resources = view.getResources();
        this.shrinkMaxDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.growMaxDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxDistanceY = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    // Resolves START/END to LEFT/RIGHT with the view's layout direction, then requires every bit
    // of the flag; callers pass 3 (Gravity.LEFT), so right or centre gravity gives false.
    private boolean hasGravityFlag(@GravityInt int gravity, @GravityInt int gravityFlag) {
        int absGravity = Gravity.getAbsoluteGravity(gravity, this.view.getLayoutDirection());
        return (absGravity & gravityFlag) == gravityFlag;
    }

    // Only MarginLayoutParams carry margins; other params count as zero.
    private int getSideMargin(boolean isLeft) {
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            return isLeft ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        } else {
            return 0;
        }
    }

    // Does nothing when getView() returns null.
    public void resetAnimation() {
        if (getView() == null) {
            return;
        }
        AnimatorSet xAnimatorSet = new AnimatorSet();
        xAnimatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.view, View.SCALE_X, new float[]{1.0f}), ObjectAnimator.ofFloat(this.view, View.SCALE_Y, new float[]{1.0f})});
        View view = this.view;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                xAnimatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_X, new float[]{1.0f}), ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, new float[]{1.0f})});
            }
        }
        xAnimatorSet.setDuration(ANIM_DURATION);
        xAnimatorSet.start();
    }

    public void startBackAnimation(@NonNull BackEventCompat backEvent, @GravityInt int frame, @Nullable Animator.AnimatorListener animatorListener, @Nullable ValueAnimator.AnimatorUpdateListener updateListener) {
        final boolean fromLeftEdge = backEvent.getSwipeEdge() == 0;
        final @GravityInt int finalFrame = frame;
        boolean isLeftFrame = this.hasGravityFlag(finalFrame, 3);
        final boolean swipeFromStart = fromLeftEdge;
        // The distance that moves the panel fully past its anchored edge. Width 300, scaleX 0.95
        // and margin 16 give 301, which becomes -301 for a left-anchored panel.
        float translationAmount = (float) this.view.getWidth() * this.view.getScaleX() + (float) this.getSideMargin(isLeftFrame);
        if (isLeftFrame) {
            translationAmount = -translationAmount;
        }

        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, new float[]{translationAmount});
        if (updateListener != null) {
            objAnimator.addUpdateListener(updateListener);
        }

        objAnimator.setInterpolator(new FastOutSlowInInterpolator());
        // The duration is picked between ANIM_START_DURATION and ANIM_END_DURATION from the
        // gesture progress.
        objAnimator.setDuration(Interpolation.interpolateTime(ANIM_START_DURATION, ANIM_END_DURATION, backEvent.getProgress()));
        // Once the slide ends, translation is cleared and progress 0 is reapplied; this listener
        // is registered before the caller's.
        objAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BackPanelHelper.this.view.setTranslationX(0.0F);
                BackPanelHelper.this.applyProgress(0.0F, swipeFromStart, finalFrame);
            }
        });
        if (animatorListener != null) {
            objAnimator.addListener(animatorListener);
        }

        objAnimator.start();
    }

    public void onBackProgressed(@NonNull BackEventCompat backEvent) {
        super.updateBackProgress(backEvent);
    }

    @VisibleForTesting
    public void applyProgress(float progress, boolean fromStart, @GravityInt int gravity) {
        progress = interpolate(progress);
        boolean isStartEdge = this.hasGravityFlag(gravity, 3);
        // The panel grows when the swipe comes from the side it is anchored to and shrinks
        // otherwise. Edge 0 is BackEventCompat.EDGE_LEFT.
        boolean isScaleInward = fromStart == isStartEdge;
        int viewWidth = this.view.getWidth();
        int viewHeight = this.view.getHeight();
        // Skipped for unmeasured views, where dividing by a zero size would give infinite or NaN
        // scales.
        if (!((float) viewWidth <= 0.0F) && !((float) viewHeight <= 0.0F)) {
            float maxScaleXDistanceScaledX = this.shrinkMaxDistanceX / (float) viewWidth;
            float maxScaleXDistanceScaledXGrow = this.growMaxDistanceX / (float) viewWidth;
            float maxScaleXDistanceScaledY = this.maxDistanceY / (float) viewHeight;
            // The pivot sits on the anchored edge, so that edge stays put. Width 400, a 24 px grow
            // limit and interpolated progress 0.5 give xOffset 0.03 and scaleX 1.03.
            this.view.setPivotX(isStartEdge ? 0.0F : (float) viewWidth);
            float xOffset = Interpolation.lerp(0.0F, isScaleInward ? maxScaleXDistanceScaledXGrow : -maxScaleXDistanceScaledX, progress);
            float scaleX = 1.0F + xOffset;
            float yOffset = Interpolation.lerp(0.0F, maxScaleXDistanceScaledY, progress);
            float scaleY = 1.0F - yOffset;
            if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
                this.view.setScaleX(scaleX);
                this.view.setScaleY(scaleY);
                if (this.view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) this.view;

                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childView = viewGroup.getChildAt(i);
                        // viewWidth - left (right - width equals left) is the parent's right edge
                        // in child coordinates and is used when anchored left; otherwise -left is
                        // the parent's left edge. -top is the parent's top.
                        childView.setPivotX(
                                isStartEdge ? (float) viewWidth - (float) childView.getRight() + (float) childView.getWidth() : (float) (-childView.getLeft())
                        );
                        childView.setPivotY((float) (-childView.getTop()));
                        float childXOffset;
                        if (isScaleInward) {
                            childXOffset = 1.0F - xOffset;
                        } else {
                            childXOffset = 1.0F;
                        }

                        float childYOffset;
                        // This ratio makes scaleY*childY equal scaleX*childX, so the child keeps
                        // its aspect ratio. scaleX 1.03, scaleY 0.98 and childX 0.97 give childY ≈
                        // 1.0195, which is ≈ 0.999 on both axes. The zero check avoids dividing by
                        // zero.
                        if (scaleY != 0.0F) {
                            childYOffset = scaleX / scaleY * childXOffset;
                        } else {
                            childYOffset = 1.0F;
                        }

                        if (!Float.isNaN(childXOffset) && !Float.isNaN(childYOffset)) {
                            childView.setScaleX(childXOffset);
                            childView.setScaleY(childYOffset);
                        }
                    }
                }

            }
        }
    }

    public void onBackStarted(@NonNull BackEventCompat backEvent, @GravityInt int gravity) {
        // Applies no initial scale when the base class's prepareBackProgress returns null.
        if (super.prepareBackProgress(backEvent) == null) {
            return;
        }

        final boolean fromStart = backEvent.getSwipeEdge() == 0;
        this.applyProgress(backEvent.getProgress(), fromStart, gravity);
    }
}
