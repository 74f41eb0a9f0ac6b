// Stand-in for the usage-statistics service (not part of this build), which HomeActivity (on Agree)
// and GlobalViewModel.reportStart start only after the privacy policy was accepted.
package unnamed;

import android.content.Context;

import com.pelveren.android.base.logger.Logger;

/** Usage statistics: starting it records and logs the start and sends nothing. */
public final class Analytics {

    private static boolean started;

    private Analytics() {
    }

    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        Logger.t("DX Ultra").i("analytics started, channel %s", EnvConfig.getChannel());
    }

    public static synchronized boolean isStarted() {
        return started;
    }
}
