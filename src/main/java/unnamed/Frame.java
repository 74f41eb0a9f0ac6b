package unnamed;

/**
 * A captured camera frame handed to the frame callbacks (Callback, ActionHandler, SessionFactory,
 * ResourceFactory, ImageCallback). They only pass it on.
 */
public interface Frame {
}
