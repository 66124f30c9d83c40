package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the school's backend server, which can't be had: a plain HTTP server on this
 * machine (127.0.0.1) that answers the app's API paths with the JSON its beans read, and serves
 * the /cweb/*.html pages and /files/* images. Its state lives in memory, seeded from the JSON files
 * in seed/ beside this folder's sources, each adding its top-level keys (see {@link Store}). Run it alone with
 * {@code java standin.backend.SchoolServer [port]}.
 */
public class SchoolServer {
    /**
     * One API path: takes the request, returns the object written back as JSON.
     */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /**
     * The parameters of a request: its query string and form body merged.
     */
    public static class Request {
        public final String method;
        public final Map<String, String> params;
        /**
         * The raw body and its Content-Type (multipart uploads are read from them).
         */
        public byte[] body = new byte[0];
        public String type = "";

        Request(String method, Map<String, String> params) {
            this.method = method;
            this.params = params;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    static final File HOME = new File(System.getProperty("standin.home", "stubs/backend"));
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public Store store;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    private SchoolServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        reset();
        registerApis();
    }

    /**
     * Starts a server on the port (0 picks a free one).
     */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(port);
        s.server.start();
        return s;
    }

    /**
     * Each class of this package whose name ends in "Api" answers one part of the API: its static
     * register(SchoolServer) adds its routes.
     */
    private void registerApis() throws IOException {
        try {
            File dir = new File(SchoolServer.class.getResource("SchoolServer.class").toURI()).getParentFile();
            for (String name : dir.list()) {
                if (name.endsWith("Api.class")) {
                    Class.forName("standin.backend." + name.substring(0, name.length() - 6))
                            .getDeclaredMethod("register", SchoolServer.class).invoke(null, this);
                }
            }
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Forgets every change and session: the state is the seed again.
     */
    public void reset() throws IOException {
        JsonObject seed = new JsonObject();
        File[] files = new File(HOME, "seed").listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            part.entrySet().forEach(e -> seed.add(e.getKey(), e.getValue()));
        }
        store = new Store(seed);
        store.origin = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The server's origin, as the app's "toparent.server" setting takes it.
     */
    public String origin() {
        return store.origin;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Repeated slashes read as one, as a web server does ("//cweb/x" is no host "cweb").
        String path = URI.create(exchange.getRequestURI().toString().replaceFirst("^/+", "/")).getPath().replaceAll("/+", "/").substring(1);
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Route route = routes.get(path);
            int slash = path.lastIndexOf('/');
            if (route == null && slash > 0) {
                // A path ending in a variable (as redirectUrl/{rule}) is registered as ".../*";
                // its last part is the parameter "*".
                route = routes.get(path.substring(0, slash) + "/*");
                params.put("*", path.substring(slash + 1));
            }
            if (route != null) {
                Request request = new Request(exchange.getRequestMethod(), params);
                request.body = body;
                request.type = type == null ? "" : type;
                Object result = route.handle(request);
                if (result instanceof byte[]) {
                    send(exchange, 200, path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream", (byte[]) result);
                    return;
                }
                send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(HOME, path);
            if ((path.startsWith("cweb/") || path.startsWith("files/")) && file.isFile()) {
                send(exchange, 200, path.endsWith(".html") ? "text/html;charset=utf-8" : "image/png", Files.readAllBytes(file.toPath()));
                return;
            }
            send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A JSON object with result and msg, the envelope most answers share.
     */
    static JsonObject result(boolean result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in school server at " + s.origin());
    }
}
