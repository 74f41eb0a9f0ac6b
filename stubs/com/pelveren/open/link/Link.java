// Stand-in for the camera SDK's com.pelveren.open.link.Link (the SDK is not in the tree): a
// blocking client of the camera stand-in (stubs/standin/camera/CameraServer) over HTTP, written
// from the calls in unnamed/LinkCommands and the presenters. It also turns the events the camera
// reports into the app's "linksdk_action_notify" broadcasts.
package com.pelveren.open.link;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

/**
 * Camera client. Every call blocks the calling thread for one HTTP exchange with the camera at
 * {@link #setCameraAddress} (default: system properties {@code link.camera.host} /
 * {@code link.camera.port}, else 127.0.0.1:{@value #DEFAULT_PORT}). Calls other than
 * {@link #connect} need a connection first and answer {@code LINK_ERR_NOT_CONNECT} without one.
 */
public class Link {
    public static final String ACTION_NOTIFY = "linksdk_action_notify";
    public static final String EXTRA_NOTIFY_CODE = "linksdk_extra_notify_code";
    public static final String EXTRA_NOTIFY_DATA = "linksdk_extra_notify_data";
    public static final int DEFAULT_PORT = 8192;

    private static final String TAG = "Link";
    private static final long HEARTBEAT_PERIOD_MS = 3000;
    private static final int HEARTBEAT_MISSES = 3;

    private static volatile String host = System.getProperty("link.camera.host", "127.0.0.1");
    private static volatile int port = Integer.getInteger("link.camera.port", DEFAULT_PORT);
    private static final Link INSTANCE = new Link();

    private final Gson gson = new Gson();
    private volatile Context context;
    private volatile int connectionState = LinkCode.ConnectionState.LINK_CONNECTION_STATE_NONE;
    private volatile int capabilities;
    private volatile String ssid;
    private volatile boolean netChannelConfigured;
    private volatile List<LinkMenu> menuCache;
    private volatile LinkProgressCallback progressCallback;
    private volatile Thread eventThread;
    private volatile Thread heartbeatThread;
    private long eventSeq;

    public static Link getInstance() {
        return INSTANCE;
    }

    /** Points the client at another camera address; runs and tests give 127.0.0.1. */
    public static void setCameraAddress(String cameraHost, int cameraPort) {
        host = cameraHost;
        port = cameraPort;
    }

    /** The camera's host as set by {@link #setCameraAddress} or the system property. */
    public static String getCameraHost() {
        return host;
    }

    /** The camera's port as set by {@link #setCameraAddress} or the system property. */
    public static int getCameraPort() {
        return port;
    }

    /** Keeps the application context, through which camera events are broadcast. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---- session ----

    /**
     * Opens a session with the camera, reads its capabilities and Wi-Fi name, and starts listening
     * for its events. Fails with a 103xx code when nothing answers.
     */
    public LinkResult<Void> connect() {
        connectionState = LinkCode.ConnectionState.LINK_CONNECTION_STATE_CONNECTING;
        LinkResult<JsonObject> r = request(JsonObject.class, "session", "connect", null);
        if (r.getCode() != 0) {
            connectionState = LinkCode.ConnectionState.LINK_CONNECTION_STATE_NONE;
            return new LinkResult<>(r.getCode(), null);
        }
        JsonObject info = r.getData();
        capabilities = info.get("capabilities").getAsInt();
        ssid = info.get("ssid").getAsString();
        synchronized (this) {
            eventSeq = info.get("eventSeq").getAsLong();
        }
        menuCache = null;
        connectionState = LinkCode.ConnectionState.LINK_CONNECTION_STATE_CONNECTED;
        startEventThread();
        return new LinkResult<>(0, null);
    }

    /** Ends the session at once; the camera is told on a background thread. */
    public void disconnect() {
        boolean wasConnected = connectionState == LinkCode.ConnectionState.LINK_CONNECTION_STATE_CONNECTED;
        connectionState = LinkCode.ConnectionState.LINK_CONNECTION_STATE_NONE;
        heartbeatOff();
        Thread events = eventThread;
        eventThread = null;
        if (events != null) {
            events.interrupt();
        }
        menuCache = null;
        if (wasConnected) {
            new Thread(() -> send("session", "disconnect", null), "link-disconnect").start();
        }
    }

    public LinkResult<Integer> getConnectionState() {
        return new LinkResult<>(0, connectionState);
    }

