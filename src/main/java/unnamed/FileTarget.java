package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target for a downloaded file (see {@link ImageLoader#downloadOriginal}).
 */
public abstract class FileTarget<T> extends CustomTarget<T> {
}
