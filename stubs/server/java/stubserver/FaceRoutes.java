/*
 * Tencent Cloud checks a TC3-HMAC-SHA256 Authorization header and the X-TC-Timestamp, X-TC-Version
 * and X-TC-Region headers on every call, while this stub reads only X-TC-Action and accepts
 * unsigned calls.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Face photos: face detection (Tencent cloud DetectFace, POST / with X-TC-Action), the Qiniu
 * upload token, the Qiniu form upload (POST / without X-TC-Action), storing a base face image
 * for a student, teacher or family member, and reading an image record.
 *
 * Detection reads the picture it gets: the size from the decoded image, one face box (the centre,
 * 60 px or a quarter inside every edge), and figures from the box's luminance: Brightness = mean
 * 0-100; Sharpness = 6 x mean |dx|+|dy|; Completeness of six bands of the box = 5 x their standard
 * deviation; Score = mean of sharpness and completeness; Yaw/Pitch/Roll from the difference of
 * the halves/diagonals; EyeOpen when the eye band has texture, Mask when the mouth band has none.
 * A picture without contrast has no face.
 */
final class FaceRoutes {
    static final String ACCESS_KEY = "tigercloud-stub-ak";
    static final String BUCKET = "tigercloud";
    static final long TOKEN_SECONDS = 3600;

    private final Store store;
    private final byte[] secretKey = new byte[20];

    FaceRoutes(Store store) {
        this.store = store;
        // Qiniu checks tokens against the account's fixed secret key, while this key is random for
        // each run, so a token issued before a restart fails with "bad token".
        new SecureRandom().nextBytes(secretKey);
    }

    void register(Router r) {
        r.anon("POST", "/", this::root);
        r.get("api-p/anon/token/", this::uploadToken);
        r.post("api-p/insertBaseImage/", this::saveBaseImage);
        r.get("api-p/selectImageById/", this::image);
    }

    private Resp root(Req req) {
        String action = req.header("X-TC-Action");
        return action != null ? detect(req, action.trim()) : upload(req);
    }

    // ---- face detection ----

    private static Resp tencentError(String code, String message) {
        return Resp.json(200, Json.o("Response", Json.o("Error", Json.o("Code", code, "Message", message),
                "RequestId", UUID.randomUUID().toString())));
    }

