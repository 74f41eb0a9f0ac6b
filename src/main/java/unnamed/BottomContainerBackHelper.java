/*
 * Drives the predictive-back shrink of a bottom container: onBackStarted and onBackProgressed pass
 * back events to the BackViewHelper base, and each accepted progress update calls setScale, which
 * shrinks the root by at most two resource-defined pixel distances and counter-scales its
 * children. When the gesture ends, startHideAnimation slides the container down by its scaled
 * height and then resets it, while startRestoreAnimation and startAnimation return the root and
 * child scales to 1. Those animations start from whatever values setScale last wrote, because each
 * ObjectAnimator in createScaleAnimator is given only an end value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.R;

/**
 * Scales the bottom container down while a back gesture progresses. The pivot Y of the view is
 * set to its bottom, and its children are scaled vertically so they keep their proportions.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomContainerBackHelper extends BackViewHelper<View> {
  /**
   * Largest horizontal shrink in pixels, read from a dimension resource; setScale divides it by
   * the view width to get a scale fraction.
   */
  private final float maxScaleXDistance;
  /**
   * Largest vertical shrink in pixels; setScale divides it by the view height.
   */
  private final float maxScaleYDistance;

  public BottomContainerBackHelper(@NonNull View rootView) {
    super(rootView);
    Resources resources = rootView.getResources();
    maxScaleXDistance =
        resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
    maxScaleYDistance =
        resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
  }

  /**
   * Builds one set that returns the root's X and Y scale and every child's Y scale to 1; children
   * need only Y because setScale never changes their X scale.
   */
  private Animator createScaleAnimator() {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(rootView, View.SCALE_X, 1f),
        ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 1f));

    if (rootView instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) rootView;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        ObjectAnimator childScaleYAnimator = ObjectAnimator.ofFloat(child, View.SCALE_Y, 1f);
        animatorSet.playTogether(childScaleYAnimator);
      }
    }
    // Set on the AnimatorSet, so it applies to every child animation added above.
    animatorSet.setInterpolator(new FastOutSlowInInterpolator());
    return animatorSet;
  }

  public void startAnimation() {
    // Does nothing unless the base class currently holds a back event.
    if (getBackEvent() == null) {
      return;
    }
    Animator animator = createScaleAnimator();
    animator.setDuration(maxDurationOnCancelMs);
    animator.start();
  }

  public void startHideAnimation(
      @NonNull BackEventCompat event, @Nullable Animator.AnimatorListener listener) {
    // Uses the visible height after scaling, so the slide moves the shrunken container fully past
    // its bottom edge; for example, height 80 at scale 0.85 slides 68 px.
    float navigationHeight = rootView.getHeight() * rootView.getScaleY();
    ObjectAnimator translationYAnimator =
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, navigationHeight);
    translationYAnimator.setInterpolator(new FastOutSlowInInterpolator());
    // The duration grows with how far the gesture had progressed, interpolated between the base
    // class's minimum and maximum hide durations.
    translationYAnimator.setDuration(
        LerpHelper.lerpInt(minDurationOnHideMs, maxDurationOnHideMs, event.getProgress()));

    translationYAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // After the slide, the translation is cleared and setScale(0) is applied, so the view
            // does not keep the hidden offset; this listener is registered before the caller's.
            rootView.setTranslationY(0);
            setScale(0);
          }
        });
    if (listener != null) {
      translationYAnimator.addListener(listener);
    }
    translationYAnimator.start();
  }

  public void startRestoreAnimation(
      @NonNull BackEventCompat event, @Nullable Animator.AnimatorListener listener) {
    Animator animator = createScaleAnimator();
    // Reuses the hide duration range, scaled by the gesture's final progress.
    animator.setDuration(
        LerpHelper.lerpInt(minDurationOnHideMs, maxDurationOnHideMs, event.getProgress()));
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.start();
  }

  public void onBackStarted(@NonNull BackEventCompat backEvent) {
    super.handleBackStarted(backEvent);
  }

  @VisibleForTesting
  public void setScale(float progress) {
    float fraction = interpolateProgress(progress);
    float width = rootView.getWidth();
    float height = rootView.getHeight();

    // Before layout the size is zero; returning here avoids dividing the distances by zero.
    if (width <= 0 || height <= 0) {
      return;
    }

    // Worked example: width 400 and distance 48 give 0.12, so at fraction 0.5 the X scale is 1 −
    // 0.06 = 0.94; height 80 and distance 24 give 0.3, so the Y scale is 1 − 0.15 = 0.85.
    float maxScaleXFraction = maxScaleXDistance / width;
    float maxScaleYFraction = maxScaleYDistance / height;

    float scaleXDiff = LerpHelper.lerp(0f, maxScaleXFraction, fraction);
    float scaleYDiff = LerpHelper.lerp(0f, maxScaleYFraction, fraction);

    float currentScaleX = 1 - scaleXDiff;
    float currentScaleY = 1 - scaleYDiff;

    // A NaN scale is not applied, leaving the previous scale in place.
    if (Float.isNaN(currentScaleX) || Float.isNaN(currentScaleY)) {
      return;
    }

    rootView.setScaleX(currentScaleX);
    // The pivot is set before scaleY, so the shrink pulls the top edge down toward the fixed
    // bottom.
    rootView.setPivotY(height);
    rootView.setScaleY(currentScaleY);

    if (rootView instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) rootView;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        // A pivot at minus the child's top puts each child's pivot on the container's top edge,
        // keeping children anchored to it as it shrinks.
        child.setPivotY(-child.getTop());
        // Avoid dividing by zero when the container's scale Y is zero.
        float itemScaleY = (currentScaleY != 0) ? currentScaleX / currentScaleY : 1;
        // The child's Y scale times the container's Y scale equals the X scale, so each child
        // keeps its aspect ratio; with the numbers above, 0.94 / 0.85 ≈ 1.106.
        child.setScaleY(itemScaleY);
      }
    }
  }

  public void onBackProgressed(@NonNull BackEventCompat backEvent) {
    // When the base class returns null for the event, the scale is left unchanged.
    if (super.handleBackProgressed(backEvent) == null) {
      return;
    }
    setScale(backEvent.getProgress());
  }
}
