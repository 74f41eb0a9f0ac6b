/*
 * Finds the name of the running process: Application.getProcessName from Android P, otherwise the
 * entry for this pid among the running app processes. isMainProcess compares that name to the
 * package name, which the main process carries.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Which process of the app this is (the main one, or ":netbridge").
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * This process's name; the package name when the system does not tell.
     */
    public static String getProcessName(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        // Covers devices before P and a null or empty answer from the platform call.
        if (name == null || name.isEmpty()) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == Process.myPid()) {
                        name = process.processName;
                        break;
                    }
                }
            }
        }
        // When both lookups fail the package name is returned, so isMainProcess then reports true.
        return name == null || name.isEmpty() ? context.getPackageName() : name;
    }

    public static boolean isMainProcess(Context context) {
        // A process named with a ":netbridge" suffix differs from the package name and gives
        // false.
        return context.getPackageName().equals(getProcessName(context));
    }
}
