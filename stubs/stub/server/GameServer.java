package stub.server;

import com.telvonix.sdk.TPFSdk;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the game's servers (the proxy, login, pay and data hosts of the config), which are not available
 * here: one small HTTP/1.1 server (JDK sockets) on the host and port of the config's tpf_proxy_host (the shipped
 * config names the same loopback address and port for every host), started once per JVM by {@link #start()}. Each
 * area installs its endpoints and keeps its state in memory: {@link ProxyApi} (/jsonMsgCheckSign), {@link PayApi}
 * (single pay), {@link DataApi} (events), {@link OfficialApi} (/httpForward/official/...), {@link AccountApi} (close /
 * revoke account). Every answer is computed from the request and that state.
 */
public final class GameServer {

    /** One endpoint. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** A received request; query values are percent-decoded ('+' stays '+'), a bare name has the value "". */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;
        public final String remote;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers,
                String body, String remote) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.remote = remote;
        }

        /** First value of a header (case-insensitive), or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** An answer: HTTP status and a JSON body. */
    public static final class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(String body) {
            return new Reply(200, body);
        }
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "GameServer-worker");
        t.setDaemon(true);
        return t;
    });

    private static GameServer server;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = Collections.synchronizedMap(new LinkedHashMap<String, Route>());

    private GameServer() {
    }

    /** Starts the server once per JVM (later calls return the running one) with every area installed. */
    public static synchronized GameServer start() {
        if (server == null) {
            URI uri = URI.create(config("tpf_proxy_host"));
            GameServer s = new GameServer();
            ProxyApi.install(s);
            PayApi.install(s);
            DataApi.install(s);
            OfficialApi.install(s);
            AccountApi.install(s);
            try {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 50);
                Thread accept = new Thread(() -> {
                    while (true) {
                        try {
                            Socket client = socket.accept();
                            WORKERS.execute(() -> s.serve(client));
                        } catch (IOException e) {
                            return;
                        }
                    }
                }, "GameServer");
                accept.setDaemon(true);
                accept.start();
            } catch (IOException e) {
                throw new IllegalStateException("GameServer cannot listen on " + uri, e);
            }
            server = s;
        }
        return server;
    }

    /** A value of the SDK's config (assets/tpf_sdk_config.json), "" when absent. */
    public static String config(String key) {
        String value = TPFSdk.getInstance().getTpfSdkConfigParam(key);
        return value == null ? "" : value;
    }

    /** Answers requests for exactly this path. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers requests whose path starts with the prefix (when no exact route matches). */
    public void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        String best = null;
        synchronized (prefixRoutes) {
            for (String prefix : prefixRoutes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            return best == null ? null : prefixRoutes.get(best);
        }
    }

    /**
     * One HTTP/1.1 exchange per connection (the answer closes it). The request line is taken as sent: the JDK's
     * HttpServer refuses the '{' and '}' that the pay client leaves unencoded in its query values.
     */
    private void serve(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            String[] requestLine = readLine(in).split(" ");
            Map<String, List<String>> headers = new LinkedHashMap<>();
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
                if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) {
                    throw new EOFException();
                }
                n += r;
            }
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Reply reply;
            try {
                Request request = new Request(requestLine[0], path, parseQuery(q < 0 ? null : target.substring(q + 1)),
                        headers, new String(body, StandardCharsets.UTF_8), c.getInetAddress().getHostAddress());
                Route route = find(path);
                reply = route == null ? new Reply(404, "{\"code\":404,\"msg\":\"no such path " + path + "\"}")
                        : route.handle(request);
            } catch (Exception e) {
                reply = new Reply(500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
            }
            System.out.println("GameServer " + requestLine[0] + " " + path + " -> " + reply.status);
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 " + reply.status + " " + (reply.status < 400 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            System.out.println("GameServer bad request: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    /** MD5 of the UTF-8 text as upper-case hex, as the client's EncryptUtils computes it. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
