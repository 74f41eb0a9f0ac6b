/*
 * Contract for code that processes a Frame using an Android Context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ActionHandler {
    /**
     * 在指定的Context中处理Frame数据
     */
    void handle(@NonNull Context context, @NonNull Frame frame);
}
