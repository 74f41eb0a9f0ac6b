package unnamed;

import android.content.Context;
import android.os.Process;

import com.pelveren.android.base.logger.Logger;

/**
 * Leaves the app: every screen is finished, then this process ends.
 */
public final class AppExit {

    private AppExit() {
    }

    public static void exit(Context context) {
        Logger.t("DX Ultra").i("exit app");
        ActivityStack.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }
}
