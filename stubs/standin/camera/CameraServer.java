// Stand-in for the Wi-Fi action camera on the network (the device is not here): an HTTP server
// on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers the SDK stand-in
// com.pelveren.open.link.Link from the state of a standin.camera.Camera, serves its files and
// thumbnails with HTTP Range and its live-view frames, and takes device-side events (buttons,
// TF card, battery, power) on /device.
// Start: java -cp <classes and gson> standin.camera.CameraServer [port [camera.json]]
package standin.camera;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelveren.open.link.Link;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Protocol: {@code /<family>?op=<op>&...} (families session, menu, file, storage, record, capture,
 * mode, system, wifi, event, device) answers {@code {"state": <LinkCode.StateCode>, "data": ...}};
 * {@code /media/<storage>/<name>[/live]}, {@code /thumb/<storage>/<name>} and
 * {@code /live/<mode>} answer bytes.
 */
public class CameraServer {
    private final Camera camera;
    private final int requestedPort;
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    /** A camera in the state of the default table (camera.json) on {@code port} (0: any free). */
    public CameraServer(int port) throws IOException {
        this(port, loadTable(null));
    }

    public CameraServer(int port, JsonObject table) {
        this.requestedPort = port;
        this.camera = new Camera(table);
    }

    /**
     * Reads the initial camera table from {@code path}, else the system property
     * {@code camera.table}, else camera.json beside this class on the class path, else
     * stubs/standin/camera/camera.json under the working directory.
     */
    public static JsonObject loadTable(String path) throws IOException {
        if (path == null) {
            path = System.getProperty("camera.table");
        }
        InputStream in = path != null ? new FileInputStream(path) : CameraServer.class.getResourceAsStream("camera.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/standin/camera/camera.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** The camera itself, for driving device-side events from a test. */
    public Camera getCamera() {
        return camera;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            switch (parts[0]) {
                case "media":
                case "thumb":
                    if (parts.length < 3) {
                        sendStatus(ex, 404);
                        return;
                    }
                    byte[] content = camera.content(toInt(parts[1], -1), parts[2],
                            parts.length > 3 && "live".equals(parts[3]), "thumb".equals(parts[0]));
                    if (content == null) {
                        sendStatus(ex, 404);
                    } else {
                        sendBytes(ex, content, parts[0].equals("media") && parts[2].endsWith(".MP4")
                                || parts.length > 3 ? "video/mp4" : "image/jpeg");
                    }
                    return;
                case "live":
                    byte[] frame = parts.length > 1 ? camera.liveFrame(toInt(parts[1], -1)) : null;
                    if (frame == null) {
                        sendStatus(ex, 404);
                    } else {
                        sendBytes(ex, frame, "image/jpeg");
                    }
                    return;
                default:
                    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                    Camera.Reply reply = command(parts[0], q.getOrDefault("op", ""), q, ex);
                    if (reply == null) {
                        sendStatus(ex, 404);
                        return;
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("state", reply.state);
                    out.add("data", reply.data == null ? JsonNull.INSTANCE : gson.toJsonTree(reply.data));
                    byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    ex.sendResponseHeaders(200, body.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(body);
                    }
            }
        } catch (InterruptedException e) {
            sendStatus(ex, 503);
        } catch (RuntimeException e) {
            sendStatus(ex, 400);
        } finally {
            ex.close();
        }
    }

    private Camera.Reply command(String family, String op, Map<String, String> q, HttpExchange ex)
            throws IOException, InterruptedException {
        if (camera.isPoweredOff() && !"event".equals(family)) {
            return null;
        }
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
        switch (family + "/" + op) {
            case "session/connect": return camera.connect();
            case "session/disconnect": return camera.disconnect();
            case "session/heartbeat": return camera.heartbeat();
            case "menu/list": return camera.menus();
            case "menu/set": return camera.setMenu(toInt(q.get("cmd"), 0), q.get("value"));
            case "menu/pirInterval": return camera.setPirInterval(toInt(q.get("seconds"), -1));
            case "menu/pirPeriod": return camera.setPirPeriod(toInt(q.get("index"), -1), q.get("start"), q.get("end"));
            case "file/list": return camera.fileList(toInt(q.get("dir"), 0), toInt(q.get("start"), 0),
                    toInt(q.get("count"), 0), base);
            case "file/dirs": return camera.dirs();
            case "file/gps": return camera.gps(q.get("name"));
            case "file/copy": return camera.copy(q.get("name"));
            case "file/copyProgress": return camera.copyProgress();
            case "file/copyState": return camera.copyState();
            case "file/delete": return camera.delete(q.get("name"));
            case "storage/space": return camera.space(toInt(q.get("id"), -1));
            case "storage/select": return camera.select(toInt(q.get("id"), -1));
            case "storage/format": return camera.format(toInt(q.get("id"), -1));
            case "storage/external": return camera.externalState();
            case "mode/streams": return camera.streams(base);
            case "mode/get": return camera.workMode();
            case "mode/set": return camera.setWorkMode(toInt(q.get("mode"), -1));
            case "record/state": return camera.recordState();
            case "record/time": return camera.recordTime();
            case "record/set": return camera.setRecord(toInt(q.get("state"), -1));
            case "capture/photo": return camera.takePhoto();
            case "capture/snapshot": return camera.snapshot();
            case "system/battery": return camera.battery();
            case "system/version": return camera.version(toInt(q.get("type"), -1));
            case "system/time": return camera.timeSync(Long.parseLong(q.get("time")));
            case "system/reset": return camera.reset();
            case "system/upload": return camera.upload(toInt(q.get("type"), -1), q.get("name"), ex.getRequestBody().readAllBytes());
            case "system/update": return camera.update(toInt(q.get("type"), -1), q.get("name"));
            case "wifi/ssid": return camera.ssid();
            case "wifi/password": return camera.password();
            case "wifi/setSsid": return camera.setSsid(q.get("value"));
            case "wifi/setPassword": return camera.setPassword(q.get("value"));
            case "event/poll": return camera.events(Long.parseLong(q.getOrDefault("after", "0")),
                    Math.min(10000, Long.parseLong(q.getOrDefault("wait", "0"))));
            case "device/record": return camera.pressRecord();
            case "device/shutter": return camera.pressShutter();
            case "device/mode": return camera.switchMode(toInt(q.get("mode"), -1));
            case "device/cardIn": return camera.insertCard();
            case "device/cardOut": return camera.removeCard();
            case "device/battery": return camera.setBattery(toInt(q.get("level"), 0), "true".equals(q.get("charging")));
            case "device/poweroff": {
                Camera.Reply r = camera.powerOff();
                Thread t = new Thread(() -> {
                    try {
                        Thread.sleep(1500); // lets connected clients collect the power-off event
                    } catch (InterruptedException ignored) {
                        return;
                    }
                    stop();
                }, "camera-poweroff");
                t.setDaemon(true);
                t.start();
                return r;
            }
            default: return null;
        }
    }

    /** Sends the bytes, or the part a "Range: bytes=a-b" header asks for (206). */
    private static void sendBytes(HttpExchange ex, byte[] data, String type) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        long len = data.length;
        long start = 0;
        long end = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, len - Long.parseLong(spec.substring(1)));
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
                if (start >= len || start > end) {
                    h.set("Content-Range", "bytes */" + len);
                    sendStatus(ex, 416);
                    return;
                }
                status = 206;
                h.set("Content-Range", "bytes " + start + "-" + end + "/" + len);
            } catch (NumberFormatException e) {
                start = 0;
                end = len - 1;
            }
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(end - start + 1));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, end - start + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, (int) start, (int) (end - start + 1));
        }
    }

    private static void sendStatus(HttpExchange ex, int status) throws IOException {
        ex.sendResponseHeaders(status, -1);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Runs the camera until the process ends: {@code [port (default 8192) [table.json]]}. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Link.DEFAULT_PORT;
        CameraServer server = new CameraServer(port, loadTable(args.length > 1 ? args[1] : null));
        server.start();
        System.out.println("camera stand-in on http://127.0.0.1:" + server.getPort() + "/");
        while (server.isRunning()) { // until powered off (/device?op=poweroff) or killed
            Thread.sleep(500);
        }
    }

    private synchronized boolean isRunning() {
        return server != null;
    }
}
