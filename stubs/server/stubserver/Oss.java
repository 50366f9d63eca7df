// Stand-in for the app's backend (which cannot be had here): the OSS token (oss/getAliOSS), an OSS-style object host for the parcel photos, and the photo upload callback (/api/oss/upload).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * The app uploads parcel photos with the Aliyun OSS SDK: it asks oss/getAliOSS for temporary (STS)
 * credentials, an endpoint and a bucket, then PUTs the object there with an OSS callback to
 * .../api/oss/upload. This server hands out its own address as the endpoint and acts as that
 * host: a PUT under /{bucket}/ (the path style the SDK uses for an IP endpoint) stores the object
 * after checking the credentials, then does what OSS does with the callback: fills the
 * callbackBody variables and hands the body to the callback (routed on its path), answering the
 * callback's reply. The callback records the photo on the parcel (photoUrl) and, with isCharge=1,
 * charges one photo of the station's paid quota. A GET under /{bucket}/ serves the stored object.
 */
final class Oss {
    static final String BUCKET = "station-photos";
    private static final String CALLBACK_PATH = "/api/oss/upload";
    private static final long TOKEN_SECONDS = 3600;

    private final HttpServer server;
    private final Store store;
    /** Security tokens handed out, with their expiry in epoch seconds; their key ids. */
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, String> keyIds = new LinkedHashMap<>();
    /** Stored objects by key, and their content types. */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, String> types = new LinkedHashMap<>();

