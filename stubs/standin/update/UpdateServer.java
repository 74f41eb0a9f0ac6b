// Stand-in for the app's update server (the maker's server is not reachable): answers
// GET <base>/app_base/api/v1/platforms/1/apps/DX Ultra/versions/newest, the request of
// main/service/UpdateService, with the newest-version JSON it was given, on 127.0.0.1.
// Start: java -cp <classes> standin.update.UpdateServer <port> <newest.json | JSON text>
package standin.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A plain HTTP/1.1 server on a loopback ServerSocket. The request line is read by hand because
 * UpdateService asks for a path holding a raw space ("DX Ultra"), which the JDK's HttpServer
 * rejects; anything between the method and the last " HTTP/" is taken as the path, percent
 * escapes decoded and repeated slashes folded.
 */
public class UpdateServer {
    /** The path UpdateService asks for, after its base URL. */
    public static final String NEWEST_PATH = "/app_base/api/v1/platforms/1/apps/DX Ultra/versions/newest";

    private final int requestedPort;
    private volatile String newestJson;
    private ServerSocket socket;
    private Thread thread;

    public UpdateServer(int port, String newestJson) {
        this.requestedPort = port;
        this.newestJson = newestJson;
    }

    /** Replaces the JSON served as the newest version. */
    public void setNewestJson(String json) {
        newestJson = json;
    }

    public synchronized void start() throws IOException {
        socket = new ServerSocket(requestedPort, 16, InetAddress.getLoopbackAddress());
        ServerSocket s = socket;
        thread = new Thread(() -> {
            while (!s.isClosed()) {
                try (Socket client = s.accept()) {
                    serve(client);
                } catch (IOException e) {
                    // closed by stop(), or one bad client: keep serving until closed
                }
            }
        }, "update-server");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }

    public synchronized int getPort() {
        return socket.getLocalPort();
    }

    /** The base URL to give UpdateService. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void serve(Socket client) throws IOException {
        client.setSoTimeout(5000);
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        String line;
        do {
            line = readLine(in); // headers are not needed
        } while (line != null && !line.isEmpty());
        int space = requestLine == null ? -1 : requestLine.indexOf(' ');
        int version = requestLine == null ? -1 : requestLine.lastIndexOf(" HTTP/");
        int status = 400;
        byte[] body = new byte[0];
        if (space > 0 && version > space) {
            String method = requestLine.substring(0, space);
            String target = requestLine.substring(space + 1, version);
            int q = target.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
                    StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            if (!"GET".equals(method)) {
                status = 405;
            } else if (NEWEST_PATH.equals(path)) {
                status = 200;
                body = newestJson.getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
            }
        }
        OutputStream out = client.getOutputStream();
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                buf.write(c);
            }
        }
        return c == -1 && buf.size() == 0 ? null : buf.toString(StandardCharsets.UTF_8);
    }

    /** {@code <port> <file with the newest-version JSON, or the JSON itself>}. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = Integer.parseInt(args[0]);
        String json = args[1].trim().startsWith("{") ? args[1]
                : new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        UpdateServer server = new UpdateServer(port, json);
        server.start();
        System.out.println("update server stand-in on " + server.getBaseUrl());
        Thread.currentThread().join(); // serve until the process is ended
    }
}
