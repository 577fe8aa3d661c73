/*
 * Stand-in for the app's remote backend (ApiService.BaseUrl) for local runs and tests.
 *
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1. It serves the paths of
 * ApiService and VideoApi with their parameter names (Retrofit sends them as query parameters on
 * POST; a form body is read too), keeps all data in memory (see Store, starting from
 * src/main/resources/backend-data.json) and answers in the envelope the app parses:
 *   BaseEntity<T>:     {"success": true|false, "code": "200"|"4xx", "msg": "...", "data": T}
 *   BaseListEntity<T>: {"total": n, "rows": [...]}   (only article/list with "sortFLag", the following feed)
 * A request whose "token" header is present but unknown is answered with HTTP 409 (and code "409"),
 * except the login calls and the picture/file paths; no call needs a token. Paths may end with "/" or not, and repeated slashes are ignored.
 *
 * Paths besides ApiService's (all relative to baseUrl()):
 *   file/upload/                          POST multipart/form-data, the file in the part named "file"
 *                                         (its filename is kept; an optional "duration" field is echoed).
 *                                         Answer (no envelope), the shape of UploadBean / VideoUpLoadBean:
 *                                         {"success": true, "msg": "...", "files": [{"url", "fullUrl", "name",
 *                                         "thumbnailUrl", "fullThumbnailUrl", "size", "type", "duration", ...}]}
 *   files/<id>/<name>                     GET an uploaded file (what fullUrl points at)
 *   article/getContentByArticleId/?id=N   GET the article's HTML content (text/html, a body fragment)
 *   site/  (also site/gallery.html)       GET a small web page with <img> pictures, for SiteAcquisitionActivity;
 *                                         ins/getImageFromUrl?url=... reads such pages (this machine only)
 *   agreement.html                        GET the user agreement and privacy policy page (WebViewActivity)
 *   img/<name>.png                        GET a picture drawn for the name (thumbnails, avatars ...)
 *   media/<name>.mp4                      GET a placeholder clip for the starting videos (no frames)
 *
 * Start alone: java -cp <classes>:<gson jar> com.fentania.module.server.BackendServer [port]   (default 8080)
 * In a test:   BackendServer s = BackendServer.start(0); ... s.baseUrl() ... s.stop();
 */
