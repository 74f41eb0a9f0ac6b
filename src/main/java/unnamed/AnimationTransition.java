package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.transition.Transition;

/**
 * Starts an animation on the target's view when a resource is shown, and lets the target set the
 * resource itself.
 */
public class AnimationTransition<R> implements Transition<R> {

    /** Makes the animation for a view's context. */
    interface AnimationSource {
        Animation create(Context context);
    }

    private final AnimationSource animationSource;

    AnimationTransition(AnimationSource animationSource) {
        this.animationSource = animationSource;
    }

    /** Always false: the target sets the resource. */
    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animationSource.create(view.getContext()));
        }
        return false;
    }
}
