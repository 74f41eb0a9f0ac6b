/*
 * PermissionX chain step for the overlay permission. It finishes at once when that permission was
 * not requested, is already granted, or has no callback set. Below API 23, or when targeting below
 * it, it records the permission as granted. Otherwise it hands the permission to the
 * explain-reason callback, or failing that to the forward-to-settings callback.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

import com.permissionx.guolindev.request.BaseTask;
import com.permissionx.guolindev.request.PermissionBuilder;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The permission request actualizer for system alert window if the
 * {@link PermissionBuilder#shouldRequestSystemAlertWindowPermission()} function return true.
 */
public final class OverlayPermissionRequest extends BaseTask {
  public OverlayPermissionRequest(@NotNull PermissionBuilder permissionBuilder) {
    super(permissionBuilder);
  }

  @Override
  public void requestAgain(@NotNull List<String> permissions) {
    // A repeated request does nothing more and just ends this step.
    finish();
  }

  @Override
  public void request() {
    if (pb.shouldRequestSystemAlertWindowPermission()) {
      // Before API 23 the overlay permission is granted at install time, so no runtime check is
      // made.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
          pb.getTargetSdkVersion() < Build.VERSION_CODES.M) {
        pb.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        // Moves the permission from the denied set to the granted set so the final result reports
        // it as granted.
        pb.deniedPermissions.remove("android.permission.SYSTEM_ALERT_WINDOW");
        finish();
        return;
      }

      boolean grant = Settings.canDrawOverlays(pb.getActivity());
      if (grant) {
        finish();
      } else if (pb.forwardToSettingsCallback != null ||
              pb.explainReasonCallbackWithBeforeParam != null) {
        List<String> permissions = CollectionsKt.mutableListOf(
            new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}
        );
        // When both callbacks are set, the explain-reason callback is chosen and receives true as
        // its last argument. The step then waits on that scope instead of finishing.
        if (pb.explainReasonCallbackWithBeforeParam != null) {
          pb.explainReasonCallbackWithBeforeParam.onExplainReason(getExplainScope(), permissions, true);
        } else {
          pb.forwardToSettingsCallback.onForwardToSettings(getForwardScope(), permissions);
        }
      } else {
        finish();
      }
    } else {
      finish();
    }
  }
}
