/*
 * Copies a file or folder tree from the app's bundled assets into the file system. copyAssets asks
 * the AssetManager to list the asset path, recurses into each child and hands leaf paths to
 * copyFile, which streams the bytes to disk. Failures are logged and reported as false rather than
 * thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsCopier {

    private static final String TAG = "AssetsCopyUtils";

    /**
     * A path whose listing is null or empty counts as a single file. Otherwise the target
     * directory is created and every child is copied in turn. The result is true only if every
     * nested copy succeeded.
     */
    public static boolean copyAssets(Context context, String assetsPath, String targetPath) {
        try {
            AssetManager assetManager = context.getAssets();
            String[] children = assetManager.list(assetsPath);

            // An empty asset folder also lands here, so it goes through copyFile like a file.
            if (children == null || children.length == 0) {
                return copyFile(context, assetsPath, targetPath);
            } else {
                File targetDir = new File(targetPath);
                if (!targetDir.exists()) {
                    // A missing target directory must exist before the children are written into
                    // it; if it cannot be made, the whole branch returns false.
                    if (!targetDir.mkdirs()) {
                        Log.e(TAG, "创建目标文件夹失败: " + targetPath);
                        return false;
                    }
                }

                boolean result = true;
                for (String child : children) {
                    // An empty or "." root is not prefixed, so listing "" and finding child
                    // "fonts" gives "fonts" rather than "/fonts". A nested path such as "data"
                    // gives "data/fonts".
                    String newAssetsPath = assetsPath.isEmpty() || ".".equals(assetsPath)
                            ? child
                            : assetsPath + "/" + child;
                    String newTargetPath = targetPath + "/" + child;

                    // The loop keeps going after a failed child, so one bad asset does not stop
                    // its siblings from being copied.
                    if (!copyAssets(context, newAssetsPath, newTargetPath)) {
                        result = false;
                    }
                }
                return result;
            }
        } catch (IOException e) {
            Log.e(TAG, "遍历 assets 路径异常: " + assetsPath, e);
            return false;
        }
    }

    private static boolean copyFile(Context context, String assetFilePath, String targetFilePath) {
        File targetFile = new File(targetFilePath);
        InputStream is = null;
        OutputStream os = null;
        try {
            // Parent directories are created here, so copyFile also works when it is called for a
            // path whose folders do not exist yet.
            File parentDir = targetFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    Log.e(TAG, "无法创建父目录: " + parentDir.getAbsolutePath());
                    return false;
                }
            }

            is = context.getAssets().open(assetFilePath);
            // FileOutputStream replaces any existing file at the target.
            os = new FileOutputStream(targetFile);

            // The asset is copied in 4096-byte chunks until read returns -1, with only the bytes
            // read on each pass being written.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "复制文件失败: " + assetFilePath + " -> " + targetFilePath, e);
            // A half-written file is removed on failure, so a failed copy leaves no partial
            // output.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            return false;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                // 关闭流失败时忽略
            }
        }
    }
}
