/*
 * Base presenter that holds a view and the LifecycleOwner of the screen it serves, receiving that
 * owner through create, start, resume, pause, stop and destroy callbacks. onCreate must run before
 * either bindLifecycle overload, since both throw NullPointerException until the owner is stored;
 * each wraps an AutoDispose scope built from that owner with RxBridge.toConverter. onDestroy drops
 * the view, while start, resume, pause and stop are handed to PresenterLifecycle with this
 * presenter and the owner.
 */
package com.pelveren.android.common.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import unnamed.ConverterBridge;
import unnamed.PresenterLifecycle;
import unnamed.RxBridge;

public abstract class AbsPresenter<V> implements IPresenter<V> {

  private V            view;
  private LifecycleOwner lifecycleOwner;

  public AbsPresenter(V view) {
    this.view = view;
  }


  private <T> ConverterBridge<T> bindLifecycle() {
    if (lifecycleOwner == null) {
      throw new NullPointerException("lifecycle owner is null");
    }
    // Without an event, AutoDispose ends the scope at the event that pairs with the owner's
    // current state, e.g. bound after ON_START it ends at ON_STOP.
    return RxBridge.toConverter(AndroidLifecycleScopeProvider.from(lifecycleOwner));
  }

  private <T> ConverterBridge<T> bindLifecycle(final Lifecycle.Event event) {
    if (lifecycleOwner == null) {
      throw new NullPointerException("lifecycle owner is null");
    }
    // Here the scope ends at the given event whatever the owner's state.
    return RxBridge.toConverter(
        AndroidLifecycleScopeProvider.from(lifecycleOwner, event));
  }

  /**
   * The owner stored by onCreate; null before it.
   */
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  public V getView() {
    return view;
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {

    // Only the view is released; lifecycleOwner keeps the last owner, so getView returns null
    // after destroy while getLifecycleOwner does not.
    view = null;
  }

  @Override public void onCreate(@NonNull LifecycleOwner owner) {
    this.lifecycleOwner = owner;
  }

  @Override
  public void onPause(LifecycleOwner owner) {
    PresenterLifecycle.pause(this,owner);
  }

  @Override
  public void onResume(LifecycleOwner owner) {
    PresenterLifecycle.resume(this,owner);
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    PresenterLifecycle.start(this,owner);
  }

  @Override
  public void onStop(LifecycleOwner owner) {
    PresenterLifecycle.stop(this,owner);
  }

}
