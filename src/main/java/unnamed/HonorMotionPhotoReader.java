/*
 * Checks for an Honor live photo by extracting its clip: isMotionPhoto hands the photo path and a
 * File for the video path to LivePhotoUtils.extractVideo and returns its result, so a true answer
 * also means the video was written.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Honor live photos: the video is taken out through the Honor live-photo kit (LivePhotoUtils).
 */
public class HonorMotionPhotoReader implements MotionPhotoReader {

    private static final String TAG = "HonorMotionPhotoReader";

    private final Context context;
    private final String photoFilePath;
    private final String videoFilePath;

    public HonorMotionPhotoReader(Context context, String photoFilePath, String videoFilePath) {
        this.context = context;
        this.photoFilePath = photoFilePath;
        this.videoFilePath = videoFilePath;
    }

    @Override
    public boolean isMotionPhoto() {
        try {
            return LivePhotoUtils.extractVideo(context, photoFilePath, new File(videoFilePath));
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "extract video of " + photoFilePath + " failed", e);
            return false;
        }
    }
}
