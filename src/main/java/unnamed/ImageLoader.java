package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.util.Map;

/**
 * Image loading through Glide. The url is an http(s) address on the camera or a file:// path;
 * the model is the file the image belongs to and only names the request in the log.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * A bitmap request for the url; the caller adds placeholder, target and so on.
     */
    public static RequestBuilder<Bitmap> load(Context context, String url, Object model) {
        Logger.t("DX Ultra").d("load image %s for %s", url, model);
        return Glide.with(context).asBitmap().load(url);
    }

    /**
     * Like {@link #load}, with the HTTP headers the provider gives (e.g. a Range for a thumbnail
     * cut out of the file's head).
     */
    @SuppressWarnings("unchecked")
    public static RequestBuilder<Bitmap> loadWithHeaders(Context context, String url, HeadersProvider headersProvider, Object model) {
        Logger.t("DX Ultra").d("load image with headers %s for %s", url, model);
        return Glide.with(context).asBitmap().load(new GlideUrl(url, () -> (Map<String, String>) headersProvider.get()));
    }

    /**
     * Downloads the original file into Glide's disk cache and hands over that file.
     */
    public static RequestBuilder<File> downloadOriginal(Context context, String url, Object model) {
        Logger.t("DX Ultra").d("download original %s for %s", url, model);
        return Glide.with(context).downloadOnly().load(url);
    }
}
