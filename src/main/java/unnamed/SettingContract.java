package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Contract of the settings tab (SettingFragment and SettingPresenter).
 */
public interface SettingContract {

    interface View {
        /**
         * Receives the cache size, already formatted for display.
         */
        void onCacheSizeChanged(String size);
    }

    interface Presenter {
        void refreshCacheSize(Context context);

        /**
         * Clears the cache, then refreshes the shown size.
         */
        void clearCache(Activity activity);
    }
}
