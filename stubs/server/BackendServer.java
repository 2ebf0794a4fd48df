/*
 * Stand-in for the app's own backend server, which can't be had. It answers every call of the
 * app's Retrofit interfaces (login, main, settings, exam/video) on 127.0.0.1 with the envelope
 * {"code":200,"msg":"...","data":...}, computing each reply from the request and its in-memory
 * state (State.java). Content comes from data.json beside it. It sends no SMS and takes no
 * payment: SMS codes are printed and readable through lastSmsCode, and orders stay unpaid unless a
 * test calls payOrder. This file holds the HTTP side: parsing, routing, token check, envelope.
 * A POST to / is Qiniu's form upload (QiniuUpload.java).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One endpoint: answers the data of the envelope, a Reply, or throws Fail. */
    interface Handler {
        Object handle(Req req);
    }

    /** A refused call: its code and Chinese message go into the envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Data with a message other than the default one. */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static final class Upload {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** One parsed request: query, form and multipart text fields all land in params. */
    static final class Req {
        String method;
        String path;
        String token;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        JsonElement body;
        State.Account user;

        String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        String need(String key) {
            String value = str(key);
            if (value.isEmpty()) throw new Fail(400, "缺少参数" + key);
            return value;
        }

        long num(String key, long fallback) {
            String value = str(key);
            if (value.isEmpty()) return fallback;
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数格式错误：" + key);
            }
        }

        long needNum(String key) {
            need(key);
            return num(key, 0);
        }

        JsonObject json() {
            if (body == null || !body.isJsonObject()) throw new Fail(400, "请求内容不是JSON对象");
            return body.getAsJsonObject();
        }
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean isPublic;
        Handler handler;
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;
    final State state;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State();
        state.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        AccountRoutes.register(this, state);
        StudyRoutes.register(this, state);
        ClassExamVideoRoutes.register(this, state);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            System.out.println("[server] backend stand-in on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------- hooks for tests ----------------

    /** The last SMS code sent to this phone for any purpose, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSmsCode(phone);
        }
    }

    /** Adds a student whose profile still has to be completed; answers the student number. */
    public String addAccount(String phone, String password) {
        synchronized (state) {
            return state.createAccount(phone, password).studentNo;
        }
    }

    /** The number of the newest order of this phone's account, or null. */
    public String lastOrderNo(String phone) {
        synchronized (state) {
            return state.lastOrderNo(phone);
        }
    }

    /** Pays an unpaid order, as the payment service would; false if unknown or already paid. */
    public boolean payOrder(String orderNo) {
        synchronized (state) {
            return state.payOrder(orderNo);
        }
    }

    /** A teacher invites this phone's student into a class (message type 3, push 103). */
    public void inviteToClass(String phone, long classesId) {
        synchronized (state) {
            state.inviteToClass(phone, classesId);
        }
    }

    /** Publishes a new version of the app under this version code, as the release desk would. */
    public void publishVersion(int versionCode) {
        synchronized (state) {
            state.data.getAsJsonObject("update").addProperty("versionCode", versionCode);
        }
    }

    /** The feedback texts received, oldest first. */
    public java.util.List<String> feedbackTexts() {
        synchronized (state) {
            java.util.List<String> texts = new ArrayList<>();
            for (JsonObject feedback : state.feedbacks) texts.add(State.text(feedback, "content"));
            return texts;
        }
    }

    /** Moves the server's clock forward, e.g. past an SMS code's or membership's end. */
    public void advanceTime(long millis) {
        synchronized (state) {
            state.clockOffset += millis;
        }
    }

    // ---------------- routing ----------------

    void get(String path, boolean isPublic, Handler handler) {
        route("GET", path, isPublic, handler);
    }

    void post(String path, boolean isPublic, Handler handler) {
        route("POST", path, isPublic, handler);
    }

    private void route(String method, String path, boolean isPublic, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.parts = path.split("/");
        route.isPublic = isPublic;
        route.handler = handler;
        routes.add(route);
    }

    private Route find(String method, String path, Map<String, String> pathParams, boolean[] otherMethod) {
        String[] parts = path.split("/");
        for (Route route : routes) {
            if (route.parts.length != parts.length) continue;
            Map<String, String> found = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String part = route.parts[i];
                if (part.startsWith("{")) found.put(part.substring(1, part.length() - 1), decode(parts[i]));
                else match = part.equals(parts[i]);
            }
            if (!match) continue;
            if (!route.method.equals(method)) {
                otherMethod[0] = true;
                continue;
            }
            pathParams.putAll(found);
            return route;
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
            byte[] raw = readAll(exchange.getRequestBody());
            // HEAD (a downloader asks it before the file) is answered as GET, without the body.
            if (("GET".equals(exchange.getRequestMethod()) || "HEAD".equals(exchange.getRequestMethod()))
                && (path.startsWith("files/") || path.startsWith("pay/") || path.startsWith("media/"))) {
                serveRaw(exchange, path);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && path.isEmpty()) {
                QiniuUpload.serve(exchange, raw, state);
                return;
            }
            Req req = new Req();
            req.method = exchange.getRequestMethod();
            req.path = path;
            req.token = exchange.getRequestHeaders().getFirst("token");
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), raw, req);
            int code = 200;
            String msg = "操作成功";
            Object data = null;
            boolean[] otherMethod = new boolean[1];
            Route route = find(req.method, path, req.params, otherMethod);
            if (route == null) {
                code = otherMethod[0] ? 405 : 404;
                msg = otherMethod[0] ? "请求方式不支持" : "接口不存在";
            } else {
                synchronized (state) {
                    try {
                        if (!route.isPublic) {
                            req.user = state.userOfToken(req.token);
                            if (req.user == null) throw new Fail(403, "登录已失效，请重新登录");
                        }
                        Object result = route.handler.handle(req);
                        if (result instanceof Reply) {
                            msg = ((Reply) result).msg;
                            data = ((Reply) result).data;
                        } else {
                            data = result;
                        }
                    } catch (Fail fail) {
                        code = fail.code;
                        msg = fail.getMessage();
                    }
                }
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("msg", msg);
            envelope.put("data", data);
            System.out.println("[server] " + req.method + " /" + path + " -> " + code + (code == 200 ? "" : " " + msg));
            send(exchange, route == null ? code : 200, "application/json;charset=UTF-8",
                GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8",
                "{\"code\":500,\"msg\":\"服务器内部错误\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Uploaded files, and a plain page for an order's pay link that only shows its state. */
    private void serveRaw(HttpExchange exchange, String path) throws IOException {
        synchronized (state) {
            if (path.startsWith("media/")) {
                // The content's media (pictures, videos, the app's update package) are not at hand:
                // each is served as a file that names itself.
                send(exchange, 200, null, ("stand-in content of " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("files/")) {
                Upload upload = state.files.get(path.substring("files/".length()));
                if (upload == null) {
                    send(exchange, 404, "text/plain;charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, upload.contentType, upload.bytes);
                }
                return;
            }
            State.Order order = state.orders.get(path.substring("pay/".length()));
            String page = order == null ? "订单不存在"
                : order.orderName + " 金额：" + State.money(order.amount) + "元 状态：" + (order.paid ? "已支付" : "待支付");
            send(exchange, order == null ? 404 : 200, "text/html;charset=UTF-8",
                ("<html><body><p>" + page + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static void parseBody(String contentType, byte[] raw, Req req) {
        if (raw.length == 0 || contentType == null) return;
        String type = contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("application/json")) {
            try {
                req.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(400, "请求内容不是合法的JSON");
            }
        } else if (type.startsWith("multipart/")) {
            int at = contentType.indexOf("boundary=");
            if (at < 0) throw new Fail(400, "缺少multipart边界");
            String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0];
            parseMultipart(raw, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), req);
        }
    }

    private static void parseMultipart(byte[] raw, byte[] boundary, Req req) {
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int next = indexOf(raw, boundary, headStart);
            if (next < 0 || headStart >= raw.length) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (name != null) {
                if (fileName == null) {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    Upload upload = new Upload();
                    upload.fileName = fileName;
                    upload.bytes = content;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) upload.contentType = line.substring(13).trim();
                    }
                    req.files.put(name, upload);
                }
            }
            start = next;
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Runs the stand-in on its own: java server.BackendServer [port], default 18888. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18888;
        start(port);
        Thread.currentThread().join();
    }
}
