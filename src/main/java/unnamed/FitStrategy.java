package unnamed;

import android.graphics.RectF;

/**
 * How an image is fitted into bounds during a transform (FitStrategies): the scaled sizes at a
 * progress, whether the image overflows, and how much of it to crop away.
 */
interface FitStrategy {

    ScaledSize computeScale(float scaleFactor, float minFactor, float maxFactor,
                            float width, float height, float boundsWidth, float boundsHeight);

    boolean isOverflowing(ScaledSize size);

    void applyCrop(RectF crop, float percentageVisible, ScaledSize size);
}
