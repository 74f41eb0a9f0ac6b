/*
 * Callback contract for the start, stop and destroy events of an owner.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
