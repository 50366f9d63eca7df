// Stand-in for the app's backend (which cannot be had here): request parsing and the reply envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Parses a request into {@link Req} and writes a {@link Reply}. */
public final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** One endpoint: gets the parsed request, returns the reply. */
    public interface Handler {
        Reply handle(Req req);
    }

    /** A handler and whether it needs a valid session token. */
    public static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    /** Route map keyed by the path after /api/mobile/. */
    public static final class Routes {
        final Map<String, Route> map = new LinkedHashMap<>();

        /** An endpoint anyone may call. */
        public void open(String path, Handler h) {
            map.put(path, new Route(false, h));
        }

        /** An endpoint that answers 403 without a valid token. */
        public void user(String path, Handler h) {
            map.put(path, new Route(true, h));
        }
    }

    /** An uploaded file part. */
    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A parsed request. */
    public static final class Req {
        public String method;
        public String path;
        public String token;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public Store store;
        /** The session of the token, or null; never null on a route that needs one. */
        public Store.Session session;

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public int integer(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The caller's IP address. */
        public String remote = "";
    }

    /** An envelope {code, message, data}, or a raw JSON answer. */
    public static final class Reply {
        final int code;
        final String message;
        final Object data;
        final boolean raw;

        Reply(int code, String message, Object data, boolean raw) {
            this.code = code;
            this.message = message;
            this.data = data;
            this.raw = raw;
        }
    }

    /** Success; data null is sent as "" (the app reads data as text). */
    public static Reply ok(String message, Object data) {
        return new Reply(200, message, data, false);
    }

    public static Reply fail(int code, String message) {
        return new Reply(code, message, null, false);
    }

    /** The object itself as the whole answer, without the envelope. */
    public static Reply raw(Object body) {
        return new Reply(200, null, body, true);
    }

    static String toJson(Reply r) {
        if (r.raw && r.data instanceof String) return (String) r.data; // plain text
        if (r.raw) return GSON.toJson(r.data);
        JsonObject o = new JsonObject();
        o.addProperty("code", r.code);
        o.addProperty("message", r.message == null ? "" : r.message);
        o.add("data", r.data == null ? GSON.toJsonTree("") : GSON.toJsonTree(r.data));
        return GSON.toJson(o);
    }

    static void write(HttpExchange ex, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), req.params);
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = readAll(in);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), req);
        } else if (type.contains("json")) {
            json(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        // A GET through the app's client carries no token header; a "token" param is taken then.
        req.token = token != null && !token.isEmpty() ? token : req.params.get("token");
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // not percent-encoded (the app's own buildFormBody does not encode)
        }
    }

    private static void json(String s, Map<String, String> into) {
        try {
            JsonElement e = JsonParser.parseString(s);
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                into.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not JSON after all: no params
        }
    }

    /** Text parts become params; parts with a filename become files. */
    private static void multipart(byte[] body, String contentType, Req req) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps bytes 1:1 to chars, so positions stay byte positions.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                req.files.put(name, new Upload(filename, bytes));
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