package com.fentania.module.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BackendServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    /** Paths served whatever token comes: pictures and files, and the two login calls (the way to a new token). */
    private static final Pattern NO_TOKEN_CHECK = Pattern.compile("(img|media|files|site)(/.*)?|user/(sendSms4Login|loginByMobile)");
    private static final Set<String> LOCAL_HOSTS = Set.of("127.0.0.1", "localhost", "[::1]", "::1");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private volatile boolean log;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        api = new Api(store, new Views(store, baseUrl));
        // unbounded: a picture-page read waits for a page this server may serve on another thread
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with fresh starting data; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the value to use in place of ApiService.BaseUrl. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server alone: BackendServer [port], default 8080; each request is logged. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            String path = pathOf(uri);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), params);
            String token = String.valueOf(ex.getRequestHeaders().getFirst("token")).trim();
            if (token.equals("null")) token = "";
            if (log) System.out.println(ex.getRequestMethod() + " /" + path + " " + params);

            Api.Req req = new Api.Req(params, token);
            if (!token.isEmpty() && !store.tokens.containsKey(token) && !NO_TOKEN_CHECK.matcher(path).matches()) {
                send(ex, 409, JSON, json(envelope(false, "409", "登录已失效，请重新登录", null)));
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", pictures.computeIfAbsent(path, BackendServer::png));
            } else if (path.startsWith("media/")) {
                send(ex, 200, "video/mp4", placeholderClip());
            } else if (path.startsWith("files/")) {
                String id = path.split("/")[1];
                Store.Upload u = id.matches("\\d{1,18}") ? store.uploads.get(Long.parseLong(id)) : null;
                if (u == null) send(ex, 404, JSON, json(envelope(false, "404", "文件不存在", null)));
                else send(ex, 200, u.contentType(), u.bytes());
            } else if (path.equals("agreement.html")) {
                send(ex, 200, HTML, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议与隐私政策</title>"
                        + "</head><body><h1>用户协议与隐私政策</h1><p>使用本应用即表示您同意本协议。我们只收集提供服务所需的"
                        + "手机号、资料与作品，不会向第三方出售。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("site") || path.startsWith("site/")) {
                send(ex, 200, HTML, sitePage().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("file/upload")) {
                send(ex, 200, JSON, json(upload(type, body, req)));
            } else if (path.equals("article/getContentByArticleId")) {
                articleContent(ex, req);
            } else if (path.equals("ins/getImageFromUrl")) {
                // outside the store's lock: the page read may be served by this very server
                send(ex, 200, JSON, answer(() -> picturesOfPage(req.str("url"))));
            } else if (api.knows(path)) {
                byte[] answer;
                synchronized (store) {
                    answer = answer(() -> api.call(path, req));
                }
                send(ex, 200, JSON, answer);
            } else {
                send(ex, 404, JSON, json(envelope(false, "404", "没有这个接口: /" + path, null)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, json(envelope(false, "500", "服务器错误: " + e, null)));
        } finally {
            ex.close();
        }
    }

    /** "/user/getById/" -> "user/getById"; repeated slashes count as one. */
    private static String pathOf(URI uri) {
        // "//article/..." (a base URL joined with a leading slash) parses as an authority: keep it
        String path = (uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                + uri.getPath();
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    /** Runs one endpoint and wraps its data in the BaseEntity envelope (a Raw answer goes as it is). */
    private byte[] answer(Supplier<Object> endpoint) {
        try {
            Object data = endpoint.get();
            if (data instanceof Api.Raw raw) return json(raw.body());
            return json(envelope(true, "200", "成功", data));
        } catch (Api.Fail f) {
            return json(envelope(false, f.code, f.getMessage(), null));
        }
    }

    private static Map<String, Object> envelope(boolean success, String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);   // left out when null (a Void answer)
        return m;
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** "a=1&b=x%20y" into the map (a later value for the same name wins). */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- article content, web page, picture reading ----

    private void articleContent(HttpExchange ex, Api.Req req) throws IOException {
        Map<String, Object> a;
        synchronized (store) {
            a = Store.byId(store.articles, req.lng("id", 0));
        }
        if (a == null) {
            send(ex, 404, HTML, "<p>文章不存在</p>");
        } else {
            String content = Store.S(a, "content");
            send(ex, 200, HTML, content.isEmpty() ? "<p>" + Store.S(a, "description") + "</p>" : content);
        }
    }

    /** The web page for SiteAcquisitionActivity: the data file's "sitePictures", some with relative src. */
    private String sitePage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>作品欣赏</title></head>\n<body><h1>作品欣赏</h1>\n");
        int n = 0;
        for (String src : store.sitePictures) {
            html.append("<figure><img src=\"").append(src).append("\" alt=\"作品").append(++n)
                    .append("\"><figcaption>作品 ").append(n).append("</figcaption></figure>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    /** ins/getImageFromUrl: reads a web page of this machine and lists its pictures as full URLs. */
    private List<String> picturesOfPage(String address) {
        if (address.isBlank()) throw new Api.Fail("400", "请输入网址");
        if (!address.matches("(?i)https?://.*")) address = "http://" + address;
        URI page;
        try {
            page = URI.create(address);
        } catch (IllegalArgumentException e) {
            throw new Api.Fail("400", "网址格式不正确");
        }
        if (page.getHost() == null || !LOCAL_HOSTS.contains(page.getHost().toLowerCase())) {
            throw new Api.Fail("400", "只能读取本机的网页");   // no run may reach another host
        }
        String html;
        try {
            HttpURLConnection c = (HttpURLConnection) page.toURL().openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            if (c.getResponseCode() != 200) throw new Api.Fail("404", "网页无法打开");
            try (InputStream in = c.getInputStream()) {
                html = new String(in.readNBytes(2 << 20), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new Api.Fail("404", "网页无法打开");
        }
        Set<String> found = new LinkedHashSet<>();
        Matcher m = IMG.matcher(html);
        while (m.find()) {
            String src = m.group(1).trim();
            if (src.startsWith("data:")) continue;
            try {
                found.add(page.resolve(src).toString());
            } catch (IllegalArgumentException ignored) {
                // a src that is no URL is skipped
            }
        }
        return new ArrayList<>(found);
    }

    // ---- uploads ----

    /** file/upload: keeps the "file" part in memory and answers in the shape of UploadBean. */
    private Map<String, Object> upload(String contentType, byte[] body, Api.Req req) {
        String name = req.str("name"), partType = contentType;
        byte[] bytes = null;
        int b = contentType.indexOf("boundary=");
        if (contentType.startsWith("multipart/") && b >= 0) {
            String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int headStart = at + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
                if (next < 0) break;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                String field = headerValue(head, "name"), fileName = headerValue(head, "filename");
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                if ("file".equals(field) || (bytes == null && fileName != null)) {
                    bytes = data;
                    if (fileName != null && !fileName.isEmpty()) name = fileName;
                    Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    partType = t.find() ? t.group(1).trim() : "application/octet-stream";
                } else if ("duration".equals(field)) {
                    req.params().put("duration", new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        } else if (body.length > 0) {
            bytes = body;   // a plain body is taken as the file itself
        }
        if (bytes == null || bytes.length == 0) {
            return Store.rec("success", false, "msg", "没有文件 (multipart 字段 \"file\")", "files", List.of());
        }
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.matches("_*")) safe = "file";
        boolean video = partType.startsWith("video/") || safe.matches("(?i).*\\.(mp4|mov|3gp|avi|mkv|webm)");
        boolean image = partType.startsWith("image/") || safe.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)");
        if (partType.startsWith("multipart/") || partType.equals("null")) partType = "application/octet-stream";
        long id;
        synchronized (store) {
            id = store.newId();
        }
        store.uploads.put(id, new Store.Upload(id, name, video ? "video/mp4" : partType, bytes));
        String url = "files/" + id + "/" + safe;
        String thumb = image ? url : "img/" + (video ? "video-" : "file-") + id + ".png";
        return Store.rec("success", true, "msg", "上传成功", "files", List.of(Store.rec(
                "url", url, "fullUrl", baseUrl + url, "name", name, "thumbnailUrl", thumb,
                "fullThumbnailUrl", baseUrl + thumb, "deleteUrl", "", "deleteType", "", "size", (long) bytes.length,
                "filedname", "file", "duration", req.has("duration") ? req.str("duration") : "0",
                "type", video ? "video" : image ? "image" : "file")));
    }

    /** The value of name="..." in a part's Content-Disposition header, or null. */
    private static String headerValue(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- generated media ----

    /** A 160x160 PNG with diagonal stripes in two shades of a colour taken from the name. */
    static byte[] png(String name) {
        int w = 160, h = 160, hash = name.hashCode();
        int r = 60 + (hash & 0x7f), g = 60 + ((hash >>> 8) & 0x7f), b = 60 + ((hash >>> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;   // filter type "none"
            for (int x = 0; x < w; x++) {
                int light = ((x + y) / 20) % 2 == 0 ? 0 : 50;
                raw[i++] = (byte) Math.min(255, r + light);
                raw[i++] = (byte) Math.min(255, g + light);
                raw[i++] = (byte) Math.min(255, b + light);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** An MP4 with only its "ftyp" box: a file a player can open, with nothing to show. */
    private static byte[] placeholderClip() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, 24);
        out.writeBytes("ftypisom".getBytes(StandardCharsets.ISO_8859_1));
        writeInt(out, 0x200);
        out.writeBytes("isommp41".getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
