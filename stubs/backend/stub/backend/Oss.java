/*
 * Stand-in for the app's backend (not the real service): the object store the Aliyun OSS SDK
 * (oss-android-sdk 2.9.5) uploads to and reads from, answering in OSS's own protocol.
 *
 * It listens on its own port, the API port + 1 (18081 next to 18080), and also takes requests in
 * proxy form ("PUT http://host/key HTTP/1.1"), so a client can reach it as its HTTP proxy.
 *
 * How the SDK 2.9.5 addresses it (RequestMessage.buildCanonicalURL, ObjectURLPresigner):
 * - an endpoint host that OSSUtils.isValidateIP() takes for an IP makes the SDK send
 *   scheme://host:port//<key> with a "Host" header from ClientConfiguration.getIpWithHeader(),
 *   which the app never sets: okhttp then throws on the null header and nothing is sent. Under
 *   Robolectric isValidateIP() (InetAddresses.isNumericAddress) is true for every name that
 *   resolves, "localhost" included;
 * - any other host that is not an Aliyun one is taken as a domain bound to the bucket:
 *   PUT/GET scheme://host:port/<key>, and presigned URLs scheme://host/<key>?Expires=..&
 *   OSSAccessKeyId=..&Signature=..&security-token=.. (the presigner drops the port).
 * So the endpoint that works is a name that does not resolve (e.g. http://oss.storage.example)
 * with the JVM's http.proxyHost/http.proxyPort pointing at this listener (okhttp's default proxy
 * selector honours them and leaves 127.* and localhost direct). On a device, where "localhost"
 * is not taken for an IP, http://localhost:18081 works directly.
 * Path style /<bucket>/<key> and the "//key" form are accepted too.
 * Requests are checked with the OSS V1 signature against the STS credentials that
 * /api/sts/assume handed out. Objects under "rs/" are public (the app builds their URLs
 * unsigned).
 */
package stub.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves an OSS-style object store on a loopback socket. An acceptor thread hands each connection
 * to the executor, and serve parses one request. handle then checks the V1 signature against the
 * STS credentials in the shared Store, synchronized on it, and stores or returns the object. write
 * sends the reply and closes the connection. Unlike Aliyun OSS, it holds a single bucket whatever
 * host or path is used, answers only PUT, GET and HEAD (anything else gets 405), and closes each
 * connection after one reply instead of keeping it alive.
 */
class Oss {
    static final String BUCKET = "xiaowuoss";
    /**
     * Real OSS takes a single PUT of up to 5 GB. Here a Content-Length above 50 MB is refused with
     * EntityTooLarge before the body is read, and a chunked body is not held to this limit.
     */
    static final long MAX_OBJECT = 50L * 1024 * 1024;
    /** Sub-resources that take part in the signature (OSSUtils.SIGNED_PARAMTERS). */
    static final List<String> SIGNED_PARAMETERS = Arrays.asList("acl", "uploads", "location", "cors", "logging",
            "website", "referer", "lifecycle", "delete", "append", "uploadId", "partNumber", "security-token",
            "position", "response-cache-control", "response-content-disposition", "response-content-encoding",
            "response-content-language", "response-content-type", "response-expires", "x-oss-process",
            "sequential", "symlink", "restore");

