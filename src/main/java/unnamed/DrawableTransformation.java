/*
 * Lets Glide apply a Bitmap transformation to Drawable resources: transform converts the drawable
 * to a Bitmap through DrawableToBitmapConverter, runs the wrapped transformation, and wraps a
 * changed bitmap as a lazily built BitmapDrawable resource. Equality, hashing and the disk cache
 * key all delegate to the wrapped transformation, so two wrappers around equal transformations
 * compare equal whatever their isRequired flag.
 */
package unnamed;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class DrawableTransformation implements Transformation<Drawable> {
    private final Transformation<Bitmap> transformation;
    /**
     * When true, a drawable that cannot be converted to a Bitmap makes transform throw; when
     * false, the input resource is returned unchanged.
     */
    private final boolean isRequired;

    public DrawableTransformation(Transformation<Bitmap> transformation, boolean isRequired) {
        this.transformation = transformation;
        this.isRequired = isRequired;
    }

    private Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> resource) {
        // The cast through the raw Resource type is needed because generics are invariant: a
        // Resource of BitmapDrawable is not a Resource of Drawable.
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), resource);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation) obj;
            isEqual = this.transformation.equals(other.transformation);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return this.transformation.hashCode();
    }

    @Override
    @NonNull
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int width, int height) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable drawable = resource.get();
        Resource<Bitmap> bitmapResource = DrawableToBitmapConverter.convert(bitmapPool, drawable, width, height);
        if (bitmapResource != null) {
            Resource<Bitmap> transformedResource = this.transformation.transform(context, bitmapResource, width, height);
            // Equality with the converted input tells whether the wrapped transformation produced
            // a new bitmap or handed its input back.
            if (!transformedResource.equals(bitmapResource)) {
                return this.toDrawableResource(context, transformedResource);
            }

            // Nothing was changed, so the original drawable resource is kept
            transformedResource.recycle();
            return resource;
        } else if (this.isRequired) {
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        } else {
            return resource;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        this.transformation.updateDiskCacheKey(digest);
    }

    public Transformation<BitmapDrawable> asBitmapDrawable() {
        // Same raw-type cast: for a BitmapDrawable input, each path of transform returns either
        // that input or a BitmapDrawable resource.
        return (Transformation<BitmapDrawable>) (Transformation) this;
    }
}
