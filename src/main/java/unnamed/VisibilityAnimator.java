package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Interface class to do animations with {@link android.transition.Visibility}.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public interface VisibilityAnimator {
  /** Do appear animations when {@link android.transition.Visibility} view becomes visible. */
  @Nullable
  Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull View view);

  /**
   * Do disappear animations when {@link android.transition.Visibility} view changes to `GONE` or
   * `INVISIBLE`
   */
  @Nullable
  Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull View view);
}
