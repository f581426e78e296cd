package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files behind every URL the server hands out: generated pictures (files/gen/…), seed
 * documents (files/doc/…), the update package (files/app/…), uploads (files/up/…) and Qiniu
 * uploads (qiniu/<key>).
 */
final class FileRoutes {
    private final Store store;
    private final java.util.Map<String, byte[]> generated = new java.util.HashMap<>();

    FileRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.anon("GET", "files/{*path}", this::file);
        r.anon("GET", "qiniu/{*key}", this::qiniu);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".bmp")) {
            return "image/bmp";
        }
        if (n.endsWith(".txt")) {
            return "text/plain;charset=UTF-8";
        }
        if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private Resp file(Req req) throws IOException {
        String path = req.vars.get("path");
        Model.StoredFile f = store.files.get("files/" + path);
        if (f != null) {
            return Resp.bytes(f.contentType, f.bytes);
        }
        if (path.startsWith("gen/") && path.indexOf('/', 4) < 0 && path.matches("gen/[A-Za-z0-9._-]+\\.(png|jpg|jpeg)")) {
            byte[] b = generated.get(path);
            if (b == null) {
                b = Images.generate(path.substring(4));
                generated.put(path, b);
            }
            return Resp.bytes(contentType(path), b);
        }
        if (path.startsWith("doc/") && store.seed.documents.containsKey(path.substring(4))) {
            return Resp.bytes(contentType(path), store.seed.documents.get(path.substring(4)).getBytes(StandardCharsets.UTF_8));
        }
        Model.AppVersion app = store.seed.app;
        if (app != null && path.equals("app/" + app.file)) {
            return Resp.bytes(contentType(path), apk(app));
        }
        return Resp.json(404, Json.o("message", "文件不存在"));
    }

    private Resp qiniu(Req req) {
        Model.StoredFile f = store.files.get("qiniu/" + req.vars.get("key"));
        if (f == null) {
            return Resp.json(404, Json.o("error", "Document not found", "message", "文件不存在"));
        }
        return Resp.bytes(f.contentType, f.bytes);
    }

    /** A small zip standing for the update package. */
    private static byte[] apk(Model.AppVersion app) throws IOException {
        // The bytes are a zip holding only META-INF/VERSION.txt (app key, version and note), yet
        // they are served as an Android package; a real APK must also carry AndroidManifest.xml
        // and compiled code, so Android's installer rejects this file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/VERSION.txt"));
            zip.write((app.appKey + " " + app.version + "\n" + (app.note == null ? "" : app.note) + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
