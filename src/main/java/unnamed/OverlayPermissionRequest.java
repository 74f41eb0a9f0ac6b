package unnamed;

import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * The permission request actualizer for system alert window if the
 * {@link PermissionBuilder#containsSystemAlertWindow()} function return true.
 */
public final class OverlayPermissionRequest extends BasePermissionRequest {
  /**
   * Holds the builder whose granted and denied sets and callbacks this step reads and updates.
   */
  public OverlayPermissionRequest(@NotNull PermissionBuilder permissionBuilder) {
    super(permissionBuilder);
  }

  @Override
  public void onResult(@NotNull List<String> permissions) {
    builder.finish(this);
  }

  @Override
  public void request() {
    if (builder.containsSystemAlertWindow()) {
      // Below API 23, or when the app targets below 23, overlay access is given at install time,
      // so it is recorded as granted without asking.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
          builder.getTargetSdkVersion() < Build.VERSION_CODES.M) {
        builder.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        builder.deniedPermissions.remove("android.permission.SYSTEM_ALERT_WINDOW");
        finishRequest();
        return;
      }

      boolean grant = Settings.canDrawOverlays(builder.getContext());
      if (grant) {
        finishRequest();
      } else if (builder.settingsCallback != null ||
              builder.rationaleCallback != null) {
        List<String> permissions = PermissionUtils.asList(
            new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}
        );
        // When both callbacks are set, the rationale callback is used and the settings callback is
        // not called.
        if (builder.rationaleCallback != null) {
          builder.rationaleCallback.showRationale(getChain(), permissions, true);
        } else {
          builder.settingsCallback.forwardToSettings(getChain(), permissions);
        }
      } else {
        // With no callback to ask through, the step finishes without touching the granted or
        // denied sets.
        finishRequest();
      }
    } else {
      finishRequest();
    }
  }
}