    private Oss(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void register(Http.Routes routes, HttpServer server, Store store) {
        Oss oss = new Oss(server, store);
        // return_type -> {ossConfig:{accessKeyId, accessKeySecret, securityToken, endpoint, bucketName, expiration}}
        routes.open("oss/getAliOSS", oss::token);
        server.createContext("/" + BUCKET + "/", oss::object);
        server.createContext(CALLBACK_PATH, oss::callback);
    }

    /** This server's own address: the OSS endpoint the app is sent to. */
    private String endpoint() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private Http.Reply token(Http.Req r) {
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        long expiration = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        synchronized (tokens) {
            tokens.put(token, expiration);
            keyIds.put(token, keyId);
        }
        // The accessKeySecret is random and never stored, so nothing can check a request signed
        // with it. With OSS, the STS secret is what the request signature is verified against.
        return ok("获取成功", map("ossConfig", map("accessKeyId", keyId,
                "accessKeySecret", UUID.randomUUID().toString().replace("-", ""), "securityToken", token,
                "endpoint", endpoint(), "bucketName", BUCKET, "expiration", expiration)));
    }

    /** PUT stores the object (and runs its callback); GET serves it. */
    private void object(HttpExchange ex) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().substring(BUCKET.length() + 2);
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] body;
                String type;
                synchronized (objects) {
                    body = objects.get(key);
                    type = types.get(key);
                }
                if (body == null) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                } else {
                    send(ex, 200, type, body);
                }
                return;
            }
            if (!"PUT".equals(ex.getRequestMethod())) {
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
                return;
            }
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Long expiry;
            String keyId;
            synchronized (tokens) {
                expiry = token == null ? null : tokens.get(token);
                keyId = token == null ? null : keyIds.get(token);
            }
            // Only the "OSS keyId:" prefix of Authorization is compared, and the signature after
            // the colon is never verified. OSS recomputes the HMAC-SHA1 signature with the
            // AccessKeySecret and answers SignatureDoesNotMatch when it differs.
            if (expiry == null || auth == null || !auth.startsWith("OSS " + keyId + ":")) {
                error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                return;
            }
            if (expiry < System.currentTimeMillis() / 1000) {
                error(ex, 403, "SecurityTokenExpired", "The security token you provided has expired.");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (objects) {
                objects.put(key, body);
                types.put(key, type == null ? "application/octet-stream" : type);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
            if (callback == null) {
                send(ex, 200, null, new byte[0]);
                return;
            }
            JsonObject cb = JsonParser.parseString(unbase64(callback)).getAsJsonObject();
            String vars = ex.getRequestHeaders().getFirst("x-oss-callback-var");
            Map<String, String> values = new LinkedHashMap<>();
            if (vars != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(unbase64(vars)).getAsJsonObject().entrySet()) {
                    values.put(e.getKey(), e.getValue().getAsString());
                }
            }
            // Only these system variables are filled, so a ${imageInfo.format} in callbackBody
            // stays as written, unlike OSS. Custom variables are taken under any name, while OSS
            // uses only those starting with "x:".
            values.put("object", key);
            values.put("bucket", BUCKET);
            values.put("size", String.valueOf(body.length));
            values.put("mimeType", type == null ? "" : type);
            values.put("etag", md5(body));
            int[] size = imageSize(body);
            values.put("imageInfo.height", size == null ? "" : String.valueOf(size[1]));
            values.put("imageInfo.width", size == null ? "" : String.valueOf(size[0]));
            String callbackBody = cb.get("callbackBody").getAsString();
            for (Map.Entry<String, String> e : values.entrySet()) {
                callbackBody = callbackBody.replace("${" + e.getKey() + "}", e.getValue());
            }
            // Only the path of callbackUrl is used, and the callback is answered in-process.
            // callbackHost and callbackBodyType are ignored, so the body is always parsed as a
            // form. OSS posts to the full URL and also sends JSON when callbackBodyType asks for
            // it.
            String path = URI.create(cb.get("callbackUrl").getAsString()).getPath();
            Http.Reply reply = CALLBACK_PATH.equals(path) ? upload(form(callbackBody))
                    : fail(404, "接口不存在: " + path);
            // Failure is judged by the reply's code field. OSS answers 203 CallbackFailed when the
            // callback server's HTTP status is not 200 or its body is not valid JSON, whatever
            // code the JSON holds.
            if (reply.code != 200) {
                error(ex, 203, "CallbackFailed", "Response body is not valid json format: " + reply.message);
                return;
            }
            send(ex, 200, "application/json", Http.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 400, "InvalidArgument", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The callback posted straight to this server (form body). */
    private void callback(HttpExchange ex) throws IOException {
        try {
            Http.Reply reply = upload(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            send(ex, 200, "application/json", Http.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * fileName (the object key), fileSize, mimeType, height, width, uid, ticketNo, yid, uploadType,
     * isCharge -> {url}: the photo of the station's parcel yid is now the stored object; with
     * isCharge=1 one photo of the paid quota is used, and with none left the photo is refused (421).
     */
    private Http.Reply upload(Map<String, String> p) {
        synchronized (store) {
            Store.User user = null;
            for (Store.User u : store.users.values()) if (u.uid.equals(p.get("uid"))) user = u;
            if (user == null) return fail(404, "用户不存在");
            Store.Parcel parcel = Store.parcel(user, p.getOrDefault("yid", ""));
            if (parcel == null) return fail(404, "快件不存在");
            String name = p.getOrDefault("fileName", "");
            synchronized (objects) {
                if (!objects.containsKey(name)) return fail(404, "文件不存在");
            }
            boolean charge = "1".equals(p.get("isCharge"));
            if (charge && user.pictureNum <= 0) return fail(421, "拍照次数已用完，请及时充值");
            parcel.photoUrl = endpoint() + "/" + BUCKET + "/" + name;
            if (charge) user.pictureNum--;
            return ok("上传成功", map("url", parcel.photoUrl));
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> into = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                into.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return into;
    }

    /** Width and height of a PNG/JPEG/..., or null when it is no image. */
    private static int[] imageSize(byte[] body) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(body));
            return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException | RuntimeException | Error e) {
            return null;
        }
    }

    private static String unbase64(String s) {
        return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    /** An OSS error: the XML body the SDK parses. */
    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + UUID.randomUUID().toString().replace("-", "")
                + "</RequestId>\n  <HostId>" + BUCKET + "</HostId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
