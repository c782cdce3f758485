/*
 * Stand-in for the app's backend (not the real service, which can't be had here): a small HTTP
 * server on loopback built on the JDK's com.sun.net.httpserver, keeping all state in memory
 * (see Store). It serves the REST endpoints of ServiceApi, PublicApi and the push api with the
 * app's GeneralEntity replies {"code","msg","data"}, the APK download and a pay page; next to it,
 * on port + 1, an object store that answers the Aliyun OSS SDK (see Oss), and on port + 2 the chat
 * websocket (see ChatServer).
 *
 * Auth: the log-in endpoints hand out a random token; the app sends it in the HTTP header
 * "token". A protected call without a known token gets HTTP 401 with
 * {"code":"401","msg":"登录已过期，请重新登录","data":null}.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** A reply the app handles: non-"0" code with a message it shows. */
    public static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success whose msg carries the answer (the app reads it there). */
    public static class Reply {
        final String msg;

        Reply(String msg) {
            this.msg = msg;
        }
    }

    public interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** One API request: query, JSON body and, for protected calls, the session's user. */
    public static class Req {
        public final HttpExchange exchange;
        public final Map<String, String> query;
        public final JSONObject body;
        public String token;
        public Store.Session session;
        public Store.User user;

        Req(HttpExchange exchange, Map<String, String> query, JSONObject body) {
            this.exchange = exchange;
            this.query = query;
            this.body = body;
        }

        /** A parameter from the query string, else from the JSON body. */
        public String str(String name) {
            String v = query.get(name);
            if (v == null && body.containsKey(name) && body.get(name) != null) v = body.getString(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        public String required(String name, String msg) throws ApiError {
            String v = str(name);
            if (v == null) throw new ApiError("1001", msg);
            return v;
        }

        public Integer intOrNull(String name) throws ApiError {
            String v = str(name);
            if (v == null) return null;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError("1001", "参数格式错误：" + name);
            }
        }

        public int intOr(String name, int def) throws ApiError {
            Integer v = intOrNull(name);
            return v == null ? def : v;
        }

        public int requiredInt(String name, String msg) throws ApiError {
            Integer v = intOrNull(name);
            if (v == null) throw new ApiError("1001", msg);
            return v;
        }

        public boolean has(String name) {
            return query.containsKey(name) || body.containsKey(name);
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static final String EXPIRED_MSG = "登录已过期，请重新登录";

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final ExecutorService ossExecutor;
    private final Oss oss;
    private final ChatServer chat;

    private Backend(int port) throws IOException {
        store.seed(System.currentTimeMillis());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        ossExecutor = Executors.newCachedThreadPool();
        try {
            oss = new Oss(store, port == 0 ? 0 : port + 1, ossExecutor);
        } catch (IOException e) {
            server.stop(0);
            executor.shutdownNow();
            ossExecutor.shutdownNow();
            throw e;
        }
        new AccountApi(this).register();
        new FamilyApi(this).register();
        new ServiceDesk(this).register();
        chat = new ChatServer(this, port == 0 ? 0 : port + 2);
        chat.register();
        server.createContext("/", this::dispatch);
    }

    /**
     * Starts a stand-in on 127.0.0.1:port, with its object store on port + 1 and its chat websocket
     * on port + 2 (port 0 picks free ports for all), and returns it running.
     */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            b.chat.startAndWait();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend stand-in on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        oss.stop();
        try {
            chat.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        executor.shutdownNow();
        ossExecutor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Backend b = start(port);
        System.out.println("backend stand-in listening on " + b.baseUrl() + ", object store on " + b.ossEndpoint()
                + ", chat on ws://127.0.0.1:" + b.chat.getPort() + "/ws");
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of the REST endpoints, e.g. http://127.0.0.1:18080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int ossPort() {
        return oss.port();
    }

    /** Endpoint to give the OSS SDK (a host name, not an IP; see Oss). */
    public String ossEndpoint() {
        return "http://localhost:" + ossPort();
    }

    public Store store() {
        return store;
    }

    /** The chat websocket and the counselor side of the chat. */
    public ChatServer chat() {
        return chat;
    }

    /** The last SMS code issued for a mobile, as its owner would read it; null if none. */
    public String smsCode(String mobile) {
        synchronized (store) {
            Store.SmsCode c = store.smsCodes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    void route(String method, String path, boolean isPublic, Handler h) {
        routes.put(method + " " + path, h);
        if (isPublic) publicRoutes.add(method + " " + path);
    }

    // ------------------------------------------------------------------ dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/") || path.startsWith("/v1/")) {
                api(ex, path);
            } else if (path.startsWith("/download/")) {
                byte[] data;
                synchronized (store) {
                    data = store.downloads.get(path.substring("/download/".length()));
                }
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.android.package-archive", data);
            } else if (path.startsWith("/pay/")) {
                ServiceDesk.payPage(this, ex, path.substring("/pay/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, reply("500", "服务器异常", null));
            } catch (Exception ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String key = method + " " + path;
        Handler h = routes.get(key);
        if (h == null && path.startsWith("/v1/common/adv/list/positionId/")) {
            key = method + " /v1/common/adv/list";
            h = routes.get(key);
        }
        if (h == null) {
            sendJson(ex, 404, reply("404", "接口不存在", null));
            return;
        }
        JSONObject body;
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() || !text.startsWith("{") ? new JSONObject() : JSON.parseObject(text);
        } catch (JSONException e) {
            sendJson(ex, 200, reply("400", "请求参数格式错误", null));
            return;
        }
        Req r = new Req(ex, parseQuery(ex.getRequestURI().getRawQuery()), body);
        synchronized (store) {
            if (!publicRoutes.contains(key)) {
                r.token = ex.getRequestHeaders().getFirst("token");
                r.session = r.token == null ? null : store.sessions.get(r.token);
                r.user = r.session == null ? null : store.userById(r.session.userId);
                if (r.user == null) {
                    sendJson(ex, 401, reply("401", EXPIRED_MSG, null));
                    return;
                }
            }
            Object data;
            try {
                data = h.handle(r);
            } catch (ApiError e) {
                sendJson(ex, 200, reply(e.code, e.getMessage(), null));
                return;
            }
            if (data instanceof Reply) {
                sendJson(ex, 200, reply("0", ((Reply) data).msg, null));
                return;
            }
            sendJson(ex, 200, reply("0", "success", data));
        }
    }

    static JSONObject reply(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    /** An ordered JSON object from name/value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static void sendJson(HttpExchange ex, int status, JSONObject o) throws IOException {
        byte[] b = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json;charset=utf-8", b);
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ small shared helpers

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String randomAlnum(int len) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
