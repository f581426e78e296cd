package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts: login and tokens, the account look-up, SMS codes, registration, password and phone
 * changes, the push id, the update check and help/feedback.
 */
final class AccountRoutes {
    /** A code is good for 5 minutes; a checked phone may register or reset for 30 minutes. */
    static final long CODE_MS = 5 * 60 * 1000L;
    static final long VERIFIED_MS = 30 * 60 * 1000L;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.anon("POST", "sys/login/", this::login);
        r.anon("GET", "api-u/users-anon/accountExists/", this::accountExists);
        r.anon("POST", "api-n/notification-anon/codes/", this::sendCode);
        r.anon("GET", "api-n/notification-anon/checkVerificationCode/", this::checkCode);
        r.anon("POST", "api-u/users-anon/register", this::registerUser);
        r.anon("GET", "api-u/users-anon/retrievePassword/", this::retrievePassword);
        r.anon("GET", "api-p/app-anon/app/{appKey}/{version}", this::checkUpdate);
        r.get("api-u/users/current/", req -> Resp.json(200, userMsg(store, req, req.user)));
        r.put("api-u/users/password/", this::changePassword);
        r.post("api-u/users/binding-phone/", this::changePhone);
        r.post("api-u/updatePushUserId/", this::savePushId);
        r.post("api-p/feedback/insertFeedback/", this::feedback);
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isSha1(String s) {
        return s != null && s.matches("[0-9a-fA-F]{40}");
    }

    /** UserMsg of a user, without the password. */
    static Map<String, Object> userMsg(Store store, Req req, Model.User u) {
        List<Object> types = new ArrayList<>();
        int i = 1;
        for (String t : u.types) {
            types.add(Json.o("id", u.userId * 10 + i++, "type", t, "userId", u.userId));
        }
        Model.Teacher t = store.teacherOf(u);
        Object teacherBean = t == null ? null : Json.o("teacherID", t.teacherID, "teacherName", t.teacherName,
                "teacherTitle", t.teacherTitle, "scID", t.scID, "imgID", t.imgID, "mobilePhone", t.mobilePhone,
                "status", t.status, "userID", String.valueOf(u.userId));
        Model.Patriarch p = store.patriarchOf(u);
        Object patriarch = p == null ? null : Json.o("patriarchID", p.patriarchID, "imgID", p.imgID,
                "realName", p.realName, "nickname", u.nickname, "mobilePhone", u.username, "status", "1",
                "userID", String.valueOf(u.userId));
        return Json.o("userId", u.userId, "username", u.username, "phone", u.username, "nickname", u.nickname,
                "headImgUrl", req.url(u.avatar), "sex", u.sex, "type", u.types.isEmpty() ? null : u.types.get(0),
                "enabled", true, "accountNonExpired", true, "accountNonLocked", true, "credentialsNonExpired", true,
                "userAccountTypeList", types, "teacherBean", teacherBean, "patriarch", patriarch,
                "sysRoles", new ArrayList<Object>());
    }

    private Resp login(Req req) {
        String username = req.p("username");
        String password = req.p("password");
        Model.User u = username == null ? null : store.userByPhone(username.trim());
        if (u == null || u.password == null || password == null || !u.password.equalsIgnoreCase(password.trim())) {
            throw new ApiError(400, "invalid_grant", "用户名或密码错误");
        }
        String token = store.newToken();
        store.sessions.put(token, u.userId);
        return Resp.json(200, Json.o("access_token", token, "token_type", "bearer",
                "refresh_token", store.newToken(), "expires_in", 7 * 24 * 3600, "scope", "app"));
    }

    private Resp accountExists(Req req) {
        Model.User u = store.userByPhone(req.need("username"));
        // Unknown number: 200 with no body at all, which the app reads as "not registered".
        return u == null ? Resp.empty() : Resp.json(200, userMsg(store, req, u));
    }

    private Resp sendCode(Req req) {
        String phone = req.need("phone");
        if (!isPhone(phone)) {
            throw ApiError.bad("手机号码格式不正确");
        }
        Model.SmsCode c = new Model.SmsCode();
        c.phone = phone;
        c.key = UUID.randomUUID().toString().replace("-", "");
        c.code = String.valueOf(1000 + random.nextInt(9000));
        c.expiry = System.currentTimeMillis() + CODE_MS;
        store.codes.put(phone, c);
        // The code is only printed to standard output, so no text message reaches the phone,
        // unlike a real SMS service, which delivers it. Whoever tests must read the code from the
        // server console.
        System.out.println("SMS to " + phone + ": " + c.code);
        return Resp.json(200, Json.o("key", c.key));
    }

    /** Checks a code of a phone; HTTP 400 when it is wrong or expired. */
    private void verify(String phone, String key, String code) {
        Model.SmsCode c = store.codes.get(phone);
        if (c == null || key == null || !c.key.equals(key) || code == null || !c.code.equals(code.trim())) {
            throw ApiError.bad("验证码错误");
        }
        if (System.currentTimeMillis() > c.expiry) {
            throw ApiError.bad("验证码已过期，请重新获取");
        }
    }

    private Resp checkCode(Req req) {
        String phone = req.need("phone");
        verify(phone, req.p("key"), req.p("code"));
        store.verified.put(phone, System.currentTimeMillis() + VERIFIED_MS);
        return Resp.ok();
    }

