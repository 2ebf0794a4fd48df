/*
 * Stand-in for Qiniu's upload host (form upload: POST / with token, key, crc32 and file), which
 * can't be had. QiNiuUpLoadUtil's UploadManager posts here when app.base.url points at this
 * server. It reads the upload token's policy (scope, deadline), checks the file's crc32, stores
 * the file under its key (then served at files/<key>) and answers {"key","hash"} with the file's
 * Qiniu etag, or {"error"} with Qiniu's status.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;

final class QiniuUpload {

    private static final int BLOCK = 4 * 1024 * 1024;

    private QiniuUpload() {
    }

    static void serve(HttpExchange exchange, byte[] raw, State state) throws IOException {
        BackendServer.Req req = new BackendServer.Req();
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            BackendServer.parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), raw, req);
            BackendServer.Upload file = req.files.get("file");
            String[] token = req.str("token").split(":");
            JsonObject policy = token.length == 3
                ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject()
                : null;
            String scope = policy == null || !policy.has("scope") ? "" : policy.get("scope").getAsString();
            String key = req.params.containsKey("key") ? req.str("key") : null;
            if (scope.isEmpty()) {
                status = 401;
                reply.addProperty("error", "bad token");
            } else if (policy.has("deadline") && policy.get("deadline").getAsLong() * 1000 < state.now()) {
                status = 401;
                reply.addProperty("error", "expired token");
            } else if (file == null) {
                status = 400;
                reply.addProperty("error", "file is empty");
            } else if (scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key)) {
                status = 403;
                reply.addProperty("error", "key doesn't match with scope");
            } else if (!req.str("crc32").isEmpty() && Long.parseLong(req.str("crc32")) != crc32(file.bytes)) {
                status = 406;
                reply.addProperty("error", "crc32 not match");
            } else {
                String hash = etag(file.bytes);
                if (key == null) key = hash;
                synchronized (state) {
                    state.files.put(key, file);
                }
                reply.addProperty("key", key);
                reply.addProperty("hash", hash);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply.addProperty("error", "bad request");
        }
        System.out.println("[server] qiniu upload -> " + status + " " + reply);
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        BackendServer.send(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static long crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /** Qiniu's etag: url-safe Base64 of 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of its 4 MB blocks' SHA-1s. */
    static String etag(byte[] bytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            if (bytes.length <= BLOCK) {
                digest = sha1.digest(bytes);
            } else {
                MessageDigest blocks = MessageDigest.getInstance("SHA-1");
                for (int at = 0; at < bytes.length; at += BLOCK) {
                    blocks.update(sha1.digest(Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + BLOCK))));
                }
                digest = blocks.digest();
            }
            byte[] tagged = new byte[digest.length + 1];
            tagged[0] = (byte) (bytes.length <= BLOCK ? 0x16 : 0x96);
            System.arraycopy(digest, 0, tagged, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
