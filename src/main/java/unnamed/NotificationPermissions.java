/*
 * Notification permission helpers. They check whether the app's notifications are enabled and
 * whether a single runtime permission is granted. Requests are started through a
 * PermissionRequester bound to a fragment or an activity.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class NotificationPermissions {

    // 通知权限相关
    public static final class Permission {

        /**
         * The platform defines this runtime permission from API 33 on, and it can be passed to
         * hasPermission.
         */
        public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    }

    //是否允许发送通知
    public static boolean isNotificationEnabled(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 申请权限
     */
    public static PermissionRequester with(@NonNull Fragment fragment) {
        return new PermissionRequester(fragment);
    }

    public static PermissionRequester with(@NonNull FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // True only when the permission is granted; a denied permission or one never requested
        // gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
