package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Children and family groups: finding a student (by code, by name and class, by guardian phone),
 * binding the caller to a student, the family list, inviting, removing, relations and the
 * pick-up person flag. The first member of a family is its manager.
 */
final class FamilyRoutes {
    private final Store store;

    FamilyRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/selectPareProList/", this::relations);
        r.post("api-p/selectReStuUserList/", this::familyList);
        r.get("api-p/students/selectStuInfoByStudCode/", this::studentByCode);
        r.post("api-p/bindRelation/", this::bind);
        r.post("api-p/selectExistByStudInfo/", this::codesByInfo);
        r.post("api-p/selectSchoolByStuName/", this::schoolsByName);
        r.get("api-p/studentCode/phone/{phone}/", this::unboundByPhone);
        r.post("api-p/selectStudentsBySchoolInfo/", this::checkStudent);
        r.post("api-p/inviteUserToFamily/", this::invite);
        r.post("api-p/deleteAccount/", this::remove);
        r.post("api-p/updateGroupUserRe/", this::changeRelation);
        r.post("api-p/setFamilyEscortInfo/", this::escort);
    }

    private Model.Relation relation(String reID) {
        for (Model.Relation r : store.seed.relations) {
            if (r.reID.equals(reID)) {
                return r;
            }
        }
        return null;
    }

    private Resp relations(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Model.Relation r : store.seed.relations) {
            rows.add(Json.o("reID", r.reID, "reCode", r.reCode, "reText", r.reText));
        }
        return Resp.ok(Json.page(rows, req.intOr("pageNum", 1), req.intOr("pageSize", 20)));
    }

    /** One member as a Family row (also the base of FamilyOfProduct). */
    static Map<String, Object> familyRow(Store store, Req req, Model.FamilyGroup f, Model.Member m) {
        Model.User u = store.users.get(m.userID);
        Model.Patriarch p = store.patriarchOf(u);
        return Json.o("familyID", f.familyID, "userID", String.valueOf(m.userID),
                "patriarchID", p == null ? null : p.patriarchID, "isFamilyManage", m.isFamilyManage,
                "isEscort", m.isEscort, "mobilePhone", u.username, "realName", p == null ? u.nickname : p.realName,
                "reText", m.reText, "imgURL", p == null ? null : req.url(store.imageUrl(p.imgID)),
                "studID", f.studID, "flag", "1");
    }

    private Resp familyList(Req req) {
        Model.Student s = store.student(req.need("studID"));
        if (!store.isMember(req.user, s.studID)) {
            throw ApiError.forbidden("无权查看该家庭组");
        }
        Model.FamilyGroup f = store.familyOf(s.studID);
        List<Object> rows = new ArrayList<>();
        for (Model.Member m : f.members) {
            rows.add(familyRow(store, req, f, m));
        }
        return Resp.ok(rows);
    }

    private Resp studentByCode(Req req) {
        String code = req.need("studCode").replace(" ", "");
        for (Model.Student s : store.students.values()) {
            if (s.studCode.equalsIgnoreCase(code)) {
                Model.Clazz c = store.classes.get(s.classID);
                return Resp.ok(Json.o("studID", s.studID, "studName", s.studName, "studCode", s.studCode,
                        "gradeName", store.gradeOf(c).gradeName, "className", c.className,
                        "scID", Integer.parseInt(store.schoolOf(s).scID)));
            }
        }
        return Resp.refuse("学生编码不存在");
    }

    private Resp bind(Req req) {
        Model.Student s = store.student(req.need("studID"));
        Model.User u = req.user;
        if (!u.types.contains("1")) {
            return Resp.refuse("请先注册家长账号");
        }
        Model.FamilyGroup f = store.familyOf(s.studID);
        if (store.member(f, u.userId) != null) {
            return Resp.refuse("您已绑定该学生，无需重复绑定");
        }
        if (f == null) {
            f = new Model.FamilyGroup();
            f.familyID = store.newId();
            f.studID = s.studID;
            store.families.put(f.familyID, f);
        }
        store.ensurePatriarch(u);
        Model.Member m = new Model.Member();
        m.userID = u.userId;
        Model.Relation r = relation("9");
        m.reID = r == null ? "9" : r.reID;
        m.reText = r == null ? "家长" : r.reText;
        if (f.members.isEmpty()) {
            m.isFamilyManage = "1";
            m.isEscort = "1";
        }
        f.members.add(m);
        return Resp.ok();
    }

    private Resp codesByInfo(Req req) {
        String name = req.need("studName").trim();
        String classID = req.need("classID");
        Model.Clazz c = store.clazz(classID);
        if (!c.gradeID.equals(req.need("gradeID")) || !store.gradeOf(c).scID.equals(req.need("scID"))) {
            return Resp.ok(new ArrayList<Object>());
        }
        List<Object> out = new ArrayList<>();
        for (Model.Student s : store.studentsInClass(classID)) {
            if (s.studName.equals(name)) {
                out.add(Json.o("studID", s.studID, "studName", s.studName, "studCode", s.studCode,
                        "scName", store.schoolOf(s).scName, "gradeName", store.gradeOf(c).gradeName,
                        "className", c.className, "idBind", store.isMember(req.user, s.studID) ? "1" : "0"));
            }
        }
        return Resp.ok(out);
    }

    private Resp schoolsByName(Req req) {
        String name = req.need("studName").trim();
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Model.Student s : store.students.values()) {
            Model.School sc = store.schoolOf(s);
            if (s.studName.equals(name) && !seen.contains(sc.scID)) {
                seen.add(sc.scID);
                out.add(Json.o("scID", sc.scID, "scName", sc.scName));
            }
        }
        return Resp.ok(out);
    }

    private Resp unboundByPhone(Req req) {
        String phone = req.need("phone");
        if (!phone.equals(req.user.username)) {
            throw ApiError.forbidden("只能查询本人手机号预留的学生");
        }
        List<Object> out = new ArrayList<>();
        for (Model.Student s : store.students.values()) {
            if (s.guardianPhones.contains(phone) && !store.isMember(req.user, s.studID)) {
                out.add(Json.o("code", s.studCode, "name", s.studName));
            }
        }
        return Resp.ok(out);
    }

    /** Whether a student of that name is in that school, grade and class (info.info non-empty). */
    private Resp checkStudent(Req req) {
        String name = req.need("studName").trim();
        String classID = req.need("classID");
        Model.Clazz c = store.classes.get(classID);
        List<Object> found = new ArrayList<>();
        if (c != null && c.gradeID.equals(req.p("gradeID")) && store.gradeOf(c).scID.equals(req.p("scID"))) {
            for (Model.Student s : store.studentsInClass(classID)) {
                if (s.studName.equals(name)) {
                    found.add(Json.o("studID", Double.parseDouble(s.studID), "studName", s.studName, "sex", s.sex,
                            "status", "1", "imgID", s.imgID == null ? null : Double.parseDouble(s.imgID),
                            "eduStartDate", s.eduStartDate));
                }
            }
        }
        return Resp.ok(Json.o("info", found, "resultMessage", found.isEmpty() ? "学生信息校验失败" : "操作成功",
                "resultStackError", "", "resultStatusCode", found.isEmpty() ? Resp.REFUSED : Resp.SUCCESS));
    }

    private Resp invite(Req req) {
        Model.FamilyGroup f = store.families.get(req.need("familyId"));
        if (f == null) {
            return Resp.refuse("家庭组不存在");
        }
        if (!store.isManager(req.user, f)) {
            return Resp.refuse("只有家庭组管理员可以邀请成员");
        }
        String phone = req.need("invitedPhone").trim();
        if (!AccountRoutes.isPhone(phone)) {
            return Resp.refuse("手机号码格式不正确");
        }
        Model.Relation r = relation(req.need("reId"));
        if (r == null) {
            return Resp.refuse("请选择与孩子的关系");
        }
        Model.User u = store.userByPhone(phone);
        if (u != null && store.member(f, u.userId) != null) {
            return Resp.refuse("该用户已在家庭组中");
        }
        if (u == null) {
            u = store.newUser(phone, null);
        } else {
            if (!u.types.contains("1")) {
                u.types.add("1");
            }
            store.ensurePatriarch(u);
        }
        Model.Member m = new Model.Member();
        m.userID = u.userId;
        m.reID = r.reID;
        m.reText = req.p("reText") == null || req.p("reText").trim().isEmpty() ? r.reText : req.p("reText").trim();
        f.members.add(m);
        return Resp.ok();
    }

    private Resp remove(Req req) {
        int caller = req.needInt("userID");
        if (caller != req.user.userId) {
            throw ApiError.forbidden("只能以本人身份操作");
        }
        int child = req.needInt("childUserID");
        if (child == caller) {
            return Resp.refuse("不能将自己移出家庭组");
        }
        int removed = 0;
        for (Model.FamilyGroup f : store.families.values()) {
            Model.Member m = store.member(f, child);
            if (m != null && store.isManager(req.user, f)) {
                f.members.remove(m);
                removed++;
            }
        }
        if (removed == 0) {
            return Resp.refuse("只有家庭组管理员可以移除该成员");
        }
        return Resp.ok();
    }

    private Resp changeRelation(Req req) {
        Model.Student s = store.student(req.need("studID"));
        Model.FamilyGroup f = store.familyOf(s.studID);
        int target = req.needInt("nuID");
        if (f == null || (!store.isManager(req.user, f) && target != req.user.userId)) {
            throw ApiError.forbidden("只有家庭组管理员可以修改关系");
        }
        Model.Member m = store.member(f, target);
        if (m == null) {
            throw ApiError.bad("该用户不在家庭组中");
        }
        Model.Relation r = relation(req.need("reID"));
        if (r == null) {
            throw ApiError.bad("关系不存在");
        }
        m.reID = r.reID;
        m.reText = r.reText;
        return Resp.ok();
    }

    private Resp escort(Req req) {
        Model.FamilyGroup f = store.families.get(req.need("familyID"));
        if (f == null) {
            return Resp.refuse("家庭组不存在");
        }
        int target = req.needInt("userID");
        if (!store.isManager(req.user, f) && target != req.user.userId) {
            return Resp.refuse("只有家庭组管理员可以设置接送人");
        }
        Model.Member m = store.member(f, target);
        if (m == null) {
            return Resp.refuse("该用户不在家庭组中");
        }
        String flag = req.need("isEscort");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            return Resp.refuse("isEscort 只能是 0 或 1");
        }
        m.isEscort = flag;
        return Resp.ok();
    }
}
