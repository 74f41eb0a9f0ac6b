package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Base of the brand writers that make a live photo at targetPath from a still photo and a video
 * clip.
 */
public abstract class LivePhotoCreator {

    protected File photoFile;
    protected File videoFile;
    protected String targetPath;
    /** Needed by the writers that go through a system kit; null for the others. */
    protected Context context;

    public LivePhotoCreator(File photoFile, File videoFile, String targetPath) {
        this.photoFile = photoFile;
        this.videoFile = videoFile;
        this.targetPath = targetPath;
    }

    public LivePhotoCreator(Context context, File photoFile, File videoFile, String targetPath) {
        this(photoFile, videoFile, targetPath);
        this.context = context;
    }

    /**
     * Checks that photo and video are non-empty files and that the target's folder exists or can
     * be made.
     */
    protected void prepare() throws IOException {
        if (photoFile == null || !photoFile.isFile() || photoFile.length() == 0) {
            throw new IOException("photo missing: " + photoFile);
        }
        if (videoFile == null || !videoFile.isFile() || videoFile.length() == 0) {
            throw new IOException("video missing: " + videoFile);
        }
        if (targetPath == null || targetPath.isEmpty()) {
            throw new IOException("no target path");
        }
        File parent = new File(targetPath).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
    }

    /** Writes the live photo; true on success. */
    public abstract boolean create() throws Exception;
}
