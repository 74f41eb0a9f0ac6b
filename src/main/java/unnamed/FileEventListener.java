/*
 * Callback for per-file progress updates and for thumbnail results carrying a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface FileEventListener {
   void onFileProgress(String name, String filePath, int state, int count);

   void onFileThumbnail(String name, String thumbnail, int size, Bitmap result);
}
