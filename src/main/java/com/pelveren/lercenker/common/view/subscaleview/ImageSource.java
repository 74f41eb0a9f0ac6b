package com.pelveren.lercenker.common.view.subscaleview;

/**
 * Where a {@link ZoomImageView} reads its image from: a file on the device.
 */
public final class ImageSource {
    private final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    /**
     * @param path absolute path of an image file; a "file://" prefix is dropped
     */
    public static ImageSource fromFile(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new ImageSource(path);
    }

    public String getPath() {
        return path;
    }
}
