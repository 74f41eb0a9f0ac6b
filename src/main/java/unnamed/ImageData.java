package unnamed;

/**
 * Image bytes of a capture, with its thumbnail (ImageCallback.onCapture).
 */
public interface ImageData {
}
