/*
 * Builds Glide transitions that play a view Animation. Memory-cache hits and any resource after
 * the first get NoTransition; otherwise a single AnimationTransition is created lazily and reused.
 * The animation comes either from a resource id, loaded anew on each create, or from one given
 * instance.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** A factory class that produces resource animation transitions for views using
 * {@link android.view.animation.Animation} objects. */
public class ViewAnimationFactory<R> implements TransitionFactory<R> {
  private final AnimationTransition.AnimationSource animationSource;
  /**
   * Created on the first animated build and returned for every later one.
   */
  private Transition<R> transition;

  public ViewAnimationFactory(Animation animation) {
    this(new InstanceAnimationFactory(animation));
  }

  public ViewAnimationFactory(int animationId) {
    this(new ResourceAnimationFactory(animationId));
  }

  ViewAnimationFactory(AnimationTransition.AnimationSource animationSource) {
    this.animationSource = animationSource;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    // A memory-cache hit on a first resource, or a network load for a second resource, both skip
    // the animation.
    if ((dataSource == DataSource.MEMORY_CACHE) || !isFirstResource) {
      return NoTransition.get();
    }
    // This lazy creation has no locking.
    if (transition == null) {
      transition = new AnimationTransition<>(animationSource);
    }
    return transition;
  }

  private static class ResourceAnimationFactory
      implements AnimationTransition.AnimationSource {
    private final int animationId;

    ResourceAnimationFactory(int animationId) {
      this.animationId = animationId;
    }

    @Override
    public Animation create(Context context) {
      // A new Animation is inflated on every call, so each view gets its own.
      return AnimationUtils.loadAnimation(context, animationId);
    }
  }

  private static class InstanceAnimationFactory
      implements AnimationTransition.AnimationSource {
    private final Animation animation;

    InstanceAnimationFactory(Animation animation) {
      this.animation = animation;
    }

    @Override
    public Animation create(Context context) {
      // The same instance is returned every time, so every view animated through this factory
      // shares it.
      return animation;
    }
  }
}
