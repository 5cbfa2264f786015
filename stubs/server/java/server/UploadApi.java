/*
 * Serves the Qiniu-style form upload at /upload and the pictures under Server.ICON_PATH, both
 * through the State the server passes in. uploadToken signs a policy with HMAC-SHA1. upload checks
 * that signature and the policy deadline, then stores the bytes under the given key or their etag.
 * picture answers with a stored file or with a drawn placeholder PNG.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend and for the Qiniu storage it uploads to: upload tokens (in
 * Qiniu's form, accessKey:sign:policy, so the Qiniu client accepts them), the Qiniu form upload
 * (multipart POST to "/upload" (the upload zone the app is pointed at) with token, key, file and optional crc32; reply {"hash","key"}) and the
 * pictures under /upfiles/ (URL_ICON_ADDRESS): an uploaded file, or for a name the data holds a
 * plain placeholder PNG (one solid circle) drawn here.
 */
public class UploadApi implements Area {

    static final String ACCESS_KEY = "stand-in";
    static final String BUCKET = "app";
    static final long TOKEN_SECONDS = 3600;
    /**
     * The secret is drawn anew each time the class loads, so tokens issued before a restart fail
     * with 401 "bad token"; Qiniu signs with the account's fixed secret key instead.
     */
    private static final byte[] SECRET = new byte[20];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    @Override
    public void register(Server s) {
        s.raw("/upload", new Server.Raw() {
            @Override
            public void handle(HttpExchange ex, Server s) throws IOException {
                upload(ex, s.state());
            }
        });
        s.rawPrefix(Server.ICON_PATH, new Server.Raw() {
            @Override
            public void handle(HttpExchange ex, Server s) throws IOException {
                picture(ex, s.state());
            }
        });
    }

