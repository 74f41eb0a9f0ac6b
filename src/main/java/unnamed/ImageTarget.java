package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target for a decoded image that is not shown in an ImageView; subclasses get
 * onResourceReady, onLoadFailed and onLoadCleared.
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {
}
