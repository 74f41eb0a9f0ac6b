package unnamed;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A request waiting on its rationale: showRationale explains why the permissions are needed, and
 * the user's answer goes on to the system request or ends it as denied.
 */
public final class PermissionRequest {

    private final PermissionRequester requester;

    PermissionRequest(PermissionRequester requester) {
        this.requester = requester;
    }

    /**
     * Shows the message in a dialog; positiveText asks the system for the permissions,
     * negativeText (or cancelling) denies them.
     */
    public void showRationale(List<String> permissions, String message, String positiveText, String negativeText) {
        new AlertDialog.Builder(requester.getActivity())
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> requester.requestNow(permissions))
                .setNegativeButton(negativeText, (dialog, which) -> requester.deny(permissions))
                .setOnCancelListener(dialog -> requester.deny(permissions))
                .show();
    }
}
