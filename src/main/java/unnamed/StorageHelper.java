package unnamed;

/**
 * Runs what waits on the storage-permission answer.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    public static void runAction(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
