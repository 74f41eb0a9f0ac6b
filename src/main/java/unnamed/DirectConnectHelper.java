package unnamed;

/**
 * Direct mode: the user has put the phone on the camera's Wi-Fi, so connecting only connects the
 * camera through the presenter.
 */
public class DirectConnectHelper extends ConnectHelper {

    private ConnectionHost.Listener host;

    public DirectConnectHelper(ConnectionHost.Listener host) {
        this.host = host;
    }

    @Override
    public void connect() {
        ConnectionHost.Listener h = host;
        if (h != null) {
            h.getPresenter().connect(h.getActivity());
        }
    }

    @Override
    public void reconnect() {
        connect();
    }

    @Override
    public void cancel() {
        host = null;
    }
}
