package unnamed;

/**
 * State of the camera's audio menu (1007): NONE when the camera has no such menu.
 */
public enum AudioState {
    NONE,
    ON,
    OFF
}