    private Resp detect(Req req, String action) {
        if (!"DetectFace".equals(action)) {
            return tencentError("InvalidAction", "接口不存在: " + action);
        }
        JsonElement body;
        try {
            body = req.json();
        } catch (ApiError e) {
            return tencentError("InvalidParameter", "请求体不是合法的JSON");
        }
        // Tencent's DetectFace also takes the picture as a Url parameter in place of Image, while
        // this stub reads only Image, so a request with only Url gets ImageEmpty.
        JsonElement image = body.isJsonObject() ? body.getAsJsonObject().get("Image") : null;
        if (image == null || image.isJsonNull() || image.getAsString().trim().isEmpty()) {
            return tencentError("InvalidParameterValue.ImageEmpty", "图片为空。");
        }
        BufferedImage img;
        try {
            img = Images.decode(Base64.getMimeDecoder().decode(image.getAsString()));
        } catch (IllegalArgumentException e) {
            img = null;
        }
        if (img == null) {
            return tencentError("FailedOperation.ImageDecodeFailed", "图片解码失败。");
        }
        // Tencent's DetectFace locates faces in the picture and honours MaxFaceNum,
        // NeedFaceAttributes and NeedQualityDetection, while this stub ignores those parameters
        // and always returns one face in a fixed central box, with attributes and quality filled
        // in.
        int w = img.getWidth();
        int h = img.getHeight();
        int mx = Math.max(60, w / 4);
        int my = Math.max(60, h / 4);
        int fw = w - 2 * mx;
        int fh = h - 2 * my;
        if (fw < 40 || fh < 40) {
            return tencentError("FailedOperation.ImageResolutionTooSmall", "图片分辨率过小。");
        }
        int step = Math.max(1, Math.max(fw, fh) / 400);
        int cols = fw / step;
        int rows = fh / step;
        double[][] lum = new double[rows][cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int c = img.getRGB(mx + x * step, my + y * step);
                lum[y][x] = 0.299 * ((c >> 16) & 255) + 0.587 * ((c >> 8) & 255) + 0.114 * (c & 255);
            }
        }
        double[] all = stats(lum, 0, 1, 0, 1);
        if (all[1] < 8) {
            return tencentError("InvalidParameterValue.NoFaceInPhoto", "图片中没有人脸。");
        }
        double grad = 0;
        for (int y = 0; y + 1 < rows; y++) {
            for (int x = 0; x + 1 < cols; x++) {
                grad += Math.abs(lum[y][x + 1] - lum[y][x]) + Math.abs(lum[y + 1][x] - lum[y][x]);
            }
        }
        grad /= Math.max(1, (rows - 1) * (cols - 1));
        int brightness = (int) Math.round(all[0] / 255 * 100);
        int sharpness = cap(grad * 6);
        int eyebrow = completeness(lum, 0.15, 0.30, 0, 1);
        int eye = completeness(lum, 0.30, 0.45, 0, 1);
        int nose = completeness(lum, 0.45, 0.62, 0.35, 0.65);
        int cheek = Math.min(completeness(lum, 0.45, 0.70, 0, 0.3), completeness(lum, 0.45, 0.70, 0.7, 1));
        int mouth = completeness(lum, 0.62, 0.80, 0.3, 0.7);
        int chin = completeness(lum, 0.80, 1.0, 0, 1);
        int score = (int) Math.round((sharpness + (eyebrow + eye + nose + cheek + mouth + chin) / 6.0) / 2);
        double left = stats(lum, 0, 1, 0, 0.5)[0];
        double right = stats(lum, 0, 1, 0.5, 1)[0];
        double top = stats(lum, 0, 0.5, 0, 1)[0];
        double bottom = stats(lum, 0.5, 1, 0, 1)[0];
        double tl = stats(lum, 0, 0.5, 0, 0.5)[0];
        double tr = stats(lum, 0, 0.5, 0.5, 1)[0];
        double bl = stats(lum, 0.5, 1, 0, 0.5)[0];
        double br = stats(lum, 0.5, 1, 0.5, 1)[0];
        int yaw = (int) Math.round((left - right) / 255 * 90);
        int pitch = (int) Math.round((top - bottom) / 255 * 90);
        int roll = (int) Math.round(((tl + br) - (tr + bl)) / 2 / 255 * 90);
        // Gender, Age, Glass, Hat and Hair are not read from a face here: Gender and Age come from
        // the box's mean and spread of luminance, and the others are fixed values.
        Map<String, Object> attributes = Json.o("Gender", all[0] > 128 ? 1 : 99, "Age", 6 + (int) all[1] % 10,
                "Expression", Math.min(100, mouth / 2), "Glass", false, "Pitch", pitch, "Yaw", yaw, "Roll", roll,
                "Beauty", Math.min(100, score), "Hat", false, "Mask", mouth < 30 && eye >= 60,
                "Hair", Json.o("Length", 1, "Bang", 0, "Color", 0), "EyeOpen", eye >= 50);
        Map<String, Object> quality = Json.o("Score", score, "Sharpness", sharpness, "Brightness", brightness,
                "Completeness", Json.o("Eyebrow", eyebrow, "Eye", eye, "Nose", nose, "Cheek", cheek,
                        "Mouth", mouth, "Chin", chin));
        Map<String, Object> face = Json.o("X", mx, "Y", my, "Width", fw, "Height", fh,
                "FaceAttributesInfo", attributes, "FaceQualityInfo", quality);
        return Resp.json(200, Json.o("Response", Json.o("ImageWidth", w, "ImageHeight", h,
                "FaceInfos", java.util.Collections.singletonList(face), "FaceModelVersion", "3.0",
                "RequestId", UUID.randomUUID().toString())));
    }

    private static int cap(double v) {
        return (int) Math.max(0, Math.min(100, Math.round(v)));
    }

    private static int completeness(double[][] lum, double y0, double y1, double x0, double x1) {
        return cap(stats(lum, y0, y1, x0, x1)[1] * 5);
    }

    /** Mean and standard deviation of a part of the grid given in fractions. */
    private static double[] stats(double[][] lum, double y0, double y1, double x0, double x1) {
        int rows = lum.length;
        int cols = lum[0].length;
        int ya = (int) (y0 * rows);
        int yb = Math.max(ya + 1, Math.min(rows, (int) Math.ceil(y1 * rows)));
        int xa = (int) (x0 * cols);
        int xb = Math.max(xa + 1, Math.min(cols, (int) Math.ceil(x1 * cols)));
        double sum = 0;
        double sq = 0;
        int n = 0;
        for (int y = ya; y < yb; y++) {
            for (int x = xa; x < xb; x++) {
                sum += lum[y][x];
                sq += lum[y][x] * lum[y][x];
                n++;
            }
        }
        double mean = sum / n;
        return new double[]{mean, Math.sqrt(Math.max(0, sq / n - mean * mean))};
    }

    // ---- Qiniu ----

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Resp uploadToken(Req req) {
        String name = req.p("imgName") == null ? "ditu" : req.p("imgName").trim().replaceAll("[^A-Za-z0-9_-]", "_");
        String key = (name.isEmpty() ? "ditu" : name) + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        String policy = Json.GSON.toJson(Json.o("scope", BUCKET + ":" + key, "deadline", deadline));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String token = ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
        store.uploadTokens.put(token, key);
        return Resp.ok(Json.o("qiniuDomain", req.url("qiniu/"), "qiniuPath", key, "qiniuToken", token));
    }

    private static Resp qiniuError(int status, String error) {
        return Resp.json(status, Json.o("error", error)).header("X-Reqid", UUID.randomUUID().toString());
    }

    private Resp upload(Req req) {
        if (!req.contentType().contains("multipart/form-data")) {
            return qiniuError(400, "expected multipart/form-data");
        }
        Map<String, Req.Part> parts = req.parts();
        Req.Part tokenPart = parts.get("token");
        if (tokenPart == null) {
            return qiniuError(401, "token not specified");
        }
        String token = tokenPart.text().trim();
        String[] t = token.split(":");
        // Qiniu accepts any token whose signature matches, while this stub also requires the exact
        // token string to be one it issued through uploadToken in this run.
        if (t.length != 3 || !ACCESS_KEY.equals(t[0]) || !sign(t[2]).equals(t[1]) || !store.uploadTokens.containsKey(token)) {
            return qiniuError(401, "bad token");
        }
        JsonObject policy;
        try {
            policy = Json.GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8),
                    JsonObject.class);
        } catch (RuntimeException e) {
            return qiniuError(401, "bad token");
        }
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "token out of date");
        }
        String scopeKey = store.uploadTokens.get(token);
        Req.Part keyPart = parts.get("key");
        String key = keyPart == null ? scopeKey : keyPart.text();
        if (!scopeKey.equals(key)) {
            return qiniuError(403, "key doesn't match with scope");
        }
        Req.Part file = parts.get("file");
        if (file == null || file.data.length == 0) {
            return qiniuError(400, "file not specified");
        }
        Req.Part crcPart = parts.get("crc32");
        if (crcPart != null && !crcPart.text().trim().isEmpty()) {
            CRC32 crc = new CRC32();
            crc.update(file.data);
            if (!String.valueOf(crc.getValue()).equals(crcPart.text().trim())) {
                return qiniuError(406, "crc32 not match");
            }
        }
        String ct = Images.sniff(file.data);
        store.files.put("qiniu/" + key, new Model.StoredFile(ct != null ? ct : FileRoutes.contentType(key), file.data));
        return Resp.json(200, Json.o("key", key, "hash", etag(file.data)))
                .header("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
    }

    /** Qiniu's etag: urlsafe base64 of 0x16 + sha1 (one 4 MB block) or 0x96 + sha1 of block sha1s. */
    static String etag(byte[] data) {
        try {
            int block = 4 * 1024 * 1024;
            byte[] out;
            if (data.length <= block) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                out = new byte[21];
                out[0] = 0x16;
                System.arraycopy(sha, 0, out, 1, 20);
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += block) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, off, Math.min(block, data.length - off));
                    all.update(one.digest());
                }
                out = new byte[21];
                out[0] = (byte) 0x96;
                System.arraycopy(all.digest(), 0, out, 1, 20);
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- base face images ----

    private Resp saveBaseImage(Req req) {
        String bindID = req.need("bindID");
        String type = req.need("type");
        String url = req.p("qiNiuImgURL");
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return Resp.refuse("底图地址无效");
        }
        String ours = req.base() + "qiniu/";
        if (url.startsWith(ours) && !store.files.containsKey("qiniu/" + url.substring(ours.length()))) {
            return Resp.refuse("底图不存在，请重新上传");
        }
        Model.Image img = new Model.Image();
        img.imgID = store.newId();
        img.bindID = bindID;
        img.type = type;
        img.url = url;
        img.created = System.currentTimeMillis();
        if ("3".equals(type)) {
            Model.Student s = store.students.get(bindID);
            if (s == null || !store.isMember(req.user, s.studID)) {
                return Resp.refuse("只能为自己的孩子上传人脸");
            }
            s.imgID = img.imgID;
            s.isQualified = "1";
        } else if ("2".equals(type)) {
            Model.Teacher t = store.teacherOf(req.user);
            if (t == null || !t.teacherID.equals(bindID)) {
                return Resp.refuse("只能为自己上传人脸");
            }
            t.imgID = img.imgID;
            t.effective = "1";
        } else if ("1".equals(type)) {
            Model.Patriarch p = store.patriarchs.get(bindID);
            if (p == null || !mayManage(req.user, p)) {
                return Resp.refuse("只能为自己或家庭成员上传人脸");
            }
            p.imgID = img.imgID;
        } else {
            return Resp.refuse("type 只能是 1、2 或 3");
        }
        store.images.put(img.imgID, img);
        return Resp.ok();
    }

    /** The patriarch is the user, or a member of a family the user manages. */
    private boolean mayManage(Model.User u, Model.Patriarch p) {
        if (p.userID == u.userId) {
            return true;
        }
        for (Model.FamilyGroup f : store.families.values()) {
            if (store.isManager(u, f) && store.member(f, p.userID) != null) {
                return true;
            }
        }
        return false;
    }

    private Resp image(Req req) {
        Model.Image i = store.images.get(req.need("imgID"));
        if (i == null) {
            return Resp.refuse("图片不存在");
        }
        String url = req.url(i.url);
        return Resp.ok(Json.o("imgID", i.imgID, "qiNiuImgURL", url, "imgURL", url, "type", i.type, "isBase", "1",
                "effective", url == null ? "0" : "1", "status", "1", "createDate", Dates.full(i.created),
                "createID", i.bindID, "imgType", "jpg"));
    }
}
