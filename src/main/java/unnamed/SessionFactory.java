/*
 * Builds a Transferable for a given Frame from an Android Context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface SessionFactory {

    @NonNull Transferable create(@NonNull Context context, @NonNull Frame frame);
}
