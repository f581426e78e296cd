package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Notices (aType 1) and news (aType 2): the parent's, the teacher's received and sent lists,
 * details that mark them read per reader, publishing, and the picture upload they use.
 */
final class NoticeRoutes {
    private final Store store;

    NoticeRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/selectAnnouncementList/", this::notices);
        r.post("api-p/selectAnnListById/", this::sent);
        r.post("api-p/selectAnnListByReceiveId/", this::received);
        r.post("api-p/selectAnnouncementDet/", this::detail);
        r.post("api-p/insertAnnouncement/", this::add);
        r.post("api-p/uploadImg/", this::uploadImage);
    }

    private Set<String> childClasses(Model.User u) {
        Set<String> out = new HashSet<>();
        for (Model.Student s : store.childrenOf(u.userId)) {
            out.add(s.classID);
        }
        return out;
    }

    private boolean parentSees(Model.Notice n, Set<String> classes) {
        if (n.scopeFlag != 1 && n.scopeFlag != 3) {
            return false;
        }
        for (String c : n.classIDList) {
            if (classes.contains(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean teacherSees(Model.Notice n, Model.Teacher t) {
        return (n.scopeFlag == 1 || n.scopeFlag == 2) && n.scID.equals(t.scID);
    }

    private int aType(Req req) {
        int t = req.intOr("aType", 1);
        if (t != 1 && t != 2) {
            throw ApiError.bad("aType 只能是 1（通知）或 2（新闻）");
        }
        return t;
    }

    private void requireSelf(Req req, String name) {
        String id = req.p(name);
        if (id != null && !id.trim().isEmpty() && !id.trim().equals(String.valueOf(req.user.userId))) {
            throw ApiError.forbidden("无权查看其他用户的通知");
        }
    }

    /**
     * What the user receives, as a parent (accountType "1": classes of the bound children) or as a
     * teacher ("2": the teacher's school). A user without the asked role reads with the role they
     * have, so a teacher's home feed shows the school's notices.
     */
    private Resp notices(Req req) {
        requireSelf(req, "uID");
        int aType = aType(req);
        Model.User u = req.user;
        Model.Teacher t = store.teacherOf(u);
        boolean parent = !store.childrenOf(u.userId).isEmpty();
        boolean asTeacher = "2".equals(req.p("accountType")) ? t != null : t != null && !parent;
        Set<String> classes = childClasses(u);
        List<Model.Notice> out = new ArrayList<>();
        for (Model.Notice n : store.notices.values()) {
            if (n.aType == aType && (asTeacher ? teacherSees(n, t) : parentSees(n, classes))) {
                out.add(n);
            }
        }
        return list(req, out);
    }

    private Resp sent(Req req) {
        requireSelf(req, "userId");
        int aType = aType(req);
        List<Model.Notice> out = new ArrayList<>();
        for (Model.Notice n : store.notices.values()) {
            if (n.aType == aType && n.createID == req.user.userId) {
                out.add(n);
            }
        }
        return list(req, out);
    }

    private Resp received(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        String id = req.p("id");
        if (id != null && !id.trim().isEmpty() && !id.trim().equals(t.teacherID)) {
            throw ApiError.forbidden("无权查看其他教师的通知");
        }
        int aType = aType(req);
        List<Model.Notice> out = new ArrayList<>();
        for (Model.Notice n : store.notices.values()) {
            if (n.aType == aType && teacherSees(n, t)) {
                out.add(n);
            }
        }
        return list(req, out);
    }

    private Resp list(Req req, List<Model.Notice> notices) {
        notices.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        List<Object> rows = new ArrayList<>();
        for (Model.Notice n : notices) {
            Model.User sender = store.users.get(n.createID);
            String name = senderName(sender);
            rows.add(Json.o("anID", n.anID, "aType", n.aType, "aTitle", n.aTitle, "aContents", text(n.aContents),
                    "aContentsText", text(n.aContents), "isRead", n.readBy.contains(req.user.userId) ? 1 : 0,
                    "nickname", name, "notifier", name, "strDate", Dates.minute(n.createDate),
                    "createDate", Dates.full(n.createDate), "createID", String.valueOf(n.createID),
                    "imgURL", sender == null ? null : req.url(sender.avatar), "scName", store.school(n.scID).scName,
                    "notifyParty", party(n), "status", "1", "updateDate", Dates.full(n.createDate),
                    "updateID", String.valueOf(n.createID)));
        }
        return Resp.ok(Json.page(rows, req.intOr("pageNum", 1), req.intOr("pageSize", 20)));
    }

    private String senderName(Model.User sender) {
        if (sender == null) {
            return "学校";
        }
        Model.Teacher t = store.teacherOf(sender);
        return t != null ? t.teacherName : sender.nickname;
    }

    private String party(Model.Notice n) {
        StringBuilder sb = new StringBuilder();
        for (String c : n.classIDList) {
            sb.append(sb.length() > 0 ? "、" : "").append(store.classLabel(c));
        }
        String[] scope = {"", "教师和家长", "教师", "家长"};
        return sb + "（" + scope[n.scopeFlag] + "）";
    }

    /** The text of an HTML fragment. */
    static String text(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&").trim();
    }

    private boolean canRead(Model.User u, Model.Notice n) {
        if (n.createID == u.userId) {
            return true;
        }
        Model.Teacher t = store.teacherOf(u);
        return (t != null && teacherSees(n, t)) || parentSees(n, childClasses(u));
    }

    private Resp detail(Req req) {
        Model.Notice n = store.notices.get(req.need("anID"));
        if (n == null) {
            return Resp.refuse("该通知不存在或已删除");
        }
        if (!canRead(req.user, n)) {
            throw ApiError.forbidden("无权查看该通知");
        }
        n.readBy.add(req.user.userId);
        List<Object> attached = new ArrayList<>();
        int i = 1;
        for (String f : n.files) {
            String url = req.url(f);
            String name = url.substring(url.lastIndexOf('/') + 1);
            attached.add(Json.o("anID", n.anID, "anaID", n.anID + "-" + i++, "fileName", name, "fileURL", url,
                    "status", "1"));
        }
        return Resp.ok(Json.o("anID", n.anID, "aType", n.aType, "aTitle", n.aTitle, "aContents", n.aContents,
                "notifier", senderName(store.users.get(n.createID)), "notifyParty", party(n),
                "createDate", Dates.full(n.createDate), "createID", String.valueOf(n.createID),
                "sendType", String.valueOf(n.scopeFlag), "status", "1", "attached", attached,
                "updateDate", Dates.full(n.createDate), "updateID", String.valueOf(n.createID)));
    }

    private Resp add(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        String title = req.p("aTitle");
        String contents = req.p("aContents");
        if (title == null || title.trim().isEmpty()) {
            return Resp.refuse("标题不能为空");
        }
        if (contents == null || contents.trim().isEmpty()) {
            return Resp.refuse("内容不能为空");
        }
        int aType = aType(req);
        int scope = req.intOr("scopeFlag", 1);
        if (scope < 1 || scope > 3) {
            return Resp.refuse("发送对象类型错误");
        }
        String scID = req.p("scID") == null ? t.scID : req.p("scID").trim();
        if (!scID.equals(t.scID)) {
            return Resp.refuse("只能向本校班级发布");
        }
        List<String> classIDs = req.list("classIDList");
        if (classIDs.isEmpty()) {
            return Resp.refuse("请选择发布班级");
        }
        for (String c : classIDs) {
            Model.Clazz clazz = store.classes.get(c);
            if (clazz == null || !store.gradeOf(clazz).scID.equals(t.scID)) {
                return Resp.refuse("班级不存在: " + c);
            }
        }
        Model.Notice n = new Model.Notice();
        n.anID = store.newId();
        n.aType = aType;
        n.aTitle = title.trim();
        n.aContents = contents;
        n.scID = scID;
        n.scopeFlag = scope;
        n.classIDList.addAll(classIDs);
        n.files.addAll(req.list("fileURList"));
        n.createID = req.user.userId;
        n.createDate = System.currentTimeMillis();
        n.readBy.add(req.user.userId);
        store.notices.put(n.anID, n);
        return Resp.ok(Json.o("anID", n.anID));
    }

    private Resp uploadImage(Req req) {
        String b64 = req.need("base64").replaceAll("\\s", "");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return Resp.refuse("图片数据不是合法的Base64");
        }
        if (bytes.length == 0) {
            return Resp.refuse("图片数据为空");
        }
        String folder = safe(req.p("folderName") == null ? "image" : req.p("folderName"));
        String type = safe(req.p("imgType") == null ? "jpg" : req.p("imgType"));
        String name = safe(req.p("imgName") == null ? String.valueOf(System.currentTimeMillis()) : req.p("imgName"));
        String file = store.newId() + "-" + name + "." + type;
        String ct = Images.sniff(bytes);
        String path = store.storeFile(folder, file, ct != null ? ct : FileRoutes.contentType(file), bytes);
        return Resp.ok(req.url(path));
    }

    private static String safe(String s) {
        String out = s.trim().replaceAll("[^A-Za-z0-9_-]", "_");
        return out.isEmpty() ? "x" : out;
    }
}
