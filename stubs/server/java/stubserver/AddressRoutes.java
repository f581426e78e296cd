package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The address book, derived from the classes: the caller's classes (teacher: the classes taught;
 * parent: the children's), a class's members (its teachers TYPE 1, its students TYPE 2), the
 * school's teachers, details with the family's phones, and search by name.
 */
final class AddressRoutes {
    private final Store store;

    AddressRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("api-p/book/teacher/", this::teachers);
        r.get("api-p/book/", this::classes);
        r.get("api-p/book/{classId}", this::members);
        r.get("api-p/book/{id}/{type}", this::detail);
    }

    private List<String> classesOf(Model.User u) {
        Set<String> out = new LinkedHashSet<>();
        Model.Teacher t = store.teacherOf(u);
        if (t != null) {
            out.addAll(store.classesOfTeacher(t));
        }
        for (Model.Student s : store.childrenOf(u.userId)) {
            out.add(s.classID);
        }
        return new ArrayList<>(out);
    }

    private static boolean matches(String name, String query) {
        return query == null || query.trim().isEmpty() || (name != null && name.contains(query.trim()));
    }

    /** A class's members as ParentAddress rows, filtered by name. */
    private List<Map<String, Object>> memberRows(Req req, String classID, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        int cid = Integer.parseInt(classID);
        for (Model.Teacher t : store.teachersOfClass(classID)) {
            if (matches(t.teacherName, name)) {
                out.add(Json.o("NAME", t.teacherName, "TYPE", 1, "id", Integer.parseInt(t.teacherID), "classID", cid,
                        "headImg", req.url(store.imageUrl(t.imgID)), "imgID", t.imgID == null ? 0 : Integer.parseInt(t.imgID)));
            }
        }
        for (Model.Student s : store.studentsInClass(classID)) {
            if (matches(s.studName, name)) {
                out.add(Json.o("NAME", s.studName, "TYPE", 2, "id", Integer.parseInt(s.studID), "classID", cid,
                        "headImg", req.url(store.imageUrl(s.imgID)), "imgID", s.imgID == null ? 0 : Integer.parseInt(s.imgID)));
            }
        }
        return out;
    }

    private Resp classes(Req req) {
        String name = req.p("name");
        List<Object> out = new ArrayList<>();
        for (String classID : classesOf(req.user)) {
            int total = memberRows(req, classID, null).size();
            if (name == null || name.trim().isEmpty() || !memberRows(req, classID, name).isEmpty()) {
                Model.Clazz c = store.classes.get(classID);
                out.add(Json.o("classID", Integer.parseInt(classID), "gradeName", store.gradeOf(c).gradeName,
                        "className", c.className, "total", total));
            }
        }
        return Resp.ok(out);
    }

    private Resp members(Req req) {
        String classID = req.need("classId");
        if (!classesOf(req.user).contains(classID)) {
            store.clazz(classID);
            throw ApiError.forbidden("无权查看该班级的通讯录");
        }
        return Resp.ok(memberRows(req, classID, req.p("name")));
    }

    private Resp teachers(Req req) {
        Set<String> schools = new LinkedHashSet<>(HomeRoutes.schoolsOf(store, req.user));
        String name = req.p("name");
        List<Object> out = new ArrayList<>();
        for (Model.Teacher t : store.teachers.values()) {
            if (schools.contains(t.scID) && matches(t.teacherName, name)) {
                out.add(Json.o("teacherId", Integer.parseInt(t.teacherID), "teacherName", t.teacherName,
                        "headImg", req.url(store.imageUrl(t.imgID)), "classes", teacherClasses(t)));
            }
        }
        return Resp.ok(out);
    }

    private String teacherClasses(Model.Teacher t) {
        StringBuilder sb = new StringBuilder();
        for (String c : store.classesOfTeacher(t)) {
            sb.append(sb.length() > 0 ? "、" : "").append(store.classLabel(c)).append(" ").append(store.subjects(t, c));
        }
        return sb.toString();
    }

    private Resp detail(Req req) {
        String id = req.need("id");
        String type = req.need("type");
        if ("1".equals(type)) {
            Model.Teacher t = store.teacher(id);
            if (!HomeRoutes.schoolsOf(store, req.user).contains(t.scID)) {
                throw ApiError.forbidden("无权查看该教师的信息");
            }
            String head = req.url(store.imageUrl(t.imgID));
            return Resp.ok(Json.o("type", "1", "teacherName", t.teacherName, "mobilePhone", t.mobilePhone,
                    "headImg", head, "heanImg", head, "classes", teacherClasses(t), "sex", t.sex,
                    "relationship", new ArrayList<Object>()));
        }
        if (!"2".equals(type)) {
            throw ApiError.bad("type 只能是 1（教师）或 2（学生）");
        }
        Model.Student s = store.student(id);
        if (!classesOf(req.user).contains(s.classID)) {
            throw ApiError.forbidden("无权查看该学生的信息");
        }
        List<Object> relations = new ArrayList<>();
        Model.FamilyGroup f = store.familyOf(s.studID);
        if (f != null) {
            for (Model.Member m : f.members) {
                Model.User u = store.users.get(m.userID);
                relations.add(Json.o("reText", m.reText, "mobilePhone", u == null ? null : u.username,
                        "HOST", "1".equals(m.isFamilyManage) ? "1" : "0"));
            }
        }
        String head = req.url(store.imageUrl(s.imgID));
        return Resp.ok(Json.o("type", "2", "name", s.studName, "sex", s.sex, "headImg", head, "heanImg", head,
                "classes", store.classLabel(s.classID), "relationship", relations));
    }
}
