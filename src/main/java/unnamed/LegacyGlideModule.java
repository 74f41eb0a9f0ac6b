/*
 * Deprecated interface that restates GlideModule's two callbacks, applyOptions on the GlideBuilder
 * and registerComponents on the Registry, with parameters marked non-null.
 */
package unnamed;

import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface LegacyGlideModule extends GlideModule {

    @Override
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
    @Override
    void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
