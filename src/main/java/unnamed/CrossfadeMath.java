package unnamed;

/**
 * Alphas of a cross-fade between two layers.
 */
final class CrossfadeMath {

    private CrossfadeMath() {
    }

    /**
     * Fills alphas[0] (outgoing layer) with 1 - progress and alphas[1] (incoming layer) with
     * progress, progress clamped to 0..1.
     */
    static void computeAlphas(float progress, float[] alphas) {
        float p = Math.max(0f, Math.min(1f, progress));
        alphas[0] = 1f - p;
        alphas[1] = p;
    }
}
