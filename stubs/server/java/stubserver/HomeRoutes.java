package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen and its look-ups: banner, recipes, timetable, the children list, the teacher
 * and school records, the card/face summary (bind info), grades and classes.
 */
final class HomeRoutes {
    private final Store store;

    HomeRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/homeRotation/selectHomeRotation/", this::banner);
        r.post("api-p/selectRecipesListForAPP/", this::indexFoods);
        r.post("api-p/selectRecipesOfDay/", this::foodOfDay);
        r.post("api-p/selectCurriculum/", this::timetable);
        r.get("api-p/findStuRelationByUserId/", this::studentList);
        r.get("api-p/teacher/{teacherId}", this::teacherMsg);
        r.post("api-p/selectSchoolByID/", req -> Resp.ok(schoolMsg(store, req, store.school(req.need("scID")))));
        r.post("api-p/selectBindInfoById/", this::bindInfo);
        r.get("api-p/selectGradesListByScID/", this::grades);
        r.get("api-p/selectClasseByGradeID/", this::classesOfGrade);
        r.post("api-p/selectClasseByTeacherID/", this::classesOfTeacher);
    }

    /** The schools of a user: the teacher's and the children's. */
    static List<String> schoolsOf(Store store, Model.User u) {
        List<String> out = new ArrayList<>();
        Model.Teacher t = store.teacherOf(u);
        if (t != null) {
            out.add(t.scID);
        }
        for (Model.Student s : store.childrenOf(u.userId)) {
            String sc = store.schoolOf(s).scID;
            if (!out.contains(sc)) {
                out.add(sc);
            }
        }
        return out;
    }

    private Resp banner(Req req) {
        List<String> schools = schoolsOf(store, req.user);
        List<Object> out = new ArrayList<>();
        for (Model.Banner b : store.seed.banners) {
            if (schools.contains(b.scID)) {
                out.add(Json.o("rotationID", b.rotationID, "title", b.title, "picUrl", req.url(b.pic),
                        "isShow", b.isShow, "sort", b.sort, "createDate", Dates.day(Dates.today().minusDays(30)),
                        "strCreateDate", Dates.day(Dates.today().minusDays(30))));
            }
        }
        return Resp.ok(out);
    }

    private List<Model.Meal> mealsOf(String scID, LocalDate day) {
        for (Model.Recipe r : store.seed.recipes) {
            if (r.scID.equals(scID) && r.dayofweek == day.getDayOfWeek().getValue()) {
                return r.meals;
            }
        }
        return new ArrayList<>();
    }

    /** Days with a menu, newest first, going back 60 days from today. */
    private Resp indexFoods(Req req) {
        Model.School school = store.school(req.need("scID"));
        List<Object> days = new ArrayList<>();
        LocalDate today = Dates.today();
        for (int i = 0; i < 60; i++) {
            LocalDate d = today.minusDays(i);
            if (!mealsOf(school.scID, d).isEmpty()) {
                days.add(Json.o("daydate", Dates.day(d), "aliasName", school.scName + "食堂", "scName", school.scName,
                        "updateDate", Dates.day(d.minusDays(1)) + " 18:00", "imagUrl", req.url(school.logo)));
            }
        }
        return Resp.ok(Json.page(days, req.intOr("pageNum", 1), req.intOr("pageSize", 20)));
    }

    private Resp foodOfDay(Req req) {
        LocalDate day = Dates.parseDay(req.need("daydate"), "daydate");
        Model.School school = store.school(req.need("scID"));
        String[] week = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        List<Object> out = new ArrayList<>();
        for (Model.Meal m : mealsOf(school.scID, day)) {
            List<Object> details = new ArrayList<>();
            int i = 1;
            for (String dish : m.dishes) {
                details.add(Json.o("name", dish, "sortbyID", String.valueOf(i++)));
            }
            out.add(Json.o("recipeName", m.recipeName, "recipesDetails", details,
                    "dayofweek", week[day.getDayOfWeek().getValue() - 1], "recipeDate", Dates.day(day)));
        }
        return Resp.ok(out);
    }

    private Resp timetable(Req req) {
        Model.Student s = store.student(req.need("studID"));
        store.requireAccess(req.user, s);
        for (Model.Timetable t : store.seed.timetables) {
            if (t.classID.equals(s.classID)) {
                List<Object> rows = new ArrayList<>();
                for (Model.Lesson l : t.rows) {
                    Map<String, Object> row = Json.o("classCurriID", t.classID + "-" + l.sortbyID,
                            "sortbyID", l.sortbyID, "nameRemark", l.nameRemark);
                    for (int d = 0; d < 7; d++) {
                        row.put("day" + (d + 1) + "Lession", d < l.lessons.size() ? l.lessons.get(d) : "");
                        row.put("day" + (d + 1) + "Teacher", d < l.teachers.size() ? l.teachers.get(d) : "");
                    }
                    rows.add(row);
                }
                return Resp.ok(Json.o("curriName", t.curriName, "curriculumBean", rows));
            }
        }
        return Resp.ok(Json.o("curriName", store.classLabel(s.classID) + "课程表", "curriculumBean", new ArrayList<Object>()));
    }

    static Map<String, Object> student(Store store, Req req, Model.Student s) {
        Model.School sc = store.schoolOf(s);
        return Json.o("studID", s.studID, "studName", s.studName, "className", store.classLabel(s.classID),
                "scID", Integer.parseInt(sc.scID), "scName", sc.scName, "imgID", s.imgID,
                "imgURL", req.url(store.imageUrl(s.imgID)), "isQualified", s.isQualified, "isBus", s.isBus,
                "isDetention", s.isDetention, "isAdmission", sc.isAdmission, "attendanceType", sc.attendanceType);
    }

    private Resp studentList(Req req) {
        int userId = req.needInt("userID");
        if (userId != req.user.userId) {
            throw ApiError.forbidden("无权查看其他用户的孩子");
        }
        List<Object> out = new ArrayList<>();
        for (Model.Student s : store.childrenOf(userId)) {
            out.add(student(store, req, s));
        }
        return Resp.ok(out);
    }

    static Map<String, Object> teacherMsg(Store store, Model.Teacher t) {
        Model.User u = store.userOfTeacher(t.teacherID);
        return Json.o("teacherID", t.teacherID, "teacherName", t.teacherName, "teacherTitle", t.teacherTitle,
                "imgID", t.imgID, "scID", t.scID, "mobilePhone", t.mobilePhone, "status", t.status,
                "effective", t.effective, "userID", u == null ? null : String.valueOf(u.userId),
                "createDate", "2023-08-20 09:00:00", "createID", "1");
    }

    private Resp teacherMsg(Req req) {
        return Resp.ok(teacherMsg(store, store.teacher(req.need("teacherId"))));
    }

    static Map<String, Object> schoolMsg(Store store, Req req, Model.School s) {
        List<String[]> sem = OrderRoutes.semesters(Dates.today(), 2);
        return Json.o("scID", s.scID, "scName", s.scName, "scCode", s.scCode, "attendanceType", s.attendanceType,
                "isAdmission", s.isAdmission, "status", s.status, "flag", s.flag, "type", s.type,
                "temperature", s.temperature, "sharpness", s.sharpness, "faceScore", s.faceScore,
                "lat", s.lat, "lng", s.lng, "mapParams", s.map == null ? null : s.map.toString(),
                "lastSemesterStartDate", sem.get(0)[0], "lastSemesterEndDate", sem.get(0)[1],
                "nextSemesterStartDate", sem.get(1)[0], "nextSemesterEndDate", sem.get(1)[1]);
    }

    private Resp bindInfo(Req req) {
        String bindID = req.need("bindID");
        String type = req.need("type");
        Model.Card card;
        Map<String, Object> out;
        if ("2".equals(type)) {
            Model.Teacher t = store.teacher(bindID);
            Model.Teacher me = store.teacherOf(req.user);
            if (me == null || !me.teacherID.equals(t.teacherID)) {
                throw ApiError.forbidden("只能查看自己的考勤卡");
            }
            card = store.cardOf("2", t.teacherID);
            out = Json.o("name", t.teacherName, "scName", store.school(t.scID).scName,
                    "imgURL", req.url(store.imageUrl(t.imgID)));
        } else if ("3".equals(type)) {
            Model.Student s = store.student(bindID);
            store.requireAccess(req.user, s);
            card = store.cardOf("3", s.studID);
            out = Json.o("name", s.studName, "scName", store.schoolOf(s).scName,
                    "imgURL", req.url(store.imageUrl(s.imgID)));
        } else {
            throw ApiError.bad("type 只能是 2（教师）或 3（学生）");
        }
        if (card != null) {
            out.put("cardID", card.cardID);
            out.put("cardHexCode", card.cardHexCode);
            out.put("serialNO", card.serialNo);
            out.put("status", CardRoutes.bindStatus(card));
            out.put("apStatus", "1");
        }
        return Resp.ok(out);
    }

    private Resp grades(Req req) {
        Model.School s = store.school(req.need("scID"));
        List<Object> out = new ArrayList<>();
        for (Model.Grade g : store.grades.values()) {
            if (g.scID.equals(s.scID)) {
                out.add(Json.o("gradeID", g.gradeID, "gradeName", g.gradeName, "gradeCode", g.gradeCode,
                        "levelID", g.levelID, "identifyLevel", Integer.parseInt(g.levelID), "status", "1",
                        "gradeType", "1"));
            }
        }
        return Resp.ok(out);
    }

    private Resp classesOfGrade(Req req) {
        String gradeID = req.need("gradeID");
        if (!store.grades.containsKey(gradeID)) {
            throw ApiError.bad("年级不存在");
        }
        List<Object> out = new ArrayList<>();
        for (Model.Clazz c : store.classes.values()) {
            if (c.gradeID.equals(gradeID)) {
                out.add(Json.o("classID", c.classID, "className", c.className, "classCode", c.classCode,
                        "classType", "1", "status", "1"));
            }
        }
        return Resp.ok(out);
    }

    private Resp classesOfTeacher(Req req) {
        Model.Teacher t = store.teacher(req.need("teacherID"));
        List<Object> out = new ArrayList<>();
        for (String classID : store.classesOfTeacher(t)) {
            Model.Clazz c = store.classes.get(classID);
            out.add(Json.o("classID", c.classID, "className", c.className, "gradeName", store.gradeOf(c).gradeName,
                    "subtitle", store.classLabel(classID) + " " + store.subjects(t, classID)));
        }
        return Resp.ok(out);
    }
}
