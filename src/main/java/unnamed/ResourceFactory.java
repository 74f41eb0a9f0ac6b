/*
 * Contract for turning a Frame into a Glide Resource within a given Android context.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ResourceFactory {
    @NonNull
    Resource create(@NonNull Context context, @NonNull Frame frame);
}