    private boolean consumeVerified(String phone) {
        Long until = store.verified.remove(phone);
        return until != null && until >= System.currentTimeMillis();
    }

    private Resp registerUser(Req req) {
        String phone = req.need("phone");
        String password = req.need("password");
        String type = req.p("accountType") == null ? "1" : req.p("accountType");
        if (!isPhone(phone)) {
            throw ApiError.bad("手机号码格式不正确");
        }
        if (!isSha1(password)) {
            throw ApiError.bad("密码格式不正确");
        }
        if (!"1".equals(type)) {
            throw ApiError.bad("只能注册家长账号");
        }
        Model.User u = store.userByPhone(phone);
        if (u != null && u.types.contains("1") && u.password != null) {
            throw ApiError.bad("该号码已被注册");
        }
        if (!consumeVerified(phone)) {
            throw ApiError.bad("请先完成短信验证");
        }
        if (u == null) {
            u = store.newUser(phone, password.toLowerCase());
        } else {
            // A teacher adding the parent identity, or an invited family member activating.
            if (!u.types.contains("1")) {
                u.types.add("1");
            }
            u.password = password.toLowerCase();
            store.ensurePatriarch(u);
        }
        return Resp.json(200, Json.o("userId", u.userId, "username", u.username, "phone", u.username,
                "nickname", u.nickname, "accountType", "1", "enabled", true, "code", 0, "message", "注册成功",
                "createTime", Dates.full(u.createTime), "updateTime", Dates.full(System.currentTimeMillis())));
    }

    private Resp retrievePassword(Req req) {
        String phone = req.need("phone");
        String password = req.need("password");
        Model.User u = store.userByPhone(phone);
        if (u == null) {
            return Resp.refuse("该号码未注册");
        }
        if (!isSha1(password)) {
            return Resp.refuse("密码格式不正确");
        }
        if (!consumeVerified(phone)) {
            return Resp.refuse("请先完成短信验证");
        }
        u.password = password.toLowerCase();
        return Resp.ok();
    }

    private Resp changePassword(Req req) {
        String oldPassword = req.p("oldPassword");
        String newPassword = req.p("newPassword");
        Model.User u = req.user;
        if (oldPassword == null || u.password == null || !u.password.equalsIgnoreCase(oldPassword.trim())) {
            return Resp.json(200, Json.o("code", 400, "message", "旧密码错误"));
        }
        if (!isSha1(newPassword)) {
            return Resp.json(200, Json.o("code", 400, "message", "新密码格式不正确"));
        }
        u.password = newPassword.trim().toLowerCase();
        // Success is an empty body (Content-Length 0), which the app takes as "changed".
        return Resp.empty();
    }

    private Resp changePhone(Req req) {
        String phone = req.need("phone");
        if (!isPhone(phone)) {
            return Resp.refuse("手机号码格式不正确");
        }
        verify(phone, req.p("key"), req.p("code"));
        Model.User u = req.user;
        if (phone.equals(u.username)) {
            return Resp.refuse("新号码与当前号码相同");
        }
        if (store.userByPhone(phone) != null) {
            return Resp.refuse("该号码已被注册");
        }
        store.codes.remove(phone);
        u.username = phone;
        Model.Teacher t = store.teacherOf(u);
        if (t != null) {
            t.mobilePhone = phone;
        }
        return Resp.ok();
    }

    private Resp savePushId(Req req) {
        req.user.pushUserId = req.need("pushUserId");
        return Resp.ok();
    }

    private Resp checkUpdate(Req req) {
        Model.AppVersion app = store.seed.app;
        String appKey = req.need("appKey");
        String version = req.need("version");
        if (app == null || !app.appKey.equals(appKey)) {
            return Resp.refuse("未知的应用: " + appKey);
        }
        boolean upgrade = compareVersions(app.version, version) > 0;
        return Resp.ok(Json.o("appKey", app.appKey, "version", app.version, "upgrade", upgrade,
                "url", upgrade ? req.url("files/app/" + app.file) : "", "note", app.note));
    }

    /** Compares dotted versions numerically ("1.10.0" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[.\\-]");
        String[] y = b.split("[.\\-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*$", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Resp feedback(Req req) {
        String content = req.p("content");
        if (content == null || content.trim().length() < 5) {
            return Resp.refuse("反馈内容字数过少");
        }
        List<String> attached = new ArrayList<>();
        for (com.google.gson.JsonObject a : req.objects("attacheds")) {
            String b64 = a.has("base64") && !a.get("base64").isJsonNull() ? a.get("base64").getAsString() : "";
            String name = a.has("fileName") && !a.get("fileName").isJsonNull() ? a.get("fileName").getAsString() : "file";
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(b64);
            } catch (IllegalArgumentException e) {
                return Resp.refuse("附件不是合法的Base64: " + name);
            }
            String safe = store.newId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            attached.add(store.storeFile("feedback", safe, FileRoutes.contentType(safe), bytes));
        }
        store.feedback.add(Json.o("userId", req.user.userId, "schoolName", req.p("schoolName"),
                "studentName", req.p("studentName"), "username", req.p("username"),
                "contact", req.p("contact") == null ? req.user.username : req.p("contact"),
                "content", content, "attacheds", attached, "createDate", Dates.full(System.currentTimeMillis())));
        return Resp.ok();
    }
}
