package unnamed;

import com.pelveren.open.android.assistlink.util.Consumer;

/**
 * Base of a connection step that checks the phone's own Wi-Fi state instead of scanning (the
 * Wi-Fi activity mode): connect and reconnect run checkConnection, which ends in proceed (connect
 * the camera), an error code or dismiss on the host.
 */
public abstract class BaseConnectActivity extends ConnectHelper {

    protected final String tag = getClass().getSimpleName();
    /**
     * Cleared by cancel; runOnHost does nothing from then on.
     */
    protected ConnectContract.ConnectHost host;
    private final ConnectionHost connectionHost;

    public <H extends ConnectContract.ConnectHost & ConnectionHost> BaseConnectActivity(H host) {
        this.host = host;
        this.connectionHost = host;
    }

    public abstract void checkConnection();

    @Override
    public void connect() {
        checkConnection();
    }

    @Override
    public void reconnect() {
        checkConnection();
    }

    @Override
    public void cancel() {
        host = null;
    }

    /**
     * Runs action with the host on the main thread, unless the host is gone by then.
     */
    protected void runOnHost(Consumer<ConnectContract.ConnectHost> action) {
        MainThreadRunner.post(() -> {
            ConnectContract.ConnectHost h = host;
            if (h != null) {
                action.accept(h);
            }
        });
    }

    /**
     * The phone is on the camera's Wi-Fi: connect the camera.
     */
    protected void proceed() {
        ConnectContract.ConnectHost h = host;
        if (h != null) {
            connectionHost.getPresenter().connect(h.getNetwork());
        }
    }
}
