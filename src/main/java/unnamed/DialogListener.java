package unnamed;

/**
 * The user's answer to a dialog, e.g. the VPN consent of the net bridge.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();
}