    static class Request {
        String method, rawPath, rawQuery;
        /** Header names in lower case. */
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    static class Response {
        int status = 200;
        /** Header names exactly as sent. */
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    private final Store store;
    private final ServerSocket socket;
    private final ExecutorService executor;
    private volatile boolean running = true;

    Oss(Store store, int port, ExecutorService executor) throws IOException {
        this.store = store;
        this.executor = executor;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(this::accept, "oss-stand-in-" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        running = false;
        closeQuietly(socket);
    }

    private void accept() {
        while (running) {
            final Socket s;
            try {
                s = socket.accept();
            } catch (IOException e) {
                return;
            }
            try {
                executor.execute(() -> serve(s));
            } catch (RuntimeException e) {
                closeQuietly(s);
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing left to do
        }
    }

    /** One request per connection ("Connection: close"). */
    private void serve(Socket s) {
        try {
            s.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Request q = new Request();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            if (parts.length < 3) return;
            q.method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            if (target.startsWith("http://")) {
                // absolute form, sent when the client reaches the store as its HTTP proxy
                int slash = target.indexOf('/', "http://".length());
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int qm = target.indexOf('?');
            q.rawPath = qm < 0 ? target : target.substring(0, qm);
            q.rawQuery = qm < 0 ? null : target.substring(qm + 1);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c <= 0) continue;
                String name = h.substring(0, c).trim().toLowerCase(Locale.ROOT);
                if (!q.headers.containsKey(name)) q.headers.put(name, h.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(q.headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if ("chunked".equalsIgnoreCase(q.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                     n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    body.write(readFully(in, n));
                    readLine(in);
                }
                while (!readLine(in).isEmpty()) {
                    // trailers
                }
                q.body = body.toByteArray();
            } else if (q.headers.containsKey("content-length")) {
                long len = Long.parseLong(q.headers.get("content-length"));
                if (len > MAX_OBJECT) {
                    Response r = error(400, "EntityTooLarge", "Your proposed upload exceeds the maximum allowed size.",
                            Backend.randomHex(12).toUpperCase(Locale.ROOT));
                    write(out, q, r);
                    return;
                }
                q.body = readFully(in, (int) len);
            }
            write(out, q, handle(q));
        } catch (IOException | RuntimeException e) {
            // a broken or malformed request: drop the connection
        } finally {
            closeQuietly(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int len) throws IOException {
        byte[] buf = new byte[len];
        int off = 0;
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n < 0) throw new IOException("body ended early");
            off += n;
        }
        return buf;
    }

    private static void write(OutputStream out, Request q, Response r) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.status).append(r.status == 200 ? " OK" : " Error").append("\r\n");
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(q.method)) out.write(r.body);
        out.flush();
    }

    Response handle(Request q) {
        String rest = q.rawPath.startsWith("/") ? q.rawPath.substring(1) : q.rawPath;
        if (rest.startsWith("/")) rest = rest.substring(1);
        String bucket = BUCKET;
        if (rest.startsWith(BUCKET + "/")) rest = rest.substring(BUCKET.length() + 1);
        String key = Backend.decode(rest.replace("+", "%2B"));
        String requestId = Backend.randomHex(12).toUpperCase(Locale.ROOT);
        if (key.isEmpty()) return error(400, "InvalidObjectName", "The specified object is not valid.", requestId);
        Map<String, String> query = Backend.parseQuery(q.rawQuery);
        Response r;
        synchronized (store) {
            // Objects under rs/ are readable here with no signature, whatever their ACL. Real OSS
            // decides anonymous reads from the bucket or object ACL.
            boolean isPublicRead = key.startsWith("rs/") && !"PUT".equals(q.method);
            String denied = isPublicRead ? null : checkSignature(q, bucket, key, query);
            if (denied != null) {
                int c = denied.indexOf(':');
                return error(403, denied.substring(0, c), denied.substring(c + 1), requestId);
            }
            if ("PUT".equals(q.method)) {
                r = put(q, bucket, key, requestId);
            } else if ("GET".equals(q.method) || "HEAD".equals(q.method)) {
                // The whole object always comes back with status 200. Unlike real OSS, a Range
                // header gets no 206 partial reply, and response-* query parameters are signed but
                // do not override the reply headers.
                Store.OssObject o = store.ossObjects.get(bucket + "/" + key);
                if (o == null) return error(404, "NoSuchKey", "The specified key does not exist.", requestId);
                r = response(requestId);
                r.headers.put("Content-Type", o.contentType);
                r.headers.put("ETag", "\"" + o.etag + "\"");
                r.headers.put("Last-Modified", httpDate(o.lastModified));
                r.headers.put("x-oss-object-type", "Normal");
                r.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(o.data)));
                r.body = o.data;
            } else {
                r = error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
            }
        }
        return r;
    }

    private static Response response(String requestId) {
        Response r = new Response();
        r.headers.put("Server", "AliyunOSS");
        r.headers.put("Date", httpDate(System.currentTimeMillis()));
        r.headers.put("x-oss-request-id", requestId);
        return r;
    }

