/*
 * Stand-in for the maker's HTTP library com.pelveren.android.base.net (not in the tree): the client
 * that builds downloads, on the JDK's HttpURLConnection. Only the members the app calls.
 */
package com.pelveren.android.base.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XHttp {

    /**
     * Connect and read timeout in seconds.
     */
    final int connectTimeout;
    /**
     * Runs asynchronous downloads, at most maxRequests at a time.
     */
    final ExecutorService executor;

    private final Map<String, String> commonParams = new LinkedHashMap<>();
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();

    private XHttp(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.executor = Executors.newFixedThreadPool(Math.max(1, builder.maxRequests), r -> {
            Thread t = new Thread(r, "XHttp-download");
            t.setDaemon(true);
            return t;
        });
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A new, not yet started download of url.
     */
    public Download download(String url) {
        return new Download(this, url);
    }

    /**
     * Parameters added to every request built on this client.
     */
    public Map<String, String> commonParams() {
        return commonParams;
    }

    /**
     * Headers sent with every request of this client, downloads included.
     */
    public Map<String, String> commonHeaders() {
        return commonHeaders;
    }

    public static class Builder {
        private int connectTimeout = 15;
        private int maxRequests = 3;

        /**
         * In seconds.
         */
        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder maxRequests(int maxRequests) {
            this.maxRequests = maxRequests;
            return this;
        }

        public XHttp build() {
            return new XHttp(this);
        }
    }
}
