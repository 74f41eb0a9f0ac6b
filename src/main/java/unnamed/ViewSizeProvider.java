/*
 * Supplies Glide's ListPreloader with one fixed preload size measured from a View. The constructor
 * or setView attaches a SizeViewTarget and asks it for the view's size; when Glide reports the
 * size through onSizeReady, the width and height are stored and the target is dropped. Until then
 * getPreloadSize returns null; afterwards it returns the same size for every item, ignoring the
 * item and the width and height passed in.
 */
package unnamed;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * 跟View 进行绑定，这样就能获取到View 的 size
 */
public class ViewSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {

    private int[] size;

    /**
     * Non-null only while a size request is pending.
     */
    private SizeViewTarget target;


    public ViewSizeProvider(){}

    public ViewSizeProvider(@NonNull View view) {
        target =
                new SizeViewTarget(view);
        target.getSize(this);
    }

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull T item, int width, int height) {
        // A copy is returned so callers cannot change the stored size.
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    public void setView(@NonNull View view) {
        // Ignored once a size is known or a request is pending, so only the first view is
        // measured.
        if (size == null && target == null) {
            target =
                    new SizeViewTarget(view);
            target.getSize(this);
        }
    }

    @Override
    public void onSizeReady(int width, int height) {
        this.size = new int[] {width, height};
        target = null;
    }


    /**
     * A {@link BaseViewTarget} used only to get the size of a {@link View}.
     */
    static final class SizeViewTarget extends CustomViewTarget<View, Object> {

        SizeViewTarget(@NonNull View view) {
            super(view);
        }


        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            // Do nothing.
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
            // Do nothing.
        }


        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Do nothing.
        }

    }
}
