/*
 * Turns any Bitmap decoder into a Glide BitmapDrawable decoder. handles() defers entirely to the
 * wrapped decoder, and decode() runs it, then wraps the result with the stored Resources.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * A resource decoder that decodes an {@link android.graphics.drawable.BitmapDrawable} from
 * a given resource.
 *
 * @param <DataType> The type of data that will be decoded into a Bitmap.
 */
public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
  private final ResourceDecoder<DataType, Bitmap> decoder;
  private final Resources resources;

  public BitmapDrawableDecoder(Context context, ResourceDecoder<DataType, Bitmap> decoder) {
    this(context.getResources(), decoder);
  }

  /**
   * @deprecated Use {@link #BitmapDrawableDecoder(Resources, ResourceDecoder)} instead.
   */
  @Deprecated
  public BitmapDrawableDecoder(Resources resources, BitmapPool bitmapPool,
      ResourceDecoder<DataType, Bitmap> decoder) {
    // The pool argument is ignored; only resources and decoder are kept.
    this(resources, decoder);
  }

  public BitmapDrawableDecoder(@NonNull Resources resources,
      @NonNull ResourceDecoder<DataType, Bitmap> decoder) {
    // Both arguments fail fast here rather than at decode time.
    this.resources = Preconditions.checkNotNull(resources);
    this.decoder = Preconditions.checkNotNull(decoder);
  }

  @Override
  public boolean handles(@NonNull DataType source, @NonNull Options options) throws IOException {
    return decoder.handles(source, options);
  }

  @Override
  public Resource<BitmapDrawable> decode(@NonNull DataType source, int width, int height,
      @NonNull Options options) throws IOException {
    Resource<Bitmap> bitmapResource = decoder.decode(source, width, height, options);
    // obtain returns null when the inner decode yields null, so a failed bitmap decode passes
    // through as null; otherwise the drawable is built only when the resource is first read.
    return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
  }
}
