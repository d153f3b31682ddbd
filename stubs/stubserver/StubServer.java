// Stand-in for the app's own server: one in-process HTTP server on a free loopback port, its state
// in memory, seeded from the .json files beside this one (each file's top-level keys are tables:
// arrays of records). It serves the sname interface (HttpHelper and httpInterfaceRequest, reply
// {code,msg,data}; KuaidiApi, reply {"response":{"body":{...}}}) as a JSON POST to "/", and the
// Retrofit API as a form POST to its path (reply {code,msg,data,sname}). Each area's requests are in
// a class named *Requests (a Registrar) beside this one, found by its file name.
// start() points the app at it through the system property skuaidi.server.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {

    /** One request: its parameters (JSON body or form fields), the session it came with. */
    public static class Request {
        public final JSONObject params;
        public final String session;
        public final StubServer server;

        Request(JSONObject params, String session, StubServer server) {
            this.params = params;
            this.session = session;
            this.server = server;
        }

        /** The logged-in user of this request's session, or null. */
        public JSONObject user() {
            String phone = server.sessions.get(session);
            return phone == null ? null : server.find("users", "phone", phone);
        }
    }

    public interface Handler {
        JSONObject handle(Request request);
    }

    /** Registers requests with sname(...) and path(...); one class per area, named *Requests. */
    public interface Registrar {
        void register(StubServer server);
    }

    private static final Path DIR = Paths.get("stubs/stubserver");

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> snames = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private final Map<String, Function<String, byte[]>> files = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** The stored state: one JSON array of records per table, as in the .json files. */
    public JSONObject db;

    /**
     * Starts the server once and points the app at it; every call starts again from the seed, with
     * only the requests of the *Requests classes.
     */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        instance.reset();
        System.setProperty("skuaidi.server", instance.url());
        return instance;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private static List<Path> files(String suffix) throws IOException {
        try (Stream<Path> files = Files.list(DIR)) {
            return files.filter(f -> f.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /** Back to the seed (every table of every .json file here) and the registered requests, no sessions. */
    public synchronized void reset() throws IOException {
        db = new JSONObject();
        for (Path file : files(".json")) {
            db.putAll(JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
        }
        sessions.clear();
        snames.clear();
        paths.clear();
        files.clear();
        for (Path file : files("Requests.java")) {
            String name = file.getFileName().toString();
            try {
                ((Registrar) Class.forName("stubserver." + name.substring(0, name.length() - 5))
                        .getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public synchronized void sname(String sname, Handler handler) {
        snames.put(sname, handler);
    }

    public synchronized void path(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** Answers a GET under the path prefix with the bytes the function gives for the rest of the path (null: 404). */
    public synchronized void file(String prefix, Function<String, byte[]> file) {
        files.put(prefix, file);
    }

    /** Makes a new session for the user with this phone number. */
    public synchronized String login(String phone) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, phone);
        return session;
    }

    /** The first record of a table whose field has this value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : db.getJSONArray(table)) {
            JSONObject record = (JSONObject) o;
            if (String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    /** Reply of the sname interface and, with sname, of the Retrofit API. */
    public static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** Reply of the old (KuaidiApi) interface. */
    public static JSONObject old(JSONObject body) {
        return new JSONObject().fluentPut("response", new JSONObject().fluentPut("body", body));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = null;
            synchronized (this) {
                for (Map.Entry<String, Function<String, byte[]>> entry : files.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        file = entry.getValue().apply(path.substring(entry.getKey().length()));
                    }
                }
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (file != null && range != null) { // "bytes=start-end", as the recording downloader asks
                String[] ends = range.substring("bytes=".length()).split("-");
                file = Arrays.copyOfRange(file, Integer.parseInt(ends[0]), Math.min(file.length, Integer.parseInt(ends[1]) + 1));
            }
            exchange.sendResponseHeaders(file == null ? 404 : range == null ? 200 : 206, file == null ? -1 : file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file == null ? new byte[0] : file);
            }
            return;
        }
        JSONObject params;
        if (path.isEmpty()) {
            params = JSON.parseObject(body);
        } else {
            params = new JSONObject();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String name = path.isEmpty() ? params.getString("sname") : path;
        byte[] out;
        int status = 200;
        try {
            JSONObject reply;
            synchronized (this) {
                Handler handler = (path.isEmpty() ? snames : paths).get(name);
                reply = handler == null ? null
                        : handler.handle(new Request(params, exchange.getRequestHeaders().getFirst("session_id"), this));
            }
            if (reply == null) {
                status = 404;
                out = ("no request " + name).getBytes(StandardCharsets.UTF_8);
            } else {
                if (!path.isEmpty()) {
                    reply.put("sname", path);
                }
                out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
