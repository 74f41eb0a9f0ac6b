/*
 * Draws two drawables stacked in the same bounds and shifts their alpha with a progress value, so
 * one fades out while the other fades in. The constructor makes private mutable copies of each
 * input, or a transparent placeholder when an input is null. setProgress asks CrossfadeMath for
 * one alpha fraction per layer and applies both. Bounds, color filter and state are forwarded to
 * both layers, and each size query reports the larger of the two.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A drawable that has the ability to fade between two delegate {@link Drawable}s using a
 * progress value.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CrossfadeDrawable extends Drawable {
  private final Drawable startDrawable;
  private final Drawable endDrawable;
  /**
   * Scratch array reused on each progress change: index 0 holds the start layer's fraction and
   * index 1 the end layer's.
   */
  private final float[] alphas;

  /**
   * Starts at 0, which matches the constructor leaving only the start layer visible.
   */
  private float progress;

  public CrossfadeDrawable(
      @Nullable Drawable first,
      @Nullable Drawable second) {
    // newDrawable().mutate() gives a copy whose alpha and filter can change without touching the
    // drawable that was passed in.
    startDrawable =
            (first != null)
                    ? first.getConstantState().newDrawable().mutate()
                    : new EmptyDrawable();
    endDrawable =
            (second != null)
                    ? second.getConstantState().newDrawable().mutate()
                    : new EmptyDrawable();

    // Layout direction is read from the original drawables, because the fresh copies may not carry
    // it; a missing input falls back to LOCALE.
    int firstLayoutDirection =
            first != null ? DrawableCompat.getLayoutDirection(first) : View.LAYOUT_DIRECTION_LOCALE;
    int secondLayoutDirection =
            second != null ? DrawableCompat.getLayoutDirection(second) : View.LAYOUT_DIRECTION_LOCALE;

    DrawableCompat.setLayoutDirection(startDrawable, firstLayoutDirection);
    DrawableCompat.setLayoutDirection(endDrawable, secondLayoutDirection);

    // Hides the end layer so the initial state equals progress 0. Since progress already starts at
    // 0, a first call of setProgress(0) changes nothing and this zero alpha stays.
    endDrawable.setAlpha(0);
    alphas = new float[2];
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    // The end layer is painted second, so it sits on top of the start layer.
    startDrawable.draw(canvas);
    endDrawable.draw(canvas);
  }

  @Override
  public int getIntrinsicHeight() {
    // An EmptyDrawable keeps Drawable's default size of -1, so max() reports the real layer's size
    // when the other input was null.
    return Math.max(startDrawable.getIntrinsicHeight(), endDrawable.getIntrinsicHeight());
  }

  @Override
  public int getIntrinsicWidth() {
    return Math.max(startDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicWidth());
  }

  @Override
  public int getMinimumHeight() {
    return Math.max(startDrawable.getMinimumHeight(), endDrawable.getMinimumHeight());
  }

  @Override
  public int getMinimumWidth() {
    return Math.max(startDrawable.getMinimumWidth(), endDrawable.getMinimumWidth());
  }

  @Override
  public int getOpacity() {
    // Reported as translucent at all times, because the two layers are partly transparent partway
    // through a fade.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public boolean isStateful() {
    return startDrawable.isStateful() || endDrawable.isStateful();
  }

  /**
   * Sets the interpolation progress between the first and second {@link Drawable} used in the
   * constructor.
   *
   * @param progress The progress, {@code 0} to reveal first {@link Drawable}, {@code 1} to reveal
   *                 the second.
   */
  public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
    // Repeating the current value skips the alpha work and the invalidate.
    if (this.progress != progress) {
      this.progress = progress;

      CrossfadeMath.computeAlphas(progress, alphas);
      // Each fraction is scaled to 0..255 and truncated, so a fraction of 0.5 gives 127.
      startDrawable.setAlpha((int) (alphas[0] * 0xFF));
      endDrawable.setAlpha((int) (alphas[1] * 0xFF));

      invalidateSelf();
    }
  }

  @Override
  public void setAlpha(int i) {
    // An outside alpha goes to whichever layer the progress is closer to, and the other layer is
    // hidden. Progress 0.5 counts as the start side. This overrides the crossfade alphas until the
    // next change in progress.
    if (progress <= 0.5f) {
      startDrawable.setAlpha(i);
      endDrawable.setAlpha(0);
    } else {
      startDrawable.setAlpha(0);
      endDrawable.setAlpha(i);
    }
    invalidateSelf();
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);
    // Both layers fill the full bounds of this drawable, so they overlap exactly.
    startDrawable.setBounds(left, top, right, bottom);
    endDrawable.setBounds(left, top, right, bottom);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    startDrawable.setColorFilter(colorFilter);
    endDrawable.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public boolean setState(@NonNull int[] state) {
    // Both results are held in locals so that each layer receives the state; a direct || would
    // skip the end layer whenever the start layer reports a change.
    boolean startResult = startDrawable.setState(state);
    boolean endResult = endDrawable.setState(state);

    return startResult || endResult;
  }

  /**
   * Stands in for a null constructor argument. It draws nothing, ignores alpha and filters, and
   * reports itself as transparent.
   */
  private static class EmptyDrawable extends Drawable {
    @Override
    public void draw(@NonNull Canvas canvas) {}

    @Override
    public void setAlpha(int i) {}

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSPARENT;
    }
  }
}
