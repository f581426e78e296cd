package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Homework: the teacher's and the student's lists and home feeds, details (a student's marks it
 * read), publishing, deleting and who has read it.
 */
final class HomeworkRoutes {
    private final Store store;

    HomeworkRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/homework/selectHomeworkHomeListByTh/", req -> feed(req, byTeacher(req)));
        r.post("api-p/homework/selectHomeworkHomeListByStu/", req -> feed(req, byStudent(req)));
        r.post("api-p/homework/selectHomeworkListByTh/", req -> list(req, byTeacher(req), null));
        r.post("api-p/homework/selectHomeworkListByStu/", this::listOfStudent);
        r.post("api-p/homework/selectHomeworkThDetail/", this::teacherDetail);
        r.post("api-p/homework/selectHomeworkDetailByStu/", this::studentDetail);
        r.post("api-p/homework/insertNewHomework/", this::add);
        r.post("api-p/homework/deleHomework/", this::delete);
        r.post("api-p/homework/selectHomeworkReadList/", this::readList);
    }

    private List<Model.Homework> byTeacher(Req req) {
        Model.Teacher t = store.teacher(req.need("teacherID"));
        List<Model.Homework> out = new ArrayList<>();
        for (Model.Homework h : store.homework.values()) {
            if (h.teacherID.equals(t.teacherID)) {
                out.add(h);
            }
        }
        return newestFirst(out);
    }

    private List<Model.Homework> byStudent(Req req) {
        Model.Student s = store.student(req.need("studID"));
        store.requireAccess(req.user, s);
        List<Model.Homework> out = new ArrayList<>();
        for (Model.Homework h : store.homework.values()) {
            if (targets(h, s)) {
                out.add(h);
            }
        }
        return newestFirst(out);
    }

    private static List<Model.Homework> newestFirst(List<Model.Homework> list) {
        list.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        return list;
    }

    private static boolean targets(Model.Homework h, Model.Student s) {
        for (Model.HomeworkClass c : h.classes) {
            if (c.classid.equals(s.classID)) {
                return true;
            }
        }
        return false;
    }

    private List<Model.Student> studentsOf(Model.Homework h) {
        List<Model.Student> out = new ArrayList<>();
        for (Model.HomeworkClass c : h.classes) {
            out.addAll(store.studentsInClass(c.classid));
        }
        return out;
    }

    private int readCount(Model.Homework h) {
        int n = 0;
        for (Model.Student s : studentsOf(h)) {
            if (h.readBy.contains(s.studID)) {
                n++;
            }
        }
        return n;
    }

    private static String subtitle(Model.Homework h) {
        StringBuilder sb = new StringBuilder();
        for (Model.HomeworkClass c : h.classes) {
            sb.append(sb.length() > 0 ? "、" : "").append(c.subtitle);
        }
        return sb.toString();
    }

    private String teacherAvatar(Req req, Model.Teacher t) {
        Model.User u = store.userOfTeacher(t.teacherID);
        return req.url(u != null ? u.avatar : store.imageUrl(t.imgID));
    }

    private Resp feed(Req req, List<Model.Homework> list) {
        List<Object> rows = new ArrayList<>();
        for (Model.Homework h : list) {
            Model.Teacher t = store.teachers.get(h.teacherID);
            rows.add(Json.o("homeworkID", h.homeworkID, "title", h.title, "subtitle", subtitle(h),
                    "teacherName", t.teacherName, "teacherTitle", t.teacherTitle,
                    "strCreateDate", Dates.minute(h.createDate), "createDate", Dates.full(h.createDate),
                    "imgURL", teacherAvatar(req, t), "scName", store.school(t.scID).scName));
        }
        return Resp.ok(Json.page(rows, req.intOr("pageNum", 1), req.intOr("pageSize", 3)));
    }

    private Resp list(Req req, List<Model.Homework> list, Model.Student reader) {
        List<Object> rows = new ArrayList<>();
        for (Model.Homework h : list) {
            Model.Teacher t = store.teachers.get(h.teacherID);
            rows.add(Json.o("homeworkID", h.homeworkID, "title", h.title, "subtitle", subtitle(h),
                    "readNum", String.valueOf(readCount(h)), "teacherName", t.teacherName,
                    "isRead", reader == null ? null : h.readBy.contains(reader.studID) ? "1" : "0"));
        }
        return Resp.ok(Json.page(rows, req.intOr("pageNum", 1), req.intOr("pageSize", 20)));
    }

    private Resp listOfStudent(Req req) {
        return list(req, byStudent(req), store.student(req.need("studID")));
    }

    private Model.Homework homework(String id) {
        Model.Homework h = id == null ? null : store.homework.get(id.trim());
        if (h == null) {
            throw ApiError.bad("该作业不存在或已删除");
        }
        return h;
    }

    private Map<String, Object> detail(Req req, Model.Homework h) {
        List<Object> imgs = new ArrayList<>();
        for (String i : h.imgList) {
            imgs.add(req.url(i));
        }
        int read = readCount(h);
        Model.Teacher t = store.teachers.get(h.teacherID);
        return Json.o("homeworkId", h.homeworkID, "title", h.title, "content", h.content, "imgUrlList", imgs,
                "readNum", String.valueOf(read), "unreadNum", String.valueOf(studentsOf(h).size() - read),
                "teacherName", t.teacherName, "strCreateDate", Dates.minute(h.createDate));
    }

    private Resp teacherDetail(Req req) {
        store.requireTeacher(req.user);
        return Resp.ok(detail(req, homework(req.need("homeworkId"))));
    }

    private Resp studentDetail(Req req) {
        Model.Homework h = homework(req.need("homeworkID"));
        Model.Student s = store.student(req.need("studID"));
        store.requireAccess(req.user, s);
        if (!targets(h, s)) {
            throw ApiError.forbidden("该作业没有布置给这个学生");
        }
        if (store.isMember(req.user, s.studID)) {
            h.readBy.add(s.studID);
        }
        return Resp.ok(detail(req, h));
    }

    private Resp add(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        if (!t.teacherID.equals(req.need("teacherID"))) {
            throw ApiError.forbidden("只能以自己的身份布置作业");
        }
        String title = req.p("title");
        String content = req.p("content");
        if (title == null || title.trim().isEmpty()) {
            return Resp.refuse("作业标题不能为空");
        }
        if (content == null || content.trim().isEmpty()) {
            return Resp.refuse("作业内容不能为空");
        }
        List<JsonObject> classes = req.objects("classTitleList");
        if (classes.isEmpty()) {
            return Resp.refuse("请选择发布班级");
        }
        Model.Homework h = new Model.Homework();
        for (JsonObject o : classes) {
            String id = o.has("classid") && !o.get("classid").isJsonNull() ? o.get("classid").getAsString() : null;
            Model.Clazz c = id == null ? null : store.classes.get(id);
            if (c == null || !store.gradeOf(c).scID.equals(t.scID)) {
                return Resp.refuse("班级不存在: " + id);
            }
            Model.HomeworkClass hc = new Model.HomeworkClass();
            hc.classid = id;
            hc.subtitle = o.has("subtitle") && !o.get("subtitle").isJsonNull() ? o.get("subtitle").getAsString()
                    : store.classLabel(id);
            h.classes.add(hc);
        }
        h.homeworkID = store.newId();
        h.teacherID = t.teacherID;
        h.title = title.trim();
        h.content = content;
        h.imgList.addAll(req.list("imgList"));
        h.createDate = System.currentTimeMillis();
        store.homework.put(h.homeworkID, h);
        return Resp.ok(Json.o("homeworkID", h.homeworkID));
    }

    private Resp delete(Req req) {
        Model.Homework h = homework(req.need("homeworkID"));
        Model.Teacher t = store.requireTeacher(req.user);
        if (!h.teacherID.equals(t.teacherID)) {
            throw ApiError.forbidden("只能删除自己布置的作业");
        }
        store.homework.remove(h.homeworkID);
        return Resp.ok();
    }

    private Resp readList(Req req) {
        Model.Homework h = homework(req.need("homeworkID"));
        store.requireTeacher(req.user);
        String isRead = req.p("isRead");
        List<Object> rows = new ArrayList<>();
        for (Model.Student s : studentsOf(h)) {
            String read = h.readBy.contains(s.studID) ? "1" : "0";
            if (isRead == null || isRead.isEmpty() || isRead.equals(read)) {
                rows.add(Json.o("studName", s.studName, "imgURL", req.url(store.imageUrl(s.imgID)), "isRead", read));
            }
        }
        return Resp.ok(Json.page(rows, req.intOr("pageNum", 1), req.intOr("pageSize", 20)));
    }
}
