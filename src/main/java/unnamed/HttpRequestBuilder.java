/*
 * Generic fluent base for HTTP requests that collects params and headers before a subclass builds
 * the call in execute. The constructor seeds both maps from the XHttp common values. Every setter
 * mutates this instance and returns it cast to R, so chained calls keep the subclass type.
 */
package unnamed;

import com.pelveren.android.base.net.Response;
import com.pelveren.android.base.net.XHttp;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpRequestBuilder<R extends HttpRequestBuilder> {

    protected XHttp xHttp;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String url;
    /**
     * Starts true. Only setEnabled changes it, and it is not read here.
     */
    protected boolean enabled = true;

    protected HttpRequestBuilder(XHttp xHttp, String url) {
        this.xHttp = xHttp;
        // LinkedHashMap keeps entries in insertion order, with the common values first.
        this.params = new LinkedHashMap<>();
        this.headers = new LinkedHashMap<>();
        this.url = url;

        // A null common map is skipped rather than copied.
        if (xHttp.commonParams() != null)
            this.params.putAll(xHttp.commonParams());
        if (xHttp.commonHeaders() != null)
            this.headers.putAll(xHttp.commonHeaders());
    }

    public R setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Unchecked cast; it holds only when a subclass declares itself as R.
        return (R) this;
    }

    public R header(String key, String value) {
        // Putting an existing key, including one from the common headers, replaces its value.
        this.headers.put(key, value);
        return (R) this;
    }

    public R headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    public R param(String key, String value) {
        this.params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /**
     * Also removes the common headers copied in by the constructor.
     */
    public R clearHeaders() {
        this.headers.clear();
        return (R) this;
    }

    public R clearParams() {
        this.params.clear();
        return (R) this;
    }

    public R removeHeader(String key) {
        this.headers.remove(key);
        return (R) this;
    }

    public R removeParam(String key) {
        this.params.remove(key);
        return (R) this;
    }

    public abstract Observable<Response> execute();

}
