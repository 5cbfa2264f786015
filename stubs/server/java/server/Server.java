package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stands in for the app's backend (not in the tree): a small HTTP server on 127.0.0.1 that keeps
 * its state in memory, seeded from the JSON files in stubs/server/data, and computes each reply
 * from that state and the request.
 *
 * How the stand-in is put together (add a path without touching the core):
 * - Core: Server (HTTP, routing, the {"status","msg","data"} envelope), Call (one API request:
 *   JSON body, fields, token check), State (tables seeded from data/*.json, sessions, SMS codes,
 *   uploaded files), Json (small helpers for rows).
 * - Areas: one class per area in package server that implements {@link Area}; it is found on the
 *   class path at start (no list to edit) and registers its paths in register(Server):
 *   {@code s.api("/web/admin/api/...", new Server.Handler() {...})} for app calls (POSTed JSON,
 *   reply data is what the handler returns; {@code throw Call.refuse("msg")} gives status "0",
 *   {@code c.user()} checks Token/UserId and gives status "-1" when unknown or expired), and
 *   {@code s.raw(..)}/{@code s.rawPrefix(..)} for anything else (web pages, pictures, upload).
 *   Two areas registering one path stop the start with an error.
 * - Seed: one JSON file per area in stubs/server/data, an object of tables (name -> array of
 *   rows, rows use the field names of the app's beans). A table name may appear in one file only.
 *   Pictures in the data are file names (or comma lists of them) served under /upfiles/; a link in
 *   the data is a path on this server (a reply that hands it out prefixes c.server().url()).
 *
 * Settings: port (argument of start/main, or -Dserver.port; 0 = a free port) and the data folder
 * (-Dserver.data, default stubs/server/data). Tests: Server.start(0), url(), reset(), stop().
 */
public final class Server {

    /** An app call: gets the parsed request, returns the reply's data (a JsonElement or a bean-like object). */
    public interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** Any other path: writes its own reply. */
    public interface Raw {
        void handle(HttpExchange ex, Server s) throws IOException;
    }

    public static final String ICON_PATH = "/upfiles/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Map<String, Handler> apis = new HashMap<String, Handler>();
    private final Map<String, Raw> raws = new HashMap<String, Raw>();
    private final Map<String, Raw> prefixes = new LinkedHashMap<String, Raw>();
    private final Set<String> claimed = new HashSet<String>();
    private final File dataDir;
    private final State state;
    private HttpServer http;
    private ExecutorService executor;

    private Server(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.state = new State();
        state.load(dataDir);
        for (Area area : findAreas()) {
            area.register(this);
        }
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) with the seed from the data folder. */
    public static Server start(int port) throws IOException {
        Server s = new Server(dataDir());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "server-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        s.http.setExecutor(s.executor);
        final Server self = s;
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                self.dispatch(ex);
            }
        });
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        Server s = start(port);
        System.out.println("Server stand-in at " + s.url() + " (pictures " + s.iconUrl() + ", upload " + s.url() + "/)");
        new CountDownLatch(1).await();
    }

    /** Base address, e.g. http://127.0.0.1:8080 (the app's URL_ADDRESS). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Where pictures are served (the app's URL_ICON_ADDRESS): url() + "/upfiles/". */
    public String iconUrl() {
        return url() + ICON_PATH;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seed: tables reloaded; sessions, SMS codes and uploaded files dropped. */
    public void reset() throws IOException {
        synchronized (state) {
            state.load(dataDir);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The live state, for areas and for tests that look at what a screen changed; lock it while reading. */
    public State state() {
        return state;
    }

    /** The SMS code last sent to a phone (what the user would read on the phone), or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCode(phone);
        }
    }

    // ---- registry ----

    public void api(String path, Handler h) {
        claim(path);
        apis.put(path, h);
    }

    public void raw(String path, Raw r) {
        claim(path);
        raws.put(path, r);
    }

    /** Every path that starts with prefix, e.g. "/upfiles/". */
    public void rawPrefix(String prefix, Raw r) {
        claim(prefix + "*");
        prefixes.put(prefix, r);
    }

    private void claim(String key) {
        if (!claimed.add(key)) {
            throw new IllegalStateException("path registered twice: " + key);
        }
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = apis.get(path);
            if (h != null) {
                serveApi(ex, path, h);
                return;
            }
            Raw r = raws.get(path);
            if (r == null) {
                String best = null;
                for (String p : prefixes.keySet()) {
                    if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                        best = p;
                    }
                }
                r = best == null ? null : prefixes.get(best);
            }
            if (r == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (state) {
                r.handle(ex, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path, Handler h) throws Exception {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            body = null;
        }
        JsonObject reply = new JsonObject();
        String json;
        synchronized (state) {
            if (body == null) {
                reply.addProperty("status", "0");
                reply.addProperty("msg", "请求格式错误");
                reply.add("data", JsonNull.INSTANCE);
            } else {
                try {
                    Object data = h.handle(new Call(this, path, body));
                    reply.addProperty("status", "1");
                    reply.addProperty("msg", "");
                    reply.add("data", data == null ? JsonNull.INSTANCE : Json.element(data));
                } catch (Call.Refused e) {
                    reply.addProperty("status", e.status);
                    reply.addProperty("msg", e.getMessage());
                    reply.add("data", JsonNull.INSTANCE);
                }
            }
            // written while the state is locked: data may hold live rows
            json = GSON.toJson(reply);
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a whole reply. */
    public static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The query string of a request as a map (values URL-decoded; the last one wins). */
    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<String, String>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a broken pair is left out
            }
        }
        return map;
    }

    // ---- setup ----

    private static File dataDir() {
        File dir = new File(System.getProperty("server.data", "stubs/server/data"));
        if (!dir.isDirectory()) {
            throw new IllegalStateException("seed folder not found: " + dir.getAbsolutePath() + " (set -Dserver.data)");
        }
        return dir;
    }

    /** Every non-abstract class of this package that implements Area, in name order. */
    private static List<Area> findAreas() throws IOException {
        List<String> names = new ArrayList<String>();
        String pkg = Server.class.getPackage().getName().replace('.', '/');
        URL self = Server.class.getClassLoader().getResource(pkg + "/Server.class");
        if (self == null) {
            throw new IOException("cannot find " + pkg + "/Server.class on the class path");
        }
        if ("file".equals(self.getProtocol())) {
            File dir;
            try {
                dir = new File(self.toURI()).getParentFile();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            String[] files = dir.list();
            for (String f : files == null ? new String[0] : files) {
                if (f.endsWith(".class") && !f.contains("$")) {
                    names.add(f.substring(0, f.length() - 6));
                }
            }
        } else {
            // jar:file:/path/to.jar!/server/Server.class
            String s = self.getPath();
            JarFile jar = new JarFile(URLDecoder.decode(s.substring("file:".length(), s.indexOf("!/")), "UTF-8"));
            try {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.startsWith(pkg + "/") && n.endsWith(".class") && !n.contains("$")
                            && n.indexOf('/', pkg.length() + 1) < 0) {
                        names.add(n.substring(pkg.length() + 1, n.length() - 6));
                    }
                }
            } finally {
                jar.close();
            }
        }
        Collections.sort(names);
        List<Area> areas = new ArrayList<Area>();
        for (String n : names) {
            try {
                Class<?> c = Class.forName(Server.class.getPackage().getName() + "." + n, true, Server.class.getClassLoader());
                if (Area.class.isAssignableFrom(c) && !c.isInterface() && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    areas.add((Area) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load area " + n, e);
            }
        }
        return areas;
    }
}
