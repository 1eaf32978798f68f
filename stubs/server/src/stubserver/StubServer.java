// The backend stand-in: one small HTTP (port 80) and HTTPS (port 443) server on 127.0.0.1 that plays
// every host the app calls (the build maps those hosts to this machine, see stubs/server/hosts).
// Its in-memory store is loaded from the seed files in stubs/server/seed/ (one per area); every answer is computed from the store
// and every write changes it. The endpoints of each area are registered by the *Api classes beside it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The stand-in's folder: seed/ holds the seed data, files/ the files it serves (EPUBs, images). */
    public static final Path HOME = Paths.get(System.getProperty("stub.home", "stubs/server"));
    /** The loopback address the app's hosts resolve to (build/prepare.sh writes the hosts file). */
    static final String IP = System.getProperty("stub.ip", "127.0.0.1");
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer running;

    /** The store: the seed's collections, changed by the writes. */
    public JsonObject store;
    /** Files uploaded or served, by the path they are served under. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Issued tokens and the user each stands for. */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    /** Host and path of every request over plain HTTP. */
    public final List<String> plain = new ArrayList<>();
    /** A test's answer for the next request to a path (e.g. fail(500, null)), used once instead of the endpoint's. */
    public final Map<String, Object> answerNext = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private Runnable stopper;
    private HttpsServer https;

    /**
     * Starts the stand-in once in this sandbox, or resets the running one to the seed; it listens
     * again when another sandbox has taken the ports since.
     */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer s = new StubServer();
            s.reset();
            StartApi.register(s);
            LoginApi.register(s);
            TeacherLoginApi.register(s);
            ShelfApi.register(s);
            BookApi.register(s);
            ReaderApi.register(s);
            QuizApi.register(s);
            TeacherTaskApi.register(s);
            IdeaApi.register(s);
            ProfileApi.register(s);
            WebApi.register(s);
            running = s;
        } else {
            running.reset();
        }
        if (running.stopper == null || System.getProperties().get("stubserver.stop") != running.stopper) {
            running.listen();
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in listening on 127.0.0.1:80 and :443");
    }

    /** Reloads the seed data, forgetting every write and token. */
    public synchronized void reset() throws IOException {
        store = new JsonObject();
        try (java.util.stream.Stream<Path> seeds = Files.list(HOME.resolve("seed"))) {
            for (Path p : (Iterable<Path>) seeds.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) store.add(e.getKey(), e.getValue());
            }
        }
        files.clear();
        tokens.clear();
        plain.clear();
        answerNext.clear();
        com.alipay.sdk.app.PayTask.answerNextWith(null); // a paid answer set by an earlier test is not used
    }

    private void listen() throws Exception {
        // Each Robolectric sandbox loads this class anew: the stand-in of an earlier sandbox gives way.
        Object previous = System.getProperties().get("stubserver.stop");
        if (previous instanceof Runnable) ((Runnable) previous).run();
        stopper = () -> {
            http.stop(0);
            if (https != null) https.stop(0);
        };
        System.getProperties().put("stubserver.stop", stopper);
        http = HttpServer.create(new InetSocketAddress(IP, 80), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        String ks = System.getProperty("javax.net.ssl.trustStore");
        if (ks != null) {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(IP, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
        }
    }

    // ---- routing ----

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, Pattern path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    /**
     * Adds an endpoint. host may be null (any host); path may hold {name} parts, read with req.path(name).
     * The handler returns what is sent as JSON (a String or byte[] is sent as it is).
     */
    public void on(String method, String host, String path, Handler handler) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuffer re = new StringBuffer();
        while (m.find()) m.appendReplacement(re, "(?<" + m.group(1) + ">[^/]+)");
        m.appendTail(re);
        routes.add(new Route(method, host, Pattern.compile(re.toString()), handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(this, ex);
            Object out = null;
            boolean found = false;
            synchronized (this) {
                String path = ex.getRequestURI().getPath();
                if (!(ex instanceof HttpsExchange)) plain.add(req.host + path);
                out = answerNext.remove(path);
                found = out != null;
                for (Route r : routes) {
                    if (found) break;
                    if (!r.method.equals(ex.getRequestMethod())) continue;
                    if (r.host != null && !r.host.equals(req.host)) continue;
                    Matcher m = r.path.matcher(path);
                    if (!m.matches()) continue;
                    req.matcher = m;
                    found = true;
                    try {
                        out = r.handler.handle(req);
                    } catch (Unauthorized u) {
                        out = fail(1301, "登录已过期，请重新登录");
                    }
                    break;
                }
            }
            if (!found) {
                send(ex, 404, "text/plain", ("no stand-in for " + ex.getRequestMethod() + " " + req.host + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- answers ----

    /** The app's envelope for a success: {code:200, msg, data}. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** The envelope for a refusal, with the message the app shows. */
    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- store helpers ----

    public JsonArray list(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    /** The first object of a collection whose field equals the value (compared as strings), or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** All objects of a collection whose field equals the value. */
    public List<JsonObject> filter(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** Removes the objects whose field equals the value; answers whether any was removed. */
    public boolean remove(String name, String field, String value) {
        JsonArray a = list(name);
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                a.remove(i);
                any = true;
            }
        }
        return any;
    }

    /** A new id for a collection: one more than the largest numeric "id" in it. */
    public String nextId(String name) {
        long max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) {
                try {
                    max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /** A file uploaded since, or one under stubs/server/files; anything else is not found. */
    public byte[] file(String name) throws IOException {
        byte[] kept = files.get(name);
        if (kept != null) return kept;
        Path p = HOME.resolve("files").resolve(name).normalize();
        if (!p.startsWith(HOME.resolve("files").normalize()) || !Files.isRegularFile(p)) throw new java.io.FileNotFoundException(name);
        return Files.readAllBytes(p);
    }

    /** A date "yyyy-MM-dd", or a number of days from today ("+7", "-3"), as the seed's tasks give them. */
    public static java.time.LocalDate day(String v) {
        return v.startsWith("+") || v.startsWith("-") ? java.time.LocalDate.now().plusDays(Long.parseLong(v)) : java.time.LocalDate.parse(v);
    }

    /** Issues a token for a user: a JWT whose claims uid and roleType the app decodes. */
    public String issueToken(String uid, String roleType) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", uid);
        claims.addProperty("roleType", roleType);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("n", tokens.size());
        String head = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        String jwt = head + "." + body + ".stub";
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("roleType", roleType);
        tokens.put(jwt, user);
        return jwt;
    }

    public static final class Unauthorized extends RuntimeException {
    }

    /** Reads a whole stream. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
