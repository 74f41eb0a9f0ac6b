package unnamed;

import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.common.mvp.AbsPresenter;

/**
 * The lifecycle steps AbsPresenter hands on: each is written to the lazy debug log with the
 * presenter and its owner.
 */
public final class PresenterLifecycle {

    private PresenterLifecycle() {
    }

    public static void start(AbsPresenter<?> presenter, LifecycleOwner owner) {
        log(presenter, "onStart", owner);
    }

    public static void resume(AbsPresenter<?> presenter, LifecycleOwner owner) {
        log(presenter, "onResume", owner);
    }

    public static void pause(AbsPresenter<?> presenter, LifecycleOwner owner) {
        log(presenter, "onPause", owner);
    }

    public static void stop(AbsPresenter<?> presenter, LifecycleOwner owner) {
        log(presenter, "onStop", owner);
    }

    private static void log(AbsPresenter<?> presenter, String step, LifecycleOwner owner) {
        LazyLogger.log(() -> presenter.getClass().getSimpleName() + ":" + step + " " + owner);
    }
}
