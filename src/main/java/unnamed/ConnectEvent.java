package unnamed;

/**
 * State of the camera connection, as the screens show it.
 */
public enum ConnectEvent {
    CONNECT_ING,
    CONNECTED,
    UNCONNECT
}
