/*
 * Glide encoder that copies an InputStream into a file through a 64 KiB buffer borrowed from
 * Glide's ArrayPool. It returns true only when the whole stream was written and the file closed
 * without an IOException.
 */
package unnamed;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamEncoder implements Encoder<InputStream> {
    private static final String TAG = "StreamEncoder";
    private final ArrayPool byteArrayPool;

    public InputStreamEncoder(ArrayPool arrayPool) {
        this.byteArrayPool = arrayPool;
    }

    /**
     * 读取inputStream，写入到File文件
     */
    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // The borrowed buffer goes back to the pool in the finally block, so it must not be kept
        // after encode returns.
        byte[] buffer = this.byteArrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);

            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }

            // Closing inside the try lets a close error count as failure; the second close in
            // finally then acts on an already closed stream.
            os.close();
            success = true;
        } catch (IOException e) {
            // Failures return false rather than throwing, and are logged only when debug logging
            // is enabled for this tag. The input stream is not closed here.
            if (Log.isLoggable(TAG, 3)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

            this.byteArrayPool.put(buffer);
        }

        return success;
    }
}