    /** Reads one capability bit (LinkCode.Capability) of the connected camera. */
    public LinkResult<Boolean> checkCapability(int bit) {
        if (!isConnected()) {
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NOT_CONNECT, false);
        }
        return new LinkResult<>(0, (capabilities & (1 << bit)) != 0);
    }

    /**
     * Pings the camera every few seconds. After several missed pings the session is dropped and
     * the app is told the camera's Wi-Fi is gone (LINK_NOTIFY_WIFI_DISCONNECT).
     */
    public void heartbeatOn() {
        if (heartbeatThread != null) {
            return;
        }
        Thread t = new Thread(() -> {
            int misses = 0;
            while (heartbeatThread == Thread.currentThread()) {
                try {
                    Thread.sleep(HEARTBEAT_PERIOD_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (!isConnected()) {
                    continue;
                }
                LinkResult<Integer> r = send("session", "heartbeat", null);
                misses = r.getCode() == 0 ? 0 : misses + 1;
                if (misses >= HEARTBEAT_MISSES && heartbeatThread == Thread.currentThread()) {
                    Log.w(TAG, "camera lost after " + misses + " missed heartbeats");
                    connectionState = LinkCode.ConnectionState.LINK_CONNECTION_STATE_NONE;
                    notifyApp(LinkCode.NotifyCode.LINK_NOTIFY_WIFI_DISCONNECT, null);
                    misses = 0;
                }
            }
        }, "link-heartbeat");
        t.setDaemon(true);
        heartbeatThread = t;
        t.start();
    }

    public void heartbeatOff() {
        Thread t = heartbeatThread;
        heartbeatThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** Marks the SDK's traffic as bound to the camera's network (loopback here). */
    public LinkResult<Boolean> configNetChannel() {
        netChannelConfigured = true;
        return new LinkResult<>(0, true);
    }

    public LinkResult<Boolean> clearNetChannelConfig() {
        boolean was = netChannelConfigured;
        netChannelConfigured = false;
        return new LinkResult<>(0, was);
    }

    public void setProgressCallback(LinkProgressCallback callback) {
        progressCallback = callback;
    }

    // ---- files ----

    /**
     * Files of one folder (LinkCode.DirType) of the selected storage, newest first.
     *
     * @param start index of the first file
     * @param count how many files at most
     */
    public LinkResult<List<LinkFile>> getFileList(int dirType, int start, int count) {
        return request(new TypeToken<List<LinkFile>>() { }.getType(), "file", "list", null,
                "dir", dirType, "start", start, "count", count);
    }

    public LinkResult<List<Integer>> getFileDir() {
        return request(new TypeToken<List<Integer>>() { }.getType(), "file", "dirs", null);
    }

    public LinkResult<String> getFileGPSInfo(String filename) {
        return request(String.class, "file", "gps", null, "name", filename);
    }

    /** Starts copying a file to the other storage; follow it with getFileCopyProgress. */
    public LinkResult<Integer> copyFile(String filename) {
        return send("file", "copy", null, "name", filename);
    }

    public LinkResult<Integer> getFileCopyProgress() {
        return send("file", "copyProgress", null);
    }

    /** LinkCode.FileCopyState of the camera. */
    public LinkResult<Integer> getFileCopyState() {
        return send("file", "copyState", null);
    }

    public LinkResult<Integer> deleteFile(String filename) {
        return send("file", "delete", null, "name", filename);
    }

    // ---- menus ----

    /**
     * The camera's settings. With {@code fastcall} the menus read last are given again without
     * asking the camera, when there are any.
     */
    public LinkResult<List<LinkMenu>> getMenu(boolean fastcall) {
        List<LinkMenu> cached = menuCache;
        if (fastcall && cached != null && isConnected()) {
            return new LinkResult<>(0, cached);
        }
        LinkResult<List<LinkMenu>> r = request(new TypeToken<List<LinkMenu>>() { }.getType(), "menu", "list", null);
        if (r.getCode() == 0) {
            menuCache = r.getData();
        }
        return r;
    }

    /** Makes the option of that name the active one of the setting {@code menuType}. */
    public LinkResult<Integer> setMenuState(int menuType, String value) {
        LinkResult<Integer> r = send("menu", "set", null, "cmd", menuType, "value", value);
        List<LinkMenu> cached = menuCache;
        if (r.getCode() == 0 && r.getData() == 0 && cached != null) {
            for (LinkMenu menu : cached) {
                if (menu.getCmd() == menuType && menu.getOptions() != null) {
                    for (int i = 0; i < menu.getOptions().size(); i++) {
                        if (value.equals(menu.getOptions().get(i).getName())) {
                            menu.setActive(i);
                        }
                    }
                }
            }
        }
        return r;
    }

    public LinkResult<Integer> setPIRInterval(int seconds) {
        return send("menu", "pirInterval", null, "seconds", seconds);
    }

    public LinkResult<Integer> setPIRMonitoringPeriodTime(int index, String start, String end) {
        return send("menu", "pirPeriod", null, "index", index, "start", start, "end", end);
    }

    // ---- storage ----

    /** @param storageId LinkCode.StorageType */
    public LinkResult<LinkSpace> getStorageSpace(int storageId) {
        return request(LinkSpace.class, "storage", "space", null, "id", storageId);
    }

    public LinkResult<Integer> storageSelect(int storageId) {
        return send("storage", "select", null, "id", storageId);
    }

    public LinkResult<Integer> storageFormat(int storageId) {
        return send("storage", "format", null, "id", storageId);
    }

    /** LinkCode.StorageState of the TF card. */
    public LinkResult<Integer> getExternalStorageState() {
        return send("storage", "external", null);
    }

    public LinkResult<Integer> isMultipleStorageSupported() {
        return capability(LinkCode.Capability.LINK_CAP_MULTIPLE_STORAGE);
    }

    public LinkResult<Integer> isStorageSelectSupported() {
        return capability(LinkCode.Capability.LINK_CAP_STORAGE_SWITCH);
    }

    public LinkResult<Integer> isInternalStorageFormatSupported() {
        return capability(LinkCode.Capability.LINK_CAP_FORMAT_INTERNAL_STORAGE);
    }

    public LinkResult<Integer> shouldShowExternalStorageSpace() {
        return capability(LinkCode.Capability.LINK_CAP_EXTERNAL_STORAGE_SPACE);
    }

    public LinkResult<Integer> shouldShowRTMapTracks() {
        return capability(LinkCode.Capability.LINK_CAP_DISPLAY_RT_TRACK);
    }

    public LinkResult<Integer> isPhotoModeSupported() {
        return capability(LinkCode.Capability.LINK_CAP_PHOTO_MODE);
    }

    public LinkResult<Integer> getOTASupportState() {
        return capability(LinkCode.Capability.LINK_CAP_OTA);
    }

    // ---- live view, recording, capture, mode ----

    public LinkResult<List<LinkStreamUrl>> getStreamUrl() {
        return request(new TypeToken<List<LinkStreamUrl>>() { }.getType(), "mode", "streams", null);
    }

    /** 1 while recording, 0 otherwise. */
    public LinkResult<Integer> getVideoRecState() {
        return send("record", "state", null);
    }

    /** Seconds recorded so far. */
    public LinkResult<Integer> getVideoRecTime() {
        return send("record", "time", null);
    }

    /** 1 starts recording, 0 stops it (the clip is then saved). */
    public LinkResult<Integer> setVideoRecState(int state) {
        return send("record", "set", null, "state", state);
    }

    public LinkResult<Integer> takePhoto() {
        return send("capture", "photo", null);
    }

    /** A photo taken while recording. */
    public LinkResult<Integer> snapshot() {
        return send("capture", "snapshot", null);
    }

    public LinkResult<Integer> getWorkMode() {
        return send("mode", "get", null);
    }

    public LinkResult<Integer> setWorkMode(int workMode) {
        return send("mode", "set", null, "mode", workMode);
    }

    // ---- system ----

    /** LinkCode.BatteryState of the camera. */
    public LinkResult<Integer> getBatteryState() {
        return send("system", "battery", null);
    }

    /** @param type LinkCode.SoftwareType */
    public LinkResult<String> systemVersion(int type) {
        return request(String.class, "system", "version", null, "type", type);
    }

    public LinkResult<Integer> timeSync() {
        return send("system", "time", null, "time", System.currentTimeMillis(),
                "zone", TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    public LinkResult<Integer> systemReset() {
        menuCache = null;
        return send("system", "reset", null);
    }

    /** Sends an upgrade image from the phone to the camera, reporting progress to the callback. */
    public LinkResult<Integer> sendUpgradeFile(int type, String filename) {
        File file = new File(filename);
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_FILE_READ_FAILED, null);
        }
        return send("system", "upload", bytes, "type", type, "name", file.getName());
    }

    /** Applies an upgrade image sent before under that file name. */
    public LinkResult<Integer> softwareUpdate(int type, String filename) {
        return send("system", "update", null, "type", type, "name", new File(filename).getName());
    }

    // ---- Wi-Fi ----

    /** The camera's Wi-Fi name as read when connecting. */
    public LinkResult<String> getWiFiSSID() {
        if (!isConnected()) {
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NOT_CONNECT, null);
        }
        return new LinkResult<>(0, ssid);
    }

    public LinkResult<String> getWiFiSSIDFromDevice() {
        LinkResult<String> r = request(String.class, "wifi", "ssid", null);
        if (r.getCode() == 0) {
            ssid = r.getData();
        }
        return r;
    }

    public LinkResult<String> getWiFiPassword() {
        return request(String.class, "wifi", "password", null);
    }

    public LinkResult<Integer> setWiFiSSID(String newSsid) {
        LinkResult<Integer> r = send("wifi", "setSsid", null, "value", newSsid);
        if (r.getCode() == 0 && r.getData() == 0) {
            ssid = newSsid;
        }
        return r;
    }

    public LinkResult<Integer> setWiFiPassword(String password) {
        return send("wifi", "setPassword", null, "value", password);
    }

    // ---- plumbing ----

    private boolean isConnected() {
        return connectionState == LinkCode.ConnectionState.LINK_CONNECTION_STATE_CONNECTED;
    }

    private LinkResult<Integer> capability(int bit) {
        LinkResult<Boolean> r = checkCapability(bit);
        return new LinkResult<>(r.getCode(), r.getData() ? 1 : 0);
    }

    /** A call whose answer is an Integer: a value, or the camera's (negative) state when it refused. */
    private LinkResult<Integer> send(String family, String op, byte[] body, Object... params) {
        return request(Integer.class, family, op, body, params);
    }

    /**
     * One exchange with the camera: {@code /family?op=op&params} (POST when there is a body),
     * answered by {@code {"state": s, "data": d}}.
     */
    private <T> LinkResult<T> request(Type type, String family, String op, byte[] body, Object... params) {
        boolean session = "session".equals(family);
        if (!session && !isConnected()) {
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NOT_CONNECT, null);
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder("http://").append(host).append(':').append(port)
                    .append('/').append(family).append("?op=").append(op);
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.append('&').append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    int chunk = 64 * 1024;
                    for (int off = 0; off < body.length; off += chunk) {
                        out.write(body, off, Math.min(chunk, body.length - off));
                        LinkProgressCallback callback = progressCallback;
                        if (callback != null) {
                            callback.onProgress((int) ((off + Math.min(chunk, body.length - off)) * 100L / body.length));
                        }
                    }
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NET_OTHER, null);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return toResult(type, JsonParser.parseString(text).getAsJsonObject());
        } catch (ConnectException e) {
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NET_MISS, null);
        } catch (SocketTimeoutException e) {
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NET_TIMEOUT, null);
        } catch (IOException e) {
            Log.w(TAG, family + "/" + op + " failed: " + e);
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_NET_OTHER, null);
        } catch (RuntimeException e) {
            Log.w(TAG, family + "/" + op + " unreadable answer: " + e);
            return new LinkResult<>(LinkCode.ErrorCode.LINK_ERR_PARSE_ERR_CONTENT, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private <T> LinkResult<T> toResult(Type type, JsonObject answer) {
        int state = answer.get("state").getAsInt();
        JsonElement data = answer.get("data");
        if (type == Integer.class) {
            Integer value = state != 0 || data == null || data.isJsonNull() ? state : data.getAsInt();
            @SuppressWarnings("unchecked")
            T t = (T) value;
            return new LinkResult<>(0, t);
        }
        if (state != 0) {
            return new LinkResult<>(state, null);
        }
        T value = type == JsonObject.class ? (T) data : gson.fromJson(data, type);
        return new LinkResult<>(0, value);
    }

    /**
     * Long-polls the camera's event queue while connected and broadcasts each event to the app.
     */
    private void startEventThread() {
        Thread t = new Thread(() -> {
            while (eventThread == Thread.currentThread() && isConnected()) {
                long after;
                synchronized (this) {
                    after = eventSeq;
                }
                LinkResult<JsonArray> r = request(JsonArray.class, "event", "poll", null, "after", after, "wait", 2000);
                if (eventThread != Thread.currentThread()) {
                    return;
                }
                if (r.getCode() != 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                for (JsonElement e : r.getData()) {
                    JsonObject event = e.getAsJsonObject();
                    synchronized (this) {
                        eventSeq = Math.max(eventSeq, event.get("seq").getAsLong());
                    }
                    JsonElement data = event.get("data");
                    notifyApp(event.get("code").getAsInt(), data == null || data.isJsonNull() ? null : data.getAsString());
                }
            }
        }, "link-events");
        t.setDaemon(true);
        eventThread = t;
        t.start();
    }

    private void notifyApp(int code, String data) {
        Context ctx = context;
        Log.i(TAG, "camera event " + code + " " + data);
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ACTION_NOTIFY);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(EXTRA_NOTIFY_CODE, code);
        intent.putExtra(EXTRA_NOTIFY_DATA, data);
        ctx.sendBroadcast(intent);
    }
}
