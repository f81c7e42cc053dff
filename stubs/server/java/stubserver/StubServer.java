package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which cannot be had: a small working replacement on the JDK's
 * HTTP server with its state in memory. It serves the paths the app calls (all under "qcode/"),
 * takes the parameters from the query string, a form body or a multipart body, and answers in the
 * app's envelope {"retCode":"000000","retMsg":..,"retData":..}. Each area keeps its paths and
 * rules in its own class (Users, Merchants, Trades, Purse, QrCodes, Settings); another area adds
 * a class and registers its paths with {@link #route}. Paths under "/stub/" are the customer's and
 * the tester's side (paying an order, reading an SMS code, moving an audit), never the app's.
 */
public class StubServer {
    /** An answer's handler: returns retData (or a {@link Reply} or {@link Raw}), or throws Fail. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A refused request: answered as {"retCode":code,"retMsg":msg}, with retData where the app reads one. */
    public static class Fail extends RuntimeException {
        final String code;
        Object data;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String code, String msg, Object data) {
            this(code, msg);
            this.data = data;
        }
    }

    /** A refused request at the HTTP level (401: no valid token, 403: token expired). */
    static class HttpFail extends RuntimeException {
        final int status;

        HttpFail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Success with a message of its own, which the app shows. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** Bytes that are not an envelope (the APK, banner images). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static StubServer shared;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    final Users users;
    final Merchants merchants;
    final Trades trades;
    final Purse purse;
    final QrCodes qrCodes;
    final Settings settings;
    final BundleApi bundles;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        users = new Users(this);
        merchants = new Merchants(this);
        trades = new Trades(this);
        purse = new Purse(this);
        qrCodes = new QrCodes(this);
        settings = new Settings(this);
        bundles = new BundleApi(this);
        new FaceApi(this);
    }

    /**
     * The one instance of this JVM (of this class loader), on 127.0.0.1:18090 (the host of
     * res/xml/request.xml) or on the port of the system property stubserver.port; started on the
     * first call.
     */
    public static synchronized StubServer ensureStarted() {
        if (shared == null) {
            shared = start(Integer.getInteger("stubserver.port", 18090));
        }
        return shared;
    }

    /** A separate instance on the given port (0: any free port), for tests of the server itself. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        synchronized (StubServer.class) {
            if (shared == this) shared = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers a path, written without the leading slash, e.g. "qcode/api/qr/user/login". */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** The standalone start (README): serves until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = ensureStarted();
        log("listening on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    // ---- accessors for tests (the same rules as the HTTP paths) ----

    /** The last SMS check code issued to a mobile number, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return users.lastCodes.get(mobile);
    }

    /** Registers a user as regist does (its device is known). */
    public synchronized void addUser(String loginName, String password) {
        users.addUser(loginName, password);
    }

    /** Makes the next login of this name come from an unknown device (answered 000101). */
    public synchronized void newDevice(String loginName) {
        users.user(loginName).deviceKnown = false;
    }

    /** Lets the login's current access tokens run out (the app then gets HTTP 403). */
    public synchronized void expireTokens(String loginName) {
        users.expireTokens(loginName);
    }

    /** A merchant of this login, entered and audited (STORAGED), personal account; its shopNo. */
    public synchronized String addMerchant(String loginName, String merName) {
        return merchants.addStoraged(users.user(loginName), merName).shopNo;
    }

    public synchronized void setAuditStatus(String shopNo, String auditStatus) {
        merchants.byShop(shopNo).auditStatus = auditStatus;
    }

    /** A customer's wallet pays the order whose QR text it scanned; channel WECHAT, ALIPAY or BANKCARD. */
    public synchronized String payQr(String qrText, String channel) {
        return trades.payQr(qrText, channel).tradeNo;
    }

    /** A trade paid now on the merchant's terminal; its tradeNo. */
    public synchronized String seedPaidTrade(String shopNo, long amountFen, String channel) {
        return trades.seedPaid(merchants.byShop(shopNo), amountFen, channel).tradeNo;
    }

    /** Publishes a release that appupgrade offers (must: a forced upgrade). */
    public synchronized void publishUpgrade(String version, boolean must) {
        settings.publish(version, must);
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Call call = new Call(ex);
            Route route;
            synchronized (this) {
                route = routes.get(call.path);
            }
            if (route == null) {
                status = 404;
                out = ("no such path: " + call.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=UTF-8";
            } else {
                Object answer;
                synchronized (this) {
                    answer = answerOf(route, call);
                }
                if (answer instanceof Raw) {
                    type = ((Raw) answer).type;
                    out = ((Raw) answer).bytes;
                } else {
                    out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (HttpFail e) {
            status = e.status;
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        } catch (Exception e) {
            log("error: " + e);
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answerOf(Route route, Call call) throws Exception {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data = route.answer(call);
            if (data instanceof Raw) return data;
            String msg = "成功";
            if (data instanceof Reply) {
                msg = ((Reply) data).msg;
                data = ((Reply) data).data;
            }
            envelope.put("retCode", "000000");
            envelope.put("retMsg", msg);
            envelope.put("retData", data == null ? new JSONObject() : data);
        } catch (Fail f) {
            envelope.put("retCode", f.code);
            envelope.put("retMsg", f.getMessage());
            if (f.data != null) envelope.put("retData", f.data);
        }
        return envelope;
    }

    /** One request: its path, its parameters (query, form or multipart fields), files and headers. */
    public class Call {
        final HttpExchange exchange;
        public final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            exchange = ex;
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json") && body.length > 0) {
                for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A parameter, or null when it was not sent (or sent as the text "null"). */
        public String param(String name) {
            String value = params.get(name);
            return "null".equals(value) ? null : value;
        }

        /** A parameter that must be sent non-empty; else refused with retCode 000001. */
        public String need(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) throw new Fail("000001", "缺少参数" + name);
            return value;
        }

        /** An uploaded file part, or the text of a field of that name, or null. */
        public byte[] file(String name) {
            byte[] bytes = files.get(name);
            if (bytes == null && params.get(name) != null) bytes = params.get(name).getBytes(StandardCharsets.UTF_8);
            return bytes;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** "http://host:port" as the client reached this server. */
        public String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + port());
        }

        /** The signed-in user of the token the request carries (HTTP 401 without one, 403 if expired). */
        public Users.User user() {
            String token = header("token");
            if (token == null && header("Authorization") != null) {
                token = header("Authorization").replaceFirst("^Bearer\\s+", "");
            }
            return users.userOfToken(token);
        }

        private void parseQuery(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, partStart);
                if (next < 0 || partStart >= body.length) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentEnd = next - 2;
                byte[] content = new byte[Math.max(0, contentEnd - headerEnd - 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- small helpers the areas share ----

    /** A JSON object in the order the pairs are given: map("a", 1, "b", "x"). */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** A JSON body outside the envelope (another service's answer). */
    static Raw json(Object body) {
        return new Raw("application/json;charset=UTF-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The lower-case hex of a digest (MD5, SHA-512) of the bytes. */
    static String hex(String algorithm, byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) hex.append(String.format("%02x", b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    /** Fen as yuan with two decimals: 1250 gives "12.50". */
    static String yuan(long fen) {
        return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
    }

    /** Yuan text ("12.5", "12.50") to fen, or refused as 000001. */
    static long fen(String yuan) {
        try {
            return new java.math.BigDecimal(yuan.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw new Fail("000001", "金额格式不正确");
        }
    }
}
