package com.pelveren.android.common.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A presenter for a view of type V. It follows the lifecycle of the screen that owns it: the
 * screen adds it as an observer of its lifecycle, so onCreate ... onDestroy arrive here.
 */
public interface IPresenter<V> extends DefaultLifecycleObserver {
}
