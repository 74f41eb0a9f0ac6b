/*
 * A Glide Target that callers can also wait on as a Future.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface ResultFuture<R> extends Future<R>, Target<R> {
}
