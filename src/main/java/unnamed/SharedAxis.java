package unnamed;

import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Is used for transitions between screens that have a spatial or navigational relationship. This
 * transition should be used when there is no clear transform between two screens and there's a
 * common axis upon which you can describe a relationship between the two elements. For example,
 * when navigating forward to details page in a multi-step navigation flow, you can use an
 * {@link #AXIS_X} axis, indicating that the details page is positioned to the right of the main page.
 * When navigating backwards, you can use the same transform, but invert the animation to describe
 * the relationship between the two screens in reverse.
 */
@RequiresApi(21)
public final class SharedAxis extends ProviderTransition<VisibilityAnimator> {

    /**
     * Defines the axis as the x-axis. New screens will enter to the left or right and exiting
     * screens will exit to the left or right.
     */
    public static final int AXIS_X = 0;

    /**
     * Defines the axis as the y-axis. New screens will enter from the bottom while exiting screens
     * exit through the top.
     */
    public static final int AXIS_Y = 1;

    /**
     * Defines the axis as the z-axis. New screens will scale into the front while exiting screens
     * shrink into the background.
     */
    public static final int AXIS_Z = 2;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface AxisDef {}

    private final int axis;
    private final boolean forward;

    /**
     * Entering and exiting share one duration and one easing attribute, because both overrides
     * ignore their entering flag.
     */
    @AttrRes private static final int durationAttr = R.attr.motionDurationLong1;

    @AttrRes private static final int easingAttr = R.attr.motionEasingEmphasizedInterpolator;

    /**
     * Constructs a new {@link SharedAxis} for the given axis.
     *
     * @param axis    The axis that adjacent screens exist in spatially.
     * @param forward For forward navigation, this indicates that the next screen comes in from
     *                the end of {@code axis} and exits along the start; this is reversed for
     *                backward navigation. For example, for {@link #AXIS_X}, forward transitions
     *                have the next screen entering from the end(right for LTR, left for RTL) and
     *                exiting to the start(left for LTR, right for RTL). For {@link #AXIS_Y},
     *                forward transitions have the next screen entering from the bottom and exiting
     *                from the top; for {@link #AXIS_Z}, forward transitions have the next screen
     *                scaling up from the background and exiting to the foreground.
     */
    public SharedAxis(@AxisDef int axis, boolean forward) {
        // The axis animator is the primary and a fade is always the secondary. An unknown axis
        // throws here, so no instance ever holds an invalid axis.
        super(createVisibilityAnimator(axis, forward), createFadeProvider());
        this.axis = axis;
        this.forward = forward;
    }

    private static VisibilityAnimator createVisibilityAnimator(int axis, boolean forward) {
        switch (axis) {
            case AXIS_X:
                // END and START follow layout direction, so a forward X slide comes from the right
                // in LTR and from the left in RTL.
                return new SlideProvider(forward ? Gravity.END : Gravity.START);
            case AXIS_Y:
                return new SlideProvider(forward ? Gravity.BOTTOM : Gravity.TOP);
            case AXIS_Z:
                // On the Z axis the direction is carried by the forward flag rather than by a
                // gravity.
                return new ScaleProvider(forward);
            default:
                // Only 0, 1 and 2 are accepted. AxisDef has source retention, so nothing checks
                // the value at runtime before this throw.
                throw new IllegalArgumentException("Invalid axis: " + axis);
        }
    }

    private static VisibilityAnimator createFadeProvider() {
        return new FadeProvider();
    }
    @AxisDef
    public int getAxis() {
        return axis;
    }

    public boolean isForward() {
        return forward;
    }

    @Override
    @AttrRes
    int getDurationAttr(boolean entering) {
        return durationAttr;
    }

    @Override
    @AttrRes
    int getEasingAttr(boolean entering) {
        return easingAttr;
    }
}