    /** A token for one hour of uploads to the bucket, signed with this server's secret. */
    static String uploadToken(Server s, String userId) {
        JsonObject policy = Json.obj("scope", BUCKET, "deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS,
                "endUser", userId);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    // ---- form upload ----

    private static void upload(HttpExchange ex, State st) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            error(ex, 405, "only POST is served here");
            return;
        }
        Map<String, Part> form = parseForm(ex);
        if (form == null) {
            error(ex, 400, "multipart/form-data expected");
            return;
        }
        Part token = form.get("token");
        if (token == null || token.text().isEmpty()) {
            error(ex, 401, "token not specified");
            return;
        }
        String[] t = token.text().split(":");
        // Only the access key, the signature and the deadline are checked; the policy's scope and
        // endUser are never read, whereas Qiniu rejects an upload to a bucket or key outside the
        // token's scope.
        if (t.length != 3 || !ACCESS_KEY.equals(t[0]) || !b64(hmac(t[2])).equals(t[1])) {
            error(ex, 401, "bad token");
            return;
        }
        JsonObject policy;
        try {
            policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            error(ex, 401, "bad token");
            return;
        }
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            error(ex, 401, "expired token");
            return;
        }
        Part file = form.get("file");
        if (file == null || file.bytes.length == 0) {
            error(ex, 400, "file is empty");
            return;
        }
        Part crc = form.get("crc32");
        if (crc != null && !crc.text().isEmpty()) {
            CRC32 c = new CRC32();
            c.update(file.bytes);
            if (!String.valueOf(c.getValue()).equals(crc.text())) {
                error(ex, 406, "crc32 not match");
                return;
            }
        }
        String hash = etag(file.bytes);
        Part keyPart = form.get("key");
        String key = keyPart == null ? hash : keyPart.text();
        byte[] old = st.fileBytes(key);
        if (old != null && !Arrays.equals(old, file.bytes)) {
            error(ex, 614, "file exists");
            return;
        }
        // Uploaded files live only in State's memory and State.load clears them, unlike Qiniu
        // storage, which keeps them.
        st.putFile(key, file.bytes, type(file, key));
        reply(ex, 200, Json.obj("hash", hash, "key", key));
    }

    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        reply(ex, code, Json.obj("error", msg));
    }

    private static void reply(HttpExchange ex, int code, JsonObject body) throws IOException {
        // The Qiniu client takes a reply with a request id (and a JSON body) as one from its storage.
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        Server.send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu's file hash: 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of the 4 MB blocks' SHA-1s; URL-safe Base64. */
    static String etag(byte[] data) {
        int block = 4 * 1024 * 1024;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= block) {
                digest = sha1.digest(data);
                prefix = 0x16;
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int off = 0; off < data.length; off += block) {
                    sha1.update(data, off, Math.min(block, data.length - off));
                    byte[] d = sha1.digest();
                    all.write(d, 0, d.length);
                }
                digest = sha1.digest(all.toByteArray());
                prefix = (byte) 0x96;
            }
            byte[] out = new byte[digest.length + 1];
            out[0] = prefix;
            System.arraycopy(digest, 0, out, 1, digest.length);
            return b64(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String type(Part file, String key) throws IOException {
        if (file.type != null && !file.type.isEmpty() && !file.type.startsWith("application/octet-stream")) {
            return file.type;
        }
        String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file.bytes));
        if (t == null) {
            t = URLConnection.guessContentTypeFromName(file.fileName != null ? file.fileName : key);
        }
        return t != null ? t : "application/octet-stream";
    }

    /** One field of a multipart form. */
    static final class Part {
        String name;
        String fileName;
        String type;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8).trim();
        }
    }

    /** The fields of a multipart/form-data body by name, or null when the body is not one. */
    static Map<String, Part> parseForm(HttpExchange ex) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = param(ct, "boundary");
        if (boundary == null) {
            return null;
        }
        byte[] body = Server.readAll(ex.getRequestBody());
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> form = new HashMap<String, Part>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return form;
        }
        int start = pos + first.length;
        // each part: CRLF, headers, blank line, content, CRLF--boundary; the last boundary ends with "--"
        while (start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            start += 2;
            int end = indexOf(body, next, start);
            int head = indexOf(body, blank, start);
            if (end < 0 || head < 0 || head > end) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, start, head - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String h = line.substring(0, colon).trim().toLowerCase();
                String v = line.substring(colon + 1).trim();
                if (h.equals("content-disposition")) {
                    p.name = param(v, "name");
                    p.fileName = param(v, "filename");
                } else if (h.equals("content-type")) {
                    p.type = v;
                }
            }
            p.bytes = Arrays.copyOfRange(body, head + blank.length, end);
            if (p.name != null) {
                form.put(p.name, p);
            }
            start = end + next.length;
        }
        return form;
    }

    /** A parameter of a header value, e.g. boundary of a Content-Type (quotes removed). */
    private static String param(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    // ---- pictures ----

    private static void picture(HttpExchange ex, State st) throws IOException {
        String rest = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(Server.ICON_PATH.length()), "UTF-8");
        String last = rest.substring(rest.lastIndexOf('/') + 1);
        for (String key : new String[] {rest, last}) {
            byte[] b = st.fileBytes(key);
            if (b != null) {
                Server.send(ex, 200, st.fileType(key), b);
                return;
            }
        }
        // A key that is not stored but that some table text names is answered with a drawn
        // placeholder and status 200, where Qiniu storage answers 404 for a missing key.
        if (!last.isEmpty() && st.names(last)) {
            Server.send(ex, 200, "image/png", placeholder(last));
            return;
        }
        Server.send(ex, 404, "text/plain; charset=utf-8", ("no picture " + rest).getBytes(StandardCharsets.UTF_8));
    }

    private static final int[] COLOURS = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548, 0x607D8B};

    /** A 200x200 PNG: a solid circle on a light ground, its colour picked by the name. */
    static byte[] placeholder(String name) {
        int size = 200;
        int colour = COLOURS[(name.hashCode() & 0x7fffffff) % COLOURS.length];
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        double c = (size - 1) / 2.0;
        double r2 = (size * 0.4) * (size * 0.4);
        for (int y = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                int rgb = (x - c) * (x - c) + (y - c) * (y - c) <= r2 ? colour : 0xEEEEEE;
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int4(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int4(out, (int) crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
