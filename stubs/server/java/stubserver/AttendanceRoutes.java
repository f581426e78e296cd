package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Attendance computed from the seeded swipe records (gate type "1", bus otherwise) and the
 * approved leave: a student's days, photo feedback, class summaries and lists, the teacher's own
 * month and day, and the dormitory check-ins.
 */
final class AttendanceRoutes {
    private final Store store;

    AttendanceRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/selectAttendanceAppList/", this::studentAttendance);
        r.post("api-p/userAttendanceFeedback/insertUserAttendanceFeedback/", this::photoFeedback);
        r.post("api-p/grade/{gradeId}/class/{classId}/", this::classRecord);
        r.post("api-p/classAttendances/", this::classState);
        r.get("api-p/class/attendance/{date}/", this::allClasses);
        r.post("api-p/teacher/attendance/", this::teacherRecord);
        r.get("api-p/teacher/attendance/{time}", this::teacherDay);
        r.get("api-p/student/{studentId}/attendance/{time}", this::studentDay);
        r.get("api-dormitory/app/dormitory/building/", this::buildings);
        r.post("api-dormitory/app/dormitory/", this::dormRecord);
        r.post("api-dormitory/app/dormitory/actualRecord/", req -> dormStudents(req, true));
        r.post("api-dormitory/app/dormitory/absenteeismRecord/", req -> dormStudents(req, false));
    }

    // ---- shared figures ----

    private Model.School schoolOfPerson(Model.Swipe s) {
        if ("teacher".equals(s.personType)) {
            return store.schools.get(store.teachers.get(s.personId).scID);
        }
        return store.schoolOf(store.students.get(s.personId));
    }

    private static boolean gate(Model.Swipe s) {
        return "1".equals(s.type);
    }

    private static boolean in(Model.Swipe s) {
        return "IN".equals(s.inOrOut);
    }

    /** "1" normal, "2" late in, "3" early out; bus swipes are always normal. */
    private String status(Model.Swipe s) {
        if (!gate(s)) {
            return "1";
        }
        Model.School sc = schoolOfPerson(s);
        if (in(s)) {
            return s.time.compareTo(sc.inTime) > 0 ? "2" : "1";
        }
        return s.time.compareTo(sc.outTime) < 0 ? "3" : "1";
    }

    private String temperatureStatus(Model.Swipe s) {
        if (s.temperature == null) {
            return null;
        }
        return s.temperature >= schoolOfPerson(s).temperature ? "异常" : "正常";
    }

    private int waID(Model.Swipe s) {
        return store.swipes.indexOf(s) + 1;
    }

    /** The first gate IN and the last gate OUT of a day; null where there is none. */
    private Model.Swipe firstIn(List<Model.Swipe> day) {
        for (Model.Swipe s : day) {
            if (gate(s) && in(s)) {
                return s;
            }
        }
        return null;
    }

    private Model.Swipe lastOut(List<Model.Swipe> day) {
        Model.Swipe out = null;
        for (Model.Swipe s : day) {
            if (gate(s) && !in(s)) {
                out = s;
            }
        }
        return out;
    }

    private Model.Teacher teacherOfClass(Req req, String classID) {
        Model.Teacher t = store.requireTeacher(req.user);
        Model.Clazz c = store.clazz(classID);
        if (!store.gradeOf(c).scID.equals(t.scID)) {
            throw ApiError.forbidden("无权查看其他学校的考勤");
        }
        return t;
    }

    // ---- the parent's view ----

    private Resp studentAttendance(Req req) {
        String studID = req.p("studID") != null ? req.p("studID") : req.header("studId");
        Model.Student s = store.student(studID);
        store.requireAccess(req.user, s);
        LocalDate from = Dates.parseDay(req.need("beginDate"), "beginDate");
        LocalDate to = Dates.parseDay(req.need("endDate"), "endDate");
        if (to.isBefore(from)) {
            throw ApiError.bad("结束日期不能早于开始日期");
        }
        List<Object> days = new ArrayList<>();
        for (LocalDate d = to; !d.isBefore(from); d = d.minusDays(1)) {
            List<Model.Swipe> swipes = store.swipesOf("student", s.studID, d);
            if (swipes.isEmpty()) {
                continue;
            }
            List<Object> info = new ArrayList<>();
            boolean hasIn = false;
            boolean hasOut = false;
            for (Model.Swipe w : swipes) {
                hasIn |= in(w);
                hasOut |= !in(w);
                info.add(Json.o("inOrOut", w.inOrOut, "waTime", w.time, "type", w.type, "deviceSN", w.deviceSN,
                        "existTemperature", w.temperature == null ? "0" : "1", "temperature", w.temperature,
                        "temperatureStatus", temperatureStatus(w), "imgUrl", req.url(w.img),
                        "cardHexCode", cardHex("3", s.studID), "mpID", String.valueOf(waID(w)),
                        "scID", store.schoolOf(s).scID, "status", status(w)));
            }
            days.add(Json.o("waCurrentDate", Dates.day(d), "inFlag", hasIn ? "1" : "0", "outFlag", hasOut ? "1" : "0",
                    "attendanceInfo", info));
        }
        if (days.isEmpty()) {
            return Resp.fail(Resp.NO_DATA, "暂无考勤数据");
        }
        Map<String, Object> page = Json.page(days, req.intOr("pageNum", 1), req.intOr("pageSize", 100));
        page.put("days", days.size());
        return Resp.ok(page);
    }

    private String cardHex(String type, String id) {
        Model.Card c = store.cardOf(type, id);
        return c == null ? null : c.cardHexCode;
    }

    private Resp photoFeedback(Req req) {
        Model.Student s = store.student(req.need("targerId"));
        store.requireAccess(req.user, s);
        String type = req.need("feedbackType");
        if (!type.matches("[123]")) {
            return Resp.refuse("反馈类型错误");
        }
        store.photoFeedback.add(Json.o("userId", req.user.userId, "userPhone", req.p("userPhone"),
                "deviceSN", req.p("deviceSN"), "inOrOut", req.p("inOrOut"), "feedbackType", type,
                "userType", req.p("userType"), "targerId", s.studID, "userName", req.p("userName"),
                "remark", req.p("remark"), "createDate", Dates.full(System.currentTimeMillis())));
        return Resp.ok();
    }

    // ---- the teacher's class views ----

    private Resp classRecord(Req req) {
        Model.Clazz c = store.clazz(req.need("classId"));
        if (!c.gradeID.equals(req.need("gradeId"))) {
            throw ApiError.bad("班级不属于该年级");
        }
        teacherOfClass(req, c.classID);
        LocalDate d = Dates.parseDay(req.need("dateTime"), "dateTime");
        String grade = store.gradeOf(c).gradeName;
        List<Object> rows = new ArrayList<>();
        List<Model.Student> students = store.studentsInClass(c.classID);
        for (Model.Student s : students) {
            List<Model.Swipe> day = store.swipesOf("student", s.studID, d);
            Model.Swipe first = firstIn(day);
            Model.Swipe last = lastOut(day);
            String signIn = first == null ? (store.leaveOn(s.studID, d) != null ? "请假" : "未到校")
                    : first.time + ("2".equals(status(first)) ? " 迟到" : "");
            String signOut = last == null ? "未离校" : last.time + ("3".equals(status(last)) ? " 早退" : "");
            rows.add(Json.o("studID", Integer.parseInt(s.studID), "studName", s.studName, "signIn", signIn,
                    "signOut", signOut, "className", c.className, "gradeName", grade));
        }
        return Resp.ok(Json.o("gradeName", grade, "className", c.className, "countStudent", students.size(),
                "attendanceList", rows));
    }

    private Resp classState(Req req) {
        Model.Clazz c = store.clazz(req.need("classID"));
        teacherOfClass(req, c.classID);
        LocalDate d = Dates.parseDay(req.need("dateTime"), "dateTime");
        String type = req.need("type");
        List<Object> rows = new ArrayList<>();
        for (Model.Student s : store.studentsInClass(c.classID)) {
            List<Model.Swipe> day = store.swipesOf("student", s.studID, d);
            if ("1".equals(type)) {
                Model.Swipe first = firstIn(day);
                if (first != null) {
                    rows.add(Json.o("studName", s.studName, "status", "2".equals(status(first)) ? "迟到" : "正常",
                            "waTime", first.time));
                }
            } else if ("2".equals(type)) {
                Model.Swipe last = lastOut(day);
                if (last != null) {
                    rows.add(Json.o("studName", s.studName, "status", "3".equals(status(last)) ? "早退" : "正常",
                            "waTime", last.time));
                }
            } else if ("3".equals(type)) {
                Model.LeaveBill b = store.leaveOn(s.studID, d);
                if (b != null) {
                    rows.add(Json.o("studName", s.studName, "status", "1".equals(b.type) ? "病假" : "事假",
                            "waTime", b.strBeginDate + " ~ " + b.strEndDate));
                }
            } else {
                throw ApiError.bad("type 只能是 1（到校）、2（离校）或 3（请假）");
            }
        }
        return Resp.ok(rows);
    }

    private static String rate(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    private Resp allClasses(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        LocalDate d = Dates.parseDay(req.need("date"), "date");
        List<Object> rows = new ArrayList<>();
        for (String classID : store.classesOfTeacher(t)) {
            Model.Clazz c = store.classes.get(classID);
            List<Model.Student> students = store.studentsInClass(classID);
            int n = students.size();
            int countIn = 0;
            int late = 0;
            int countOut = 0;
            int leave = 0;
            int absent = 0;
            for (Model.Student s : students) {
                List<Model.Swipe> day = store.swipesOf("student", s.studID, d);
                Model.Swipe first = firstIn(day);
                boolean onLeave = store.leaveOn(s.studID, d) != null;
                if (first != null) {
                    countIn++;
                    if ("2".equals(status(first))) {
                        late++;
                    }
                    if (lastOut(day) != null) {
                        countOut++;
                    }
                } else if (!onLeave) {
                    absent++;
                }
                if (onLeave) {
                    leave++;
                }
            }
            rows.add(Json.o("classID", Integer.parseInt(classID), "gradeID", Integer.parseInt(c.gradeID),
                    "gradeName", store.gradeOf(c).gradeName, "className", c.className, "countStudent", n,
                    "countIn", countIn, "countLate", late, "noIn", n - countIn, "inRate", rate(countIn, n),
                    "countOut", countOut, "noOut", countIn - countOut, "outRate", rate(countOut, countIn),
                    "countLeave", leave, "absenteeism", String.valueOf(absent), "leaveRate", rate(leave, n)));
        }
        return Resp.ok(rows);
    }

    // ---- the teacher's own attendance ----

    private Map<String, Object> inOut(Req req, Model.Swipe s, String prefix) {
        boolean isIn = "in".equals(prefix);
        String st = status(s);
        String title = "1".equals(st) ? (isIn ? "进校打卡" : "出校打卡") : (isIn ? "迟到" : "早退");
        return Json.o(prefix + "DeviceName", s.deviceName, prefix + "ImgURL", req.url(s.img), prefix + "Status", st,
                prefix + "Type", s.type, prefix + "Title", title, prefix + "WaTime", Dates.ms(s.date, s.time));
    }

    private Resp teacherRecord(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        LocalDate month = Dates.parseDay(req.need("monthDay"), "monthDay");
        LocalDate only = req.p("dateTime") == null || req.p("dateTime").trim().isEmpty() ? null
                : Dates.parseDay(req.p("dateTime"), "dateTime");
        List<Object> rows = new ArrayList<>();
        int total = 0;
        LocalDate first = month.withDayOfMonth(1);
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            List<Model.Swipe> day = store.swipesOf("teacher", t.teacherID, d);
            Model.Swipe in = firstIn(day);
            Model.Swipe out = lastOut(day);
            if (in != null) {
                total++;
            }
            if ((in != null || out != null) && (only == null || only.equals(d))) {
                rows.add(Json.o("waCurrentDate", Dates.day(d), "in", in == null ? null : inOut(req, in, "in"),
                        "out", out == null ? null : inOut(req, out, "out")));
            }
        }
        return Resp.ok(Json.o("totalDays", total, "attendanceList", rows));
    }

    private Resp teacherDay(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        LocalDate d = Dates.parseDay(req.need("time"), "time");
        List<Object> rows = new ArrayList<>();
        for (Model.Swipe s : store.swipesOf("teacher", t.teacherID, d)) {
            String ts = temperatureStatus(s);
            rows.add(Json.o("waID", waID(s), "teacherID", Integer.parseInt(t.teacherID), "scID", Integer.parseInt(t.scID),
                    "inOrOut", s.inOrOut, "waTime", Dates.ms(d, s.time), "waCurrentDate", Dates.day(d),
                    "status", Integer.parseInt(status(s)), "imgUrl", req.url(s.img),
                    "basicImgUrl", req.url(store.imageUrl(t.imgID)), "type", s.type, "deviceType", s.type,
                    "deviceId", s.deviceSN == null ? 0 : Math.abs(s.deviceSN.hashCode() % 1000),
                    "existTemperature", s.temperature == null ? "0" : "1", "temperature", s.temperature,
                    "temperatureStatus", ts, "isFever", "异常".equals(ts) ? "1" : "0",
                    "createDate", Dates.day(d) + " " + s.time, "createID", 0));
        }
        return Resp.ok(rows);
    }

    private Resp studentDay(Req req) {
        Model.Student s = store.student(req.need("studentId"));
        store.requireAccess(req.user, s);
        LocalDate d = Dates.parseDay(req.need("time"), "time");
        Model.Card card = store.cardOf("3", s.studID);
        List<Object> rows = new ArrayList<>();
        for (Model.Swipe w : store.swipesOf("student", s.studID, d)) {
            String title = gate(w) ? (in(w) ? "入校" : "离校") : (in(w) ? "上车" : "下车");
            rows.add(Json.o("waID", waID(w), "studID", Integer.parseInt(s.studID), "name", s.studName,
                    "inOrOut", w.inOrOut, "waTime", Dates.ms(d, w.time), "waCurrentDate", Dates.day(d),
                    "createDate", Dates.day(d) + " " + w.time, "imgURL", req.url(w.img),
                    "status", Integer.parseInt(status(w)), "title", title, "type", w.type,
                    "serialNo", card == null ? null : card.serialNo, "deviceOS", w.deviceName,
                    "mpID", 0, "createID", 0, "teacherID", 0));
        }
        return Resp.ok(Json.o("name", s.studName, "attendanceList", rows));
    }

    // ---- dormitory ----

    private Model.Building building(Req req) {
        String id = req.need("buildingID");
        for (Model.Building b : store.seed.buildings) {
            if (b.buildingID.equals(id)) {
                return b;
            }
        }
        throw ApiError.bad("宿舍楼不存在");
    }

    private Model.Teacher dormManager(Req req, Model.Building b) {
        Model.Teacher t = store.teacherOf(req.user);
        if (t == null || !t.dormManager || !t.scID.equals(b.scID)) {
            throw ApiError.forbidden("当前账号无宿管权限！");
        }
        return t;
    }

    private Resp buildings(Req req) {
        Model.School sc = store.school(req.need("scID"));
        Model.Teacher t = store.requireTeacher(req.user);
        if (!t.scID.equals(sc.scID)) {
            throw ApiError.forbidden("无权查看其他学校的宿舍");
        }
        List<Object> out = new ArrayList<>();
        for (Model.Building b : store.seed.buildings) {
            if (b.scID.equals(sc.scID)) {
                // Every building gets the same fixed status, createDate and createID here,
                // whatever building it is, where a real back end would return each building's own
                // stored values.
                out.add(Json.o("buildingID", b.buildingID, "name", b.name, "scID", b.scID, "location", b.location,
                        "floor", String.valueOf(b.floors.size()), "status", "1", "createDate", "2023-08-01 09:00:00",
                        "createID", "1"));
            }
        }
        return Resp.ok(out);
    }

    private Model.DormCheckin checkin(String studID, LocalDate d) {
        for (Model.DormCheckin c : store.dormCheckins) {
            if (c.studID.equals(studID) && c.date.equals(d)) {
                return c;
            }
        }
        return null;
    }

    private Resp dormRecord(Req req) {
        Model.Building b = building(req);
        dormManager(req, b);
        LocalDate d = Dates.parseDay(req.need("dateTime"), "dateTime");
        List<Object> floors = new ArrayList<>();
        int count = 0;
        int actual = 0;
        for (Model.Floor f : b.floors) {
            int fc = 0;
            int fa = 0;
            for (Model.Room r : f.rooms) {
                for (String id : r.studIDs) {
                    fc++;
                    if (checkin(id, d) != null) {
                        fa++;
                    }
                }
            }
            count += fc;
            actual += fa;
            floors.add(Json.o("floorID", f.floorID, "floorName", f.floorName, "count", fc, "actualCount", fa,
                    "absenteeismCount", fc - fa));
        }
        return Resp.ok(Json.o("buildingID", b.buildingID, "count", count, "actualCount", actual,
                "absenteeismCount", count - actual, "floor", floors));
    }

    private Resp dormStudents(Req req, boolean present) {
        Model.Building b = building(req);
        dormManager(req, b);
        LocalDate d = Dates.parseDay(req.need("dateTime"), "dateTime");
        String floorID = req.p("floorID");
        List<Object> out = new ArrayList<>();
        for (Model.Floor f : b.floors) {
            if (floorID != null && !floorID.trim().isEmpty() && !floorID.trim().equals(f.floorID)) {
                continue;
            }
            for (Model.Room r : f.rooms) {
                for (String id : r.studIDs) {
                    Model.DormCheckin c = checkin(id, d);
                    if ((c != null) == present) {
                        Model.Student s = store.students.get(id);
                        out.add(Json.o("studName", s.studName, "dormitoryName", r.roomName,
                                "gradeName", store.classLabel(s.classID),
                                "dateTime", c == null ? Dates.day(d) : Dates.day(d) + " " + c.time));
                    }
                }
            }
        }
        return Resp.ok(out);
    }
}
