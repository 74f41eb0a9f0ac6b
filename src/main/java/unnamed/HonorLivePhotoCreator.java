/*
 * Creates a live photo by handing the still image and the video, as open streams, to
 * LivePhotoUtils.exportLivePhoto, which writes the result to targetPath. create runs prepare,
 * deleting the target and rethrowing if it fails, then calls merge with the photoFile and
 * videoFile paths. merge opens both streams, checks that the target or its parent directory exists
 * or can be created, exports, and closes both streams whatever the outcome.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;

public class HonorLivePhotoCreator extends LivePhotoCreator {

    private static final String TAG = "HonorLivePhotoCreator";

    public HonorLivePhotoCreator(Context context, File lastFile, File gifFile, String photoTargetPath) {
        super(context, lastFile, gifFile, photoTargetPath);
    }

    @Override
    public boolean create() throws Exception {
        boolean isSuccess = false;
        try {
            prepare();
        } catch (Exception e) {
            FileDeleter.deleteFile(targetPath);
            throw new RuntimeException("Failed to create live photo", e);
        }
        String jpegFilePath = photoFile.getAbsolutePath();
        String videoPlantPath = videoFile.getAbsolutePath();

        isSuccess = merge(jpegFilePath, videoPlantPath, targetPath);

        return isSuccess;
    }

    /**
     * Ignores null, and catches and logs a close failure of any Throwable type, so it never
     * throws.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                AppLogger.info(TAG, "close fail.");
            }
        }
    }

    public boolean merge(String jpegFilePath, String videoPlantPath, String targetPath) {
        MotionPhotoSource source = new MotionPhotoSource();
        // The source is logged before any streams are attached, so these are its initial values.
        AppLogger.info(TAG, "LivePhoto start:" + source.getStart() + ",duration:" + source.getDuration() + ",index:" + source.getIndex());

        FileInputStream jpegStream = null;
        FileInputStream videoStream = null;

        boolean success = false;
        try {
            jpegStream = new FileInputStream(jpegFilePath);
            videoStream = new FileInputStream(videoPlantPath);
            source.setImageStream(jpegStream);
            source.setVideoStream(videoStream);
            // 待写入的File
            File targetFile = new File(targetPath);
            // Export runs if the target exists, or its parent directory exists or can be made;
            // otherwise success stays false with no error logged. A path with no parent makes
            // getParentFile return null, and the resulting exception lands in the catch and yields
            // false.
            if (targetFile.exists() || targetFile.getParentFile().exists() || targetFile.getParentFile().mkdirs()) {
                AppLogger.info(TAG, "encode file:" + targetFile.getPath());
                success = LivePhotoUtils.exportLivePhoto(context, targetFile, source);
                AppLogger.info(TAG, "encode result:" + success);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "Failed to merge live photo: " + e.getMessage());
            success =  false;
        } finally {
            // Both streams are closed quietly, so a close failure is only logged and never changes
            // the returned result.
            closeQuietly(jpegStream);
            closeQuietly(videoStream);
        }

        return success;
    }
}
