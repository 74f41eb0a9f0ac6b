/*
 * Drives a crossfade of two optional views from a value animator: on each frame the animated
 * progress is turned into a pair of alphas, and the first goes to the start view and the second to
 * the end view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AlphaCrossfadeListener implements ValueAnimator.AnimatorUpdateListener {
    @Nullable
    private final View startView;
    @Nullable
    private final View endView;

    /**
     * Scratch buffer that is refilled on every update and reused across frames.
     */
    private final float[] alphas;

    public AlphaCrossfadeListener(@Nullable View startView, @Nullable View endView) {
        this.startView = startView;
        this.endView = endView;
        this.alphas = new float[2];
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        Float overallProgress = (Float) animation.getAnimatedValue();
        CrossfadeMath.computeAlphas(overallProgress, alphas);

        if (startView != null) {
            startView.setAlpha(alphas[0]);
        }

        if (endView != null) {
            endView.setAlpha(alphas[1]);
        }
    }
}
