/*
 * Runs the animator whose state spec is the first to match a view's current state set, and stops
 * the previous one when the match changes. addState registers spec and animator pairs in a list
 * and attaches one shared end listener to each animator. setState scans that list in insertion
 * order, so a spec added earlier wins over a later spec that would also match. The runningAnimator
 * field tracks the animator in flight; it is cleared by the listener, by endRunningAnimator, or by
 * the cancel step inside setState.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;

/**
 * Maintains animations that correspond to a set of states and manages starting and stopping the
 * animations.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AnimatedStateHolder {
  /**
   * Insertion order is the match priority used by setState.
   */
  private final ArrayList<State> states = new ArrayList<>();

  @Nullable private State currentState = null;
  @Nullable ValueAnimator runningAnimator = null;
  private final Animator.AnimatorListener animatorListener =
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
          // One listener instance is shared by every registered animator, so this identity check
          // keeps an older animator's end event from clearing the field that now holds a newer
          // one.
          if (runningAnimator == animator) {
            runningAnimator = null;
          }
        }
      };

  /** Adds an animator to run when the given state spec matches. */
  public void addState(int[] stateSpec, ValueAnimator animator) {
    State state = new State(stateSpec, animator);
    animator.addListener(animatorListener);
    states.add(state);
  }

  /**
   * Unlike the cancel path used by setState, end() jumps the animator to its final value before
   * the reference is dropped.
   */
  public void endRunningAnimator() {
    if (runningAnimator != null) {
      runningAnimator.end();
      runningAnimator = null;
    }
  }

  /** Sets the current state spec and starts or cancels animations accordingly. */
  public void setState(int[] stateSet) {
    State matchingState = null;
    // First-match scan: if the state set matches no spec, matchingState stays null, and the code
    // below cancels any running animation without starting a new one.
    for (int i = 0, count = states.size(); i < count; i++) {
      State stateAndSpec = states.get(i);
      if (StateSet.stateSetMatches(stateAndSpec.stateSpec, stateSet)) {
        matchingState = stateAndSpec;
        break;
      }
    }

    // The same match as last time, including no match twice in a row, returns early, so repeated
    // calls with an unchanged state do not restart the animation.
    if (matchingState == currentState) {
      return;
    }
    if (currentState != null) {
      cancelRunningAnimator();
    }

    currentState = matchingState;
    if (matchingState != null) {
      startAnimator(matchingState);
    }
  }

  private void cancelRunningAnimator() {
    if (runningAnimator != null) {
      runningAnimator.cancel();
      runningAnimator = null;
    }
  }

  private void startAnimator(@NonNull State match) {
    runningAnimator = match.animator;
    runningAnimator.start();
  }

  static class State {
    final int[] stateSpec;
    final ValueAnimator animator;

    State(int[] stateSpec, ValueAnimator animator) {
      this.stateSpec = stateSpec;
      this.animator = animator;
    }
  }
}
