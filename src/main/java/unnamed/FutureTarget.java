/*
 * Blocks a caller until a Glide request finishes, serving as both the request's target and its
 * listener. The listener callbacks onResourceReady and onLoadFailed record the outcome under this
 * object's lock and wake any waiters. get and get(timeout) wait on the same lock through Waiter,
 * then return the resource or throw. cancel marks the future as done and can clear the request.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import android.graphics.drawable.Drawable;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureTarget<R> implements ResultFuture<R>, RequestListener<R> {
  /**
   * Shared default Waiter; the package-private constructor accepts another one so tests can
   * replace the wait and notify calls.
   */
  private static final Waiter DEFAULT_WAITER = new Waiter();
  private final int width;
  private final int height;
  private final boolean assertBackground;
  private final Waiter waiter;

  @GuardedBy("this")
  @Nullable
  private Request request;

  @GuardedBy("this")
  private boolean isCancelled;

  @GuardedBy("this")
  private boolean isResultReady;

  @GuardedBy("this")
  private boolean hasException;

  @GuardedBy("this")
  @Nullable
  private GlideException exception;

  @GuardedBy("this")
  @Nullable
  private R resource;

  /**
   * Reports the given size to Glide and asserts a background thread whenever get has to block.
   */
  public FutureTarget(int width, int height) {
    this(width, height, true, DEFAULT_WAITER);
  }

  FutureTarget(int width, int height, boolean assertBackgroundThread, Waiter waiter) {
    this.width = width;
    this.height = height;
    this.assertBackground = assertBackgroundThread;
    this.waiter = waiter;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // Returns false once done. Otherwise it flags cancellation and wakes waiters inside the lock,
    // and it clears the request only after releasing the lock, and only when mayInterruptIfRunning
    // is true.
    Request requestToClear;
    synchronized (this) {
      if (isDone()) {
        return false;
      }
      this.isCancelled = true;
      this.waiter.wakeAll(this);
      requestToClear = null;
      if (mayInterruptIfRunning) {
        requestToClear = this.request;
        this.request = null;
      }
    }
    if (requestToClear != null)
      requestToClear.clear();
    return true;
  }

  @Override
  public R get() throws InterruptedException, ExecutionException {
    try {
      return waitForResult(null);
    } catch (TimeoutException e) {
      // Without a timeout a TimeoutException is not expected, so it is rethrown as an
      // AssertionError.
      throw new AssertionError(e);
    }
  }

  @Override
  public R get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return waitForResult(unit.toMillis(timeout));
  }

  @Override
  public void getSize(@NonNull SizeReadyCallback listener) {
    // Hands back the fixed width and height right away, so the load never waits for a layout pass.
    listener.onSizeReady(this.width, this.height);
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void removeCallback(@NonNull SizeReadyCallback listener) {
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
  }

  @Override
  public synchronized void onLoadFailed(@Nullable Drawable errorDrawable) {
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
  }

  @Override
  @Nullable
  public synchronized Request getRequest() {
    return this.request;
  }

  @Override
  public synchronized void setRequest(@Nullable Request request) {
    this.request = request;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public synchronized boolean onLoadFailed(@Nullable GlideException loadException, Object model, Target<R> target, boolean isFirstResource) {
    this.hasException = true;
    this.exception = loadException;
    this.waiter.wakeAll(this);
    // Returning false lets Glide go on with its normal handling once the outcome is recorded.
    return false;
  }

  @Override
  public synchronized boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
    this.isResultReady = true;
    this.resource = resource;
    this.waiter.wakeAll(this);
    return false;
  }

  @Override
  public synchronized boolean isCancelled() {
    return this.isCancelled;
  }

  @Override
  public synchronized boolean isDone() {
    return (this.isCancelled) || (this.isResultReady) || (this.hasException);
  }

  @Override
  public synchronized void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
  }

  private synchronized R waitForResult(Long timeoutMillis) throws ExecutionException, InterruptedException, TimeoutException {
    long now = 0;
    // The thread assertion is skipped when the outcome is already known, so a finished future can
    // be read on any thread.
    if (this.assertBackground)
      if (!isDone())
        Util.assertBackgroundThread();

    if (this.isCancelled)
      throw new CancellationException();

    if (this.hasException)
      throw new ExecutionException(this.exception);

    if (this.isResultReady)
      return this.resource;

    // A null timeout waits once with 0, which means until notified. A positive timeout waits in
    // slices: a 500 ms timeout starting at T sets the deadline to T+500, and a wake at T+200
    // without a result waits 300 more. A timeout of zero or less skips waiting, so an unfinished
    // future throws TimeoutException at once.
    if (timeoutMillis == null) {
      this.waiter.waitOn(this, now);
    }else if(timeoutMillis > now){
        now = System.currentTimeMillis();
        long deadline = timeoutMillis + now;
        while (!isDone() && now < deadline){
          this.waiter.waitOn(this, deadline - now);
          now = System.currentTimeMillis();
        }
      }

    // Thread.interrupted also clears the flag. After waiting, a load exception takes priority over
    // cancellation, and cancellation takes priority over a missing result.
    if (Thread.interrupted())
      throw new InterruptedException();

    if (this.hasException)
      throw new ExecutionException(this.exception);

    if (this.isCancelled)
      throw new CancellationException();

    if (!this.isResultReady)
      throw new TimeoutException();

    return this.resource;
  }

  @VisibleForTesting
  static class Waiter {
    /**
     * Both calls require the caller to hold the lock's monitor, which the synchronized code in
     * FutureTarget provides.
     */
    void waitOn(Object lock, long timeoutMillis)
      throws InterruptedException
    {
      lock.wait(timeoutMillis);
    }

    void wakeAll(Object lock)
    {
      lock.notifyAll();
    }
  }
}
