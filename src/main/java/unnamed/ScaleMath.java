package unnamed;

/**
 * Interpolation between two values over a part of a transition's progress.
 */
final class ScaleMath {

    private ScaleMath() {
    }

    /**
     * The value between start and end for progress within [startFraction, endFraction]: start
     * before it and end after it. With allowOvershoot, progress outside 0..1 extrapolates over the
     * whole range instead.
     */
    static float scaleBetween(float start, float end, float startFraction, float endFraction,
                              float progress, boolean allowOvershoot) {
        if (allowOvershoot && (progress < 0 || progress > 1)) {
            return start + (end - start) * progress;
        }
        if (progress < startFraction) {
            return start;
        }
        if (progress > endFraction) {
            return end;
        }
        return start + (end - start) * (progress - startFraction) / (endFraction - startFraction);
    }
}
