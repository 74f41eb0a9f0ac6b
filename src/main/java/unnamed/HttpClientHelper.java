package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helper set up once by GlobalViewModel: short toasts from anywhere (posted to the main
 * thread) and the default headers for HTTP requests.
 */
public final class HttpClientHelper {

    private static Application application;
    private static final Map<String, String> defaultHeaders = new HashMap<>();
    private static int toastGravity = -1;
    private static int toastXOffset;
    private static int toastYOffset;

    private HttpClientHelper() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setDefaults(Map<String, String> headers) {
        defaultHeaders.clear();
        defaultHeaders.putAll(headers);
    }

    public static Map<String, String> getDefaultHeaders() {
        return defaultHeaders;
    }

    /**
     * Where toasts appear: a Gravity value and offsets in pixels.
     */
    public static void configure(int gravity, int xOffset, int yOffset) {
        toastGravity = gravity;
        toastXOffset = xOffset;
        toastYOffset = yOffset;
    }

    public static void showToast(int resId) {
        if (application != null) {
            showToast(application.getString(resId));
        }
    }

    /**
     * Nothing is shown before init.
     */
    public static void showToast(String message) {
        if (application == null) {
            return;
        }
        Runnable show = () -> {
            Toast toast = Toast.makeText(application, message, Toast.LENGTH_SHORT);
            if (toastGravity != -1) {
                toast.setGravity(toastGravity, toastXOffset, toastYOffset);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
