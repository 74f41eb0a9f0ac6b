package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RestrictTo;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MotionUtils {
  /**
   * Shared single instances used by all callers.
   */
  public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  public static final TimeInterpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();
  public static final TimeInterpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();
  public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();
  public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

  /**
   * Linearly interpolates between two values.
   *
   * @param startValue The start value
   * @param endValue The end value
   * @param fraction The fraction from the start to the end
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    // Fraction is not clamped: lerp(0, 10, 1.5) gives 15.
    return startValue + (fraction * (endValue - startValue));
  }

  /**
   * Linearly interpolates between two values, clamped to the start and end values outside the
   * start and end fractions.
   *
   * @param startValue The start value
   * @param endValue The end value
   * @param startFraction The start value fraction
   * @param endFraction The end value fraction
   * @param currentFraction The current fraction, between the start and end fractions
   */
  public static float clampedLerp(
      float startValue, float endValue, float startFraction, float endFraction,
      float currentFraction) {
    // Example: clampedLerp(0, 100, 0.2, 0.6, 0.4) maps 0.4 to 0.5 and returns 50. When the start
    // and end fractions are equal, one of the first two branches returns, so there is no division
    // by zero.
    if (currentFraction <= startFraction) {
      return startValue;
    } else if (currentFraction >= endFraction) {
      return endValue;
    } else {
      return MotionUtils.lerp(
          startValue, endValue, (currentFraction - startFraction) / (endFraction - startFraction));
    }
  }

  /**
   * Linearly interpolates between two values.
   *
   * @param startValue The start value
   * @param endValue The end value
   * @param fraction The fraction from the start to the end
   */
  public static int lerpInt(int startValue, int endValue, float fraction){
    // Only the delta is rounded: lerpInt(0, 3, 0.5) gives 2, while lerpInt(3, 0, 0.5) gives 3 +
    // round(-1.5) = 2.
    return startValue + Math.round(fraction * (endValue - startValue));
  }
}
