/*
 * Contract for a swipeable view. It exposes the main and background views, switches swiping on or
 * off, takes touch events, animates to a target position, and binds to an ItemHolder with left and
 * right views.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface SwipeableView {
    @NonNull
    View getView();
    void setViewFilter(ViewFilter filter);

    void setSwipeEnabled(boolean enabled);

    boolean isSwipeEnabled();

    void onTouchEvent(MotionEvent event);

    void animateTo(int targetLeft, int targetTop, int offsetY);

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int offsetY);

    boolean isAnimating();
    void bind(
            ItemHolder container,
            View leftView,
            View rightView
    );

    @NonNull
    View getBackgroundView();
}
