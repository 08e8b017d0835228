/*
 * StubServer: a small working stand-in for the app's backend (which cannot be had), for local
 * runs and tests. It replaces the server behind API_URL.HostIp: every path in API_URL is served
 * from in-memory state (Store), answers are computed from what the app sent and what is stored.
 * Outside services are not reached: SMS codes are printed on the console, OCR results come back
 * empty, WeChat/Alipay applications stay under review, and no payment is ever settled (VIP stays
 * unopened, pay-code collections stay unpaid).
 *
 * Plain Java 17: com.sun.net.httpserver.HttpServer and Gson, nothing else.
 * Run alone: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.args=PORT
 * In tests: StubServer s = StubServer.start(0); ... s.baseUrl() ... s.store ... s.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    /** Key shared with the app's AESUtils (AES/ECB/PKCS5Padding, Base64) for login123 passwords. */
    public static final String AES_KEY = "welnovikmanage16";

    public final Store store = new Store();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        ShopApi.register(this);
        MerchantApi.register(this);
        Pages.register(this);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value to put in API_URL.HostIp. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs until the process is stopped (Ctrl-C). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer (stand-in backend) listening on " + s.baseUrl());
        System.out.println("demo account: " + Store.DEMO_PHONE + " / 123456; manage account: "
                + Store.ADMIN_NAME + " / admin123");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ plumbing

    interface Route {
        Object handle(Req r) throws Exception;
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    /** A business failure: answered with HTTP 200 and this code in the envelope. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final int status;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, code, null);
        }

        ApiError(int code, String message, int status, Object data) {
            super(message);
            this.code = code;
            this.status = status;
            this.data = data;
        }
    }

    /** Envelope {"code","status","message","data"}; data left out when absent. */
    static final class Resp {
        final int code;
        final int status;
        final String message;
        final Object data;
        final boolean hasData;

        Resp(int code, int status, String message, Object data, boolean hasData) {
            this.code = code;
            this.status = status;
            this.message = message;
            this.data = data;
            this.hasData = hasData;
        }
    }

    /** A non-envelope answer: static JSON files, pages, images. */
    static final class Raw {
        final int http;
        final String type;
        final byte[] body;

        Raw(int http, String type, byte[] body) {
            this.http = http;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Resp ok(String message) {
        return new Resp(200, 200, message, null, false);
    }

    static Resp ok(String message, Object data) {
        return new Resp(200, 200, message, data, true);
    }

    static Resp fail(int code, String message) {
        return new Resp(code, code, message, null, false);
    }

    static Resp fail(int code, String message, Object data) {
        return new Resp(code, code, message, data, true);
    }

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: query and form/multipart fields merged into p (body wins), uploaded files. */
    final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex, String path) {
            this.ex = ex;
            this.path = path;
        }

        String s(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String message) {
            String v = s(name);
            if (v.isEmpty() || "null".equals(v)) {
                throw bad(message);
            }
            return v;
        }

        int intp(String name, int def) {
            String v = s(name);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw bad("参数" + name + "格式错误");
            }
        }

        long longp(String name, String message) {
            try {
                return Long.parseLong(need(name, message));
            } catch (NumberFormatException e) {
                throw bad(message);
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        /**
         * The calling user: the mkw-token header when sent (an unknown token is refused with
         * status 1002), otherwise userId/shopId/uid. An id sent next to a token must be the
         * token's user.
         */
        Store.User me() {
            String tok = header("mkw-token");
            Integer uid = null;
            if (!tok.isEmpty()) {
                uid = store.tokens.get(tok);
                if (uid == null) {
                    throw new ApiError(401, "登录已失效，请重新登录", 1002, null);
                }
            }
            String claimed = "";
            for (String k : new String[]{"userId", "shopId", "uid"}) {
                if (!s(k).isEmpty() && !"null".equals(s(k))) {
                    claimed = s(k);
                    break;
                }
            }
            if (uid == null) {
                if (claimed.isEmpty()) {
                    throw new ApiError(401, "请先登录", 1002, null);
                }
                try {
                    uid = Integer.parseInt(claimed);
                } catch (NumberFormatException e) {
                    throw bad("用户id格式错误");
                }
            } else if (!claimed.isEmpty() && !claimed.equals(String.valueOf(uid))) {
                throw new ApiError(403, "无权操作其他店铺的数据");
            }
            Store.User u = store.users.get(uid);
            if (u == null) {
                throw new ApiError(401, "用户不存在，请重新登录", 1002, null);
            }
            return u;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Req r = new Req(ex, path);
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, ct, r);
            } else if (body.length > 0 && !ct.toLowerCase().contains("json")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Route route = routes.get(path);
            if (route == null) {
                route = Pages.prefixRoute(this, path);
            }
            Object out;
            if (route == null) {
                out = new Raw(404, "application/json; charset=utf-8",
                        envelope(fail(404, "接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    try {
                        out = route.handle(r);
                    } catch (ApiError e) {
                        out = new Resp(e.code, e.status, e.getMessage(), e.data, e.data != null);
                    }
                    if (out instanceof Resp) {
                        Resp resp = (Resp) out;
                        if (resp.code != 200) {
                            System.out.println("[stub] " + path + " -> " + resp.code + " " + resp.message);
                        }
                        out = new Raw(200, "application/json; charset=utf-8",
                                envelope(resp).getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            send(ex, (Raw) out);
        } catch (Exception e) {
            Resp resp;
            if (e instanceof ApiError) {
                resp = fail(((ApiError) e).code, e.getMessage());
            } else {
                e.printStackTrace();
                resp = fail(500, "服务器内部错误: " + e);
            }
            send(ex, new Raw(200, "application/json; charset=utf-8", envelope(resp).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    String envelope(Resp r) {
        JsonObject o = new JsonObject();
        o.addProperty("code", r.code);
        o.addProperty("status", r.status);
        o.addProperty("message", r.message == null ? "" : r.message);
        if (r.hasData && r.data != null) {
            o.add("data", r.data instanceof JsonElement ? (JsonElement) r.data : gson.toJsonTree(r.data));
        }
        return gson.toJson(o);
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.http, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** a=b&c=d, percent-encoded; a repeated key keeps its last value, and body fields override query ones. */
    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        String boundary = null;
        for (String piece : ct.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw bad("multipart 缺少 boundary");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String pct = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    pct = line.substring(13).trim();
                }
            }
            if (filename != null) {
                r.files.add(new Part(name, filename, pct, data));
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = 0;
        while ((i = head.indexOf(key + "=\"", i)) >= 0) {
            if (i == 0 || head.charAt(i - 1) == ' ' || head.charAt(i - 1) == ';') {
                int s = i + key.length() + 2;
                return head.substring(s, head.indexOf('"', s));
            }
            i++;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ helpers for the APIs

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** "12.5" yuan to 1250 cents; at most 2 decimals, not negative. */
    static int yuanToCents(String yuan, String what) {
        try {
            BigDecimal v = new BigDecimal(yuan.trim());
            if (v.signum() < 0 || v.scale() > 2 || v.compareTo(new BigDecimal("10000000")) > 0) {
                throw bad(what + "金额不正确");
            }
            return v.movePointRight(2).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw bad(what + "金额不正确");
        }
    }

    /** Normalizes a typed yuan amount ("5.50" -> "5.5"), checking it. */
    static String yuanText(String yuan, String what) {
        yuanToCents(yuan, what);
        return new BigDecimal(yuan.trim()).stripTrailingZeros().toPlainString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding with AES_KEY, Base64: what ManageActivity's AESUtils.decrypt undoes. */
    static String aesEncrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Stores an uploaded file and returns its public URL under this server. */
    String saveFile(Part part, int owner) {
        if (part.bytes.length == 0) {
            throw bad("上传的文件为空");
        }
        String name = part.filename == null ? "" : part.filename;
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.length() - dot <= 6) {
            ext = name.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
        }
        String type = part.contentType == null || part.contentType.isEmpty()
                ? Pages.typeFor(ext) : part.contentType;
        if (ext.isEmpty()) {
            ext = type.contains("png") ? ".png" : type.contains("jpeg") || type.contains("jpg") ? ".jpg" : "";
        }
        Store.StoredFile f = new Store.StoredFile();
        f.id = randomHex(8) + ext;
        f.name = name;
        f.contentType = type;
        f.owner = owner;
        f.bytes = part.bytes;
        store.files.put(f.id, f);
        return baseUrl() + "/files/" + f.id;
    }

    /** The single uploaded file of an upload request (any part name). */
    static Part onlyFile(Req r) {
        if (r.files.isEmpty()) {
            throw bad("请选择要上传的图片");
        }
        return r.files.get(0);
    }
}
