// Stand-in for the app's backend (stubs/): a small working replacement of the REST server that
// dao.Urls / constant.Urls name, and of the Qiniu form-upload host. JDK HttpServer plus Gson on
// loopback; data lives in memory, seeded from seed.json, and every request reads and changes it.
package com.solsaro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.zip.CRC32;

/**
 * The stand-in server. {@link #start(int)} seeds the data and listens on 127.0.0.1:port; the
 * app's base address setting points at it ("http://127.0.0.1:18080/" by default), and so does
 * its Qiniu upload host. Requests carry "Authorization: Bearer &lt;token&gt;" from the login answer.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18080;
    /** System property naming the seed file; default stubs/com/solsaro/stubserver/seed.json. */
    public static final String SEED_PROPERTY = "stubserver.seed";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Thrown by a handler to answer with an error code and a message. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What one request brings to a handler. */
    static class Req {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject me;

        String p(String name) {
            return params.get(name);
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String str(String name) {
            return StubServer.str(obj(), name);
        }
    }

    /** A handler answer that is a web page rather than JSON. */
    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }

        int literals() {
            int n = 0;
            for (String s : parts) {
                if (!s.startsWith("{")) n++;
            }
            return n;
        }
    }

    // ---------------------------------------------------------------- state

    /** Collections keyed by type ("persons", "circles", ...), each an ordered map by _id. */
    final Map<String, Map<String, JsonObject>> data = new ConcurrentHashMap<>();
    /** Login tokens to person ids. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Verification codes sent by "SMS", by mobile number. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Uploaded files by key. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Blocks of resumable uploads in progress, by context. */
    final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    /** Upload tokens handed out by the CDN token call. */
    final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    JsonObject app = new JsonObject();

    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ServerSocket uploadSocket;
    private ExecutorService executor;
    private int port;
    private int nextId = 1;

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.port = s.server.getAddress().getPort();
            s.load(seedJson().replace("{base}", s.getBaseUrl()));
            PeopleRoutes people = new PeopleRoutes(s);
            people.register();
            people.createChatGroups();
            new FeedRoutes(s, people).register();
            new MessageRoutes(s, people).register();
            s.server.createContext("/", s::exchange);
            s.executor = Executors.newFixedThreadPool(4);
            s.server.setExecutor(s.executor);
            s.server.start();
            s.serveUploads(s.port + 1);
        } catch (IOException e) {
            throw new RuntimeException("stub server failed to start on port " + port, e);
        }
        return s;
    }

    public void stop() {
        if (server != null) server.stop(0);
        try {
            if (uploadSocket != null) uploadSocket.close();
        } catch (IOException ignored) {
        }
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    /** The base address the app should use, e.g. "http://127.0.0.1:18080/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The last verification code "sent" to a mobile number (for tests; the console shows it too). */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub server listening on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    private static String seedJson() throws IOException {
        String path = System.getProperty(SEED_PROPERTY, "stubs/com/solsaro/stubserver/seed.json");
        File f = new File(path);
        if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed data not found: " + f.getAbsolutePath());
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    private void load(String json) {
        JsonObject seed = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            if (e.getKey().equals("app")) {
                app = e.getValue().getAsJsonObject();
                continue;
            }
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
                }
                continue;
            }
            Map<String, JsonObject> c = col(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                if (!o.has("_id")) o.addProperty("_id", newId(e.getKey()));
                if (o.has("password")) o.addProperty("password", sha1(str(o, "password")));
                c.put(str(o, "_id"), o);
            }
        }
    }

    // ---------------------------------------------------------------- routing

    void route(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A route that needs no login token. */
    void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && (path.equals("/") || path.isEmpty())) {
                upload(ex);
                return;
            }
            if (method.equals("POST") && path.matches("/(mkblk|bput|mkfile)/.*")) {
                resumable(ex, path);
                return;
            }
            if (method.equals("GET") && (path.startsWith("/files/") || path.startsWith("/static/"))) {
                String key = URLDecoder.decode(path.startsWith("/files/") ? path.substring(7) : path.substring(1), "UTF-8");
                byte[] b = files.get(key);
                if (b == null) throw new ApiError(404, "文件不存在");
                String type = URLConnection.guessContentTypeFromName(key);
                send(ex, 200, b, type == null ? "application/octet-stream" : type);
                return;
            }
            result = dispatch(ex, method, path);
        } catch (ApiError e) {
            status = e.code;
            result = message(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = message(500, String.valueOf(e));
        }
        if (result instanceof Html) {
            send(ex, status, ((Html) result).text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        JsonElement out = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
        send(ex, status, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Object dispatch(HttpExchange ex, String method, String rawPath) throws Exception {
        String path = rawPath.replaceFirst("^/+", "").replaceFirst("^v[0-9]+/", "").replaceFirst("/+$", "");
        String[] segs = path.split("/");
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.parts.length != segs.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String seg = URLDecoder.decode(segs[i], "UTF-8");
                if (r.parts[i].startsWith("{")) params.put(r.parts[i].substring(1, r.parts[i].length() - 1), seg);
                else ok = r.parts[i].equals(seg);
            }
            if (!ok) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            if (best == null || r.literals() > best.literals()) {
                best = r;
                bestParams = params;
            }
        }
        if (best == null) throw new ApiError(pathKnown ? 405 : 404, "未知的请求 " + method + " " + rawPath);
        Req req = new Req();
        req.method = method;
        req.path = path;
        req.params = bestParams;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) req.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                req.body = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求数据格式错误");
            }
        }
        if (!best.open) {
            String auth = req.headers.containsKey("authorization") ? req.headers.get("authorization") : req.headers.get("token");
            String token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "");
            String uid = tokens.get(token);
            if (uid == null || get("persons", uid) == null) throw new ApiError(401, "登录已失效，请重新登录");
            req.me = get("persons", uid);
        }
        synchronized (this) {
            return best.handler.handle(req);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- Qiniu form upload

    /** Multipart form with token, key and file, as the Qiniu SDK's form uploader posts it. */
    private void upload(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        int status = formUpload(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), out);
        send(ex, status, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Stores the form's file under its key; answers the status and fills out with key and hash or error. */
    private int formUpload(String type, byte[] body, JsonObject out) {
        int status = 200;
        try {
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) throw new ApiError(400, "multipart form expected");
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            Map<String, byte[]> fields = multipart(body, boundary);
            String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : "";
            // Any token this server has handed out is accepted, and its scope and deadline are
            // never read, unlike Qiniu, which checks the token's signature and policy before it
            // stores a file.
            if (!uploadTokens.containsKey(token)) throw new ApiError(401, "bad token");
            byte[] file = fields.get("file");
            if (file == null) throw new ApiError(400, "file is empty");
            String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hex(digest("SHA-1", file));
            files.put(key, file);
            out.addProperty("key", key);
            // The hash here is the lowercase hex SHA-1 of the whole file, unlike Qiniu, whose
            // answer carries the file's etag in URL-safe Base64.
            out.addProperty("hash", hex(digest("SHA-1", file)));
        } catch (ApiError e) {
            status = e.code;
            out.addProperty("error", e.getMessage());
        }
        return status;
    }

    /**
     * The Qiniu SDK takes an answer as its server's only with the header spelled "X-Reqid", and the
     * JDK server writes header names lowercased after the first letter; so form uploads are also
     * taken on a plain socket at the next port (the app's qiniu_upload_host), one request a connection.
     */
    private void serveUploads(int uploadPort) throws IOException {
        uploadSocket = new ServerSocket(uploadPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!uploadSocket.isClosed()) {
                try (Socket so = uploadSocket.accept()) {
                    InputStream in = so.getInputStream();
                    ByteArrayOutputStream head = new ByteArrayOutputStream();
                    while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                        int c = in.read();
                        if (c < 0) break;
                        head.write(c);
                    }
                    String type = null;
                    int length = 0;
                    for (String line : head.toString("ISO-8859-1").split("\r\n")) {
                        int colon = line.indexOf(':');
                        if (colon < 0) continue;
                        String name = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
                        if (name.equalsIgnoreCase("Content-Type")) type = value;
                        if (name.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(value);
                    }
                    byte[] body = new byte[length];
                    for (int n = 0; n < length; ) {
                        int r = in.read(body, n, length - n);
                        if (r < 0) break;
                        n += r;
                    }
                    JsonObject out = new JsonObject();
                    int status = formUpload(type, body, out);
                    byte[] json = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                    OutputStream os = so.getOutputStream();
                    os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                            + "X-Reqid: " + UUID.randomUUID().toString().replace("-", "") + "\r\nContent-Length: " + json.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    os.write(json);
                    os.flush();
                } catch (IOException | RuntimeException e) {
                    // a broken connection or a closed socket: the next one is taken
                }
            }
        }, "stub-upload");
        t.setDaemon(true);
        t.start();
    }

    /** Qiniu's resumable upload (mkblk, bput, mkfile), which the SDK uses for files over 4 MB. */
    private void resumable(HttpExchange ex, String path) throws IOException {
        JsonObject out = new JsonObject();
        int status = 200;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        byte[] body = readAll(ex.getRequestBody());
        String[] p = path.substring(1).split("/");
        if (auth == null || !uploadTokens.containsKey(auth.replaceFirst("^UpToken\\s*", ""))) {
            status = 401;
            out.addProperty("error", "bad token");
        } else if (p[0].equals("mkfile")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx.trim());
                if (block != null) block.writeTo(all);
            }
            byte[] file = all.toByteArray();
            String key = hex(digest("SHA-1", file));
            for (int i = 2; i + 1 < p.length; i += 2) {
                if (p[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            }
            files.put(key, file);
            out.addProperty("key", key);
            // As in the form upload, the hash is hex SHA-1 of the joined blocks, not the URL-safe
            // Base64 etag that Qiniu returns.
            out.addProperty("hash", hex(digest("SHA-1", file)));
        } else {
            String ctx = p[0].equals("mkblk") ? UUID.randomUUID().toString() : p[1];
            ByteArrayOutputStream block = blocks.computeIfAbsent(ctx, k -> new ByteArrayOutputStream());
            block.write(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            out.addProperty("ctx", ctx);
            out.addProperty("crc32", crc.getValue());
            out.addProperty("offset", block.size());
            out.addProperty("checksum", "");
        }
        send(ex, status, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int end = next - 2; // the CRLF before the delimiter
                byte[] value = new byte[Math.max(0, end - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                fields.put(name, value);
            }
            pos = next;
        }
        return fields;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- data helpers

    Map<String, JsonObject> col(String type) {
        return data.computeIfAbsent(type, k -> new LinkedHashMap<String, JsonObject>());
    }

    JsonObject get(String type, String id) {
        return id == null ? null : col(type).get(id);
    }

    JsonObject need(String type, String id) {
        JsonObject o = get(type, id);
        if (o == null) throw new ApiError(404, "数据不存在");
        return o;
    }

    /** Items of a type in the order they were added. */
    List<JsonObject> all(String type) {
        return new ArrayList<>(col(type).values());
    }

    JsonObject add(String type, JsonObject o) {
        if (!o.has("_id")) o.addProperty("_id", newId(type));
        col(type).put(str(o, "_id"), o);
        return o;
    }

    synchronized String newId(String type) {
        return type.substring(0, Math.min(3, type.length())) + Long.toHexString(System.currentTimeMillis()) + (nextId++);
    }

    String newToken(String personId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, personId);
        return t;
    }

    static String str(JsonObject o, String name) {
        if (o == null) return null;
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(name, e);
        }
        return e.getAsJsonArray();
    }

    static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : str(x.getAsJsonObject(), "_id"));
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(s)) return true;
        }
        return false;
    }

    static void remove(JsonArray a, String s) {
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            String v = e.isJsonPrimitive() ? e.getAsString() : str(e.getAsJsonObject(), "_id");
            if (s.equals(v)) a.remove(i);
        }
    }

    /** An object from name-value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Adds name-value pairs to an object; null values are left out. */
    static JsonObject put(JsonObject o, Object... kv) {
        JsonObject more = obj(kv);
        for (String k : more.keySet()) o.add(k, more.get(k));
        return o;
    }

    /** Copies the named fields that src has into dst. */
    static JsonObject pick(JsonObject src, JsonObject dst, String... fields) {
        for (String f : fields) {
            if (src != null && src.has(f)) dst.add(f, src.get(f));
        }
        return dst;
    }

    static JsonObject message(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message) {
        return message(200, message);
    }

    /** The time format the app parses (DateConverter.GMTDateTime). */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** Paging of a newest-first list by action (prev/next), cursor (an _id) and size. */
    static List<JsonObject> page(List<JsonObject> newestFirst, Req req) {
        int size = req.query.containsKey("size") ? Integer.parseInt(req.query.get("size")) : 20;
        String cursor = req.query.get("cursor");
        int from = 0;
        if ("next".equals(req.query.get("action")) && cursor != null) {
            for (int i = 0; i < newestFirst.size(); i++) {
                if (cursor.equals(str(newestFirst.get(i), "_id"))) from = i + 1;
            }
        } else if ("prev".equals(req.query.get("action")) && cursor != null) {
            List<JsonObject> newer = new ArrayList<>();
            for (JsonObject o : newestFirst) {
                if (cursor.equals(str(o, "_id"))) break;
                newer.add(o);
            }
            return newer;
        }
        return new ArrayList<>(newestFirst.subList(Math.min(from, newestFirst.size()), Math.min(from + size, newestFirst.size())));
    }

    static JsonPrimitive bool(boolean b) {
        return new JsonPrimitive(b ? "True" : "False");
    }

    static String sha1(String s) {
        return hex(digest("SHA-1", s.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] digest(String alg, byte[] b) {
        try {
            return MessageDigest.getInstance(alg).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
