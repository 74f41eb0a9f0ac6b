/*
 * A FindMinimumFunction that passes a fixed cubic, angle measurer and start and end values to
 * AngleMeasurer.mpaia, so a minimum search can vary only the parameter t.
 */
package unnamed;

import androidx.graphics.shapes.AngleMeasurer;
import androidx.graphics.shapes.Cubic;
import androidx.graphics.shapes.FindMinimumFunction;

/** Evaluates the angle measure of the cubic at a given curve parameter. */
public final class CubicAngleFunction implements FindMinimumFunction {
    public final Cubic cubic;
    public final AngleMeasurer angleMeasurer;
    /**
     * startValue and endValue are passed unchanged on every invoke call, together with t.
     */
    public final float startValue;
    public final float endValue;

    public CubicAngleFunction(Cubic cubic, AngleMeasurer angleMeasurer, float startValue, float endValue) {
        this.cubic = cubic;
        this.angleMeasurer = angleMeasurer;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final float invoke(float t) {
        // The result is whatever AngleMeasurer.mpaia returns for these stored values at the given
        // t.
        return AngleMeasurer.mpaia(cubic, angleMeasurer, startValue, endValue, t);
    }
}
