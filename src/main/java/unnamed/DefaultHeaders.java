package unnamed;

import java.util.HashMap;

/**
 * Headers sent with every HTTP request of the app.
 */
public class DefaultHeaders extends HashMap<String, String> {

    public DefaultHeaders() {
        put("Accept", "application/json");
        put("Accept-Charset", "UTF-8");
    }
}
