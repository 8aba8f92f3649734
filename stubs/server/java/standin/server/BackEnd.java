// Stand-in for the app's HTTP back end, written for this project: one small local server holding its state in
// memory, seeded from stubs/server/seed.json. The app's HTTP stand-ins reach it through standin.LocalHosts.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The server. A request is routed by its path: /img/NAME.png gives a generated picture, /page/... an HTML page
 * made from the state, and any other path goes to the endpoint named by its last two segments (e.g.
 * "portal/appGetMenus") or, failing that, its last one (e.g. "getappactivitylist"). Endpoints answer
 * {"code":0,"msg":"成功","data":...}; a refused call answers its own code and msg; an unknown path gets a 404.
 */
public final class BackEnd {

    /** One endpoint: reads the request, works on the state and returns the answer's "data". */
    public interface Endpoint {
        JsonElement handle(ApiRequest request);
    }

    /** An endpoint whose answer is its data alone; a refused call gets HTTP 400 with {"code","msg"}. */
    public interface PlainEndpoint extends Endpoint {
    }

    /** The old app's protocols: the answer goes out as it is, not as "data" of {"code","msg","data"}. */
    public interface RawEndpoint extends PlainEndpoint {
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Supplier<String>> pages = new HashMap<>();
    private final Tunnel tunnel;

    private BackEnd(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(readSeed(), url);
        Endpoints.register(this, store);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "back-end");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        tunnel = new Tunnel(server.getAddress().getPort(), executor);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static BackEnd start(int port) {
        try {
            return new BackEnd(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:PORT, the value for the system property "hb.server". */
    public String url() {
        return url;
    }

    /** The port of the HTTPS side: an HTTP proxy for https URLs (see Tunnel). */
    public int tunnelPort() {
        return tunnel.port();
    }

    /** The key store of the HTTPS side's certificate; a client trusts it by taking this as its trust store. */
    public static String keyStore() {
        return Tunnel.keyStore().toString();
    }

    /** The password of {@link #keyStore()}. */
    public static String keyStorePassword() {
        return Tunnel.PASSWORD;
    }

    public void stop() {
        tunnel.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live state (the seed's tree); change it only while holding its lock. */
    public JsonObject state() {
        return store.data;
    }

    /** Adds or replaces the endpoint for a path ending such as "portal/appGetMenus" or "appgetunit". */
    public void on(String pathEnd, Endpoint endpoint) {
        endpoints.put(pathEnd, endpoint);
    }

    /** Adds or replaces the HTML page (made when asked, under the state's lock) for a path ending such as "download/secret.html". */
    public void onPage(String pathEnd, Supplier<String> page) {
        pages.put(pathEnd, page);
    }

    /** The endpoint for a path ending, as registered. */
    public Endpoint endpoint(String pathEnd) {
        return endpoints.get(pathEnd);
    }

    public static void main(String[] args) throws InterruptedException {
        BackEnd backEnd = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(backEnd.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", Png.picture(path.substring(5)));
                return;
            }
            if (path.startsWith("/files/")) { // an uploaded file (Store.files)
                ApiRequest.FilePart file;
                synchronized (store.data) {
                    file = store.files.get(path.substring(7));
                    if (file == null) { // a size the app asks for ("_700x", "_200"): the file as it is
                        file = store.files.get(path.substring(7).replaceFirst("_\\d+x?\\d*$", ""));
                    }
                }
                if (file != null) {
                    send(exchange, 200, file.contentType, file.bytes);
                    return;
                }
            }
            if (path.startsWith("/page/")) {
                String html;
                synchronized (store.data) {
                    html = store.page(path.substring(6));
                }
                if (html == null) {
                    sendJson(exchange, 404, reply(404, "没有这个页面：" + path, JsonNull.INSTANCE));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Supplier<String> page = findPage(path);
            if (page != null) {
                String html;
                synchronized (store.data) {
                    html = page.get();
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = find(path);
            if (endpoint == null) {
                sendJson(exchange, 404, reply(404, "没有这个接口：" + path, JsonNull.INSTANCE));
                return;
            }
            ApiRequest request = ApiRequest.read(exchange);
            JsonObject answer;
            try {
                JsonElement data;
                synchronized (store.data) {
                    data = endpoint.handle(request);
                }
                if (endpoint instanceof PlainEndpoint) {
                    send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = reply(0, "成功", data == null ? JsonNull.INSTANCE : data);
            } catch (ApiError refused) {
                answer = reply(refused.code, refused.getMessage(), JsonNull.INSTANCE);
                if (endpoint instanceof PlainEndpoint) {
                    answer.remove("data");
                    sendJson(exchange, 400, answer);
                    return;
                }
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, reply(500, "服务器错误：" + e, JsonNull.INSTANCE));
        } finally {
            exchange.close();
        }
    }

    private Endpoint find(String path) {
        String[] segments = path.replaceAll("/+$", "").split("/");
        int n = segments.length;
        if (n >= 2) {
            Endpoint endpoint = endpoints.get(segments[n - 2] + "/" + segments[n - 1]);
            if (endpoint != null) {
                return endpoint;
            }
        }
        return n >= 1 ? endpoints.get(segments[n - 1]) : null;
    }

    /** The page registered for the path's last two segments, else its last one (the root is ""). */
    private Supplier<String> findPage(String path) {
        String[] segments = path.replaceAll("/+$", "").split("/");
        int n = segments.length;
        Supplier<String> page = n >= 2 ? pages.get(segments[n - 2] + "/" + segments[n - 1]) : null;
        return page != null ? page : pages.get(segments[n - 1]);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    /** JSON answers carry an ETag, so OkGo's DEFAULT cache mode can get a 304 for an unchanged GET. */
    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        if (status == 200 && "GET".equals(exchange.getRequestMethod())
                && etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        send(exchange, status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The seed: the file named by system property "hb.seed", else stubs/server/seed.json here or above. */
    private static String readSeed() throws IOException {
        String named = System.getProperty("hb.seed");
        if (named != null && !named.isEmpty()) {
            return Files.readString(Paths.get(named));
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(seed)) {
                return Files.readString(seed);
            }
        }
        try (InputStream in = BackEnd.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found (set -Dhb.seed=PATH)");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