    private Response put(Request q, String bucket, String key, String requestId) {
        String md5 = q.headers.get("content-md5");
        byte[] digest = md5(q.body);
        if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
            return error(400, "InvalidDigest", "The Content-MD5 you specified was invalid.", requestId);
        }
        // Only the body, the Content-Type, an ETag and a time are kept. x-oss-meta-* headers and
        // the other object metadata that real OSS stores and returns on GET and HEAD are dropped.
        Store.OssObject o = new Store.OssObject();
        o.data = q.body;
        String type = q.headers.get("content-type");
        o.contentType = type == null || type.isEmpty() ? "application/octet-stream" : type;
        StringBuilder hex = new StringBuilder();
        for (byte x : digest) hex.append(String.format("%02X", x & 0xff));
        o.etag = hex.toString();
        o.lastModified = System.currentTimeMillis();
        store.ossObjects.put(bucket + "/" + key, o);
        Response r = response(requestId);
        r.headers.put("ETag", "\"" + o.etag + "\"");
        r.headers.put("Content-MD5", Base64.getEncoder().encodeToString(digest));
        r.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(o.data)));
        return r;
    }

    /** Null when the request carries a valid signature, else "Code:message". */
    private String checkSignature(Request q, String bucket, String key, Map<String, String> query) {
        String auth = q.headers.get("authorization");
        String accessKeyId;
        String signature;
        String dateOrExpires;
        String securityToken;
        if (auth != null && auth.startsWith("OSS ") && auth.lastIndexOf(':') > 4) {
            accessKeyId = auth.substring(4, auth.lastIndexOf(':'));
            signature = auth.substring(auth.lastIndexOf(':') + 1);
            dateOrExpires = q.headers.get("date");
            securityToken = q.headers.get("x-oss-security-token");
        } else if (query.containsKey("OSSAccessKeyId")) {
            accessKeyId = query.get("OSSAccessKeyId");
            signature = query.get("Signature");
            dateOrExpires = query.get("Expires");
            securityToken = query.get("security-token");
            try {
                if (Long.parseLong(dateOrExpires) * 1000 < System.currentTimeMillis()) {
                    return "AccessDenied:Request has expired.";
                }
            } catch (NumberFormatException | NullPointerException e) {
                return "AccessDenied:Invalid expires.";
            }
        } else {
            return "AccessDenied:You have no right to access this object because of bucket acl.";
        }
        Store.StsCredential c = store.stsCredentials.get(accessKeyId);
        if (c == null) return "InvalidAccessKeyId:The OSS Access Key Id you provided does not exist in our records.";
        if (c.expiresAt < System.currentTimeMillis()) return "InvalidAccessKeyId:The security token you provided has expired.";
        if (!c.securityToken.equals(securityToken)) return "InvalidSecurityToken:The security token you provided is invalid.";

        StringBuilder toSign = new StringBuilder();
        toSign.append(q.method).append('\n');
        toSign.append(nz(q.headers.get("content-md5"))).append('\n');
        // For presigned URLs, Content-Type is left empty and x-oss- headers are left out of the
        // string to sign. Real OSS includes both when it checks a URL signature, so the two only
        // agree on presigned requests that carry neither.
        toSign.append(auth != null ? nz(q.headers.get("content-type")) : "").append('\n');
        toSign.append(nz(dateOrExpires)).append('\n');
        if (auth != null) {
            TreeMap<String, String> ossHeaders = new TreeMap<>();
            for (Map.Entry<String, String> h : q.headers.entrySet()) {
                if (h.getKey().startsWith("x-oss-")) ossHeaders.put(h.getKey(), h.getValue().trim());
            }
            for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
                toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
            }
        }
        toSign.append('/').append(bucket).append('/').append(key);
        List<String> names = new ArrayList<>();
        for (String name : query.keySet()) {
            if (SIGNED_PARAMETERS.contains(name)) names.add(name);
        }
        Collections.sort(names);
        char sep = '?';
        for (String name : names) {
            toSign.append(sep).append(name);
            String v = query.get(name);
            if (v != null && !v.isEmpty()) toSign.append('=').append(v);
            sep = '&';
        }
        if (!hmacSha1(c.accessKeySecret, toSign.toString()).equals(signature)) {
            return "SignatureDoesNotMatch:The request signature we calculated does not match the signature you provided.";
        }
        return null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Response error(int status, String code, String message, String requestId) {
        Response r = response(requestId);
        r.status = status;
        r.headers.put("Content-Type", "application/xml");
        r.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>localhost</HostId>\n</Error>\n")
                .getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    static String hmacSha1(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, init and final xor all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
