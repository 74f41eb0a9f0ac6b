package unnamed;

/**
 * Contract of the device album host (DeviceFileActivity), served by DefaultPresenter.
 */
public interface DeviceFileContract {

    interface View extends DefaultContract.View {
        /**
         * Called when the selection in the device file list changes.
         */
        void onFileSelectionChanged();

        /**
         * Called when the device file list could not be loaded.
         */
        void onFileLoadFailed();
    }
}
