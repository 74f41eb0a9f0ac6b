/*
 * Visibility transition that scales views through a ScaleProvider with both axes set to 0.85,
 * driven by a VisibilityAnimatorImpl. The enabled flag is given to the provider and stays readable
 * through isEnabled.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class SpringScaleAnimation extends ProviderTransition<ScaleProvider> {

    private static final float DEFAULT_SCALE = 0.85f;

    private final boolean enabled;

    public SpringScaleAnimation(boolean enabled) {
        // The provider and animator are built in static helpers because the super call must come
        // first, before any instance field is set.
        super(createScaleProvider(enabled), createInterpolator());
        this.enabled = enabled;
    }

    private static VisibilityAnimator createInterpolator() {
        return new VisibilityAnimatorImpl();
    }

    private static ScaleProvider createScaleProvider(boolean enabled) {
        ScaleProvider scaleProvider = new ScaleProvider(enabled);
        scaleProvider.setScaleX(DEFAULT_SCALE);
        scaleProvider.setScaleY(DEFAULT_SCALE);
        return scaleProvider;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
