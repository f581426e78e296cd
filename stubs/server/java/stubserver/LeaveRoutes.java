package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Leave requests: the approvers of a student, applying (pending "1"), the parent's and the
 * teacher's lists, details and approval ("2" agreed, "3" rejected).
 */
final class LeaveRoutes {
    private final Store store;

    LeaveRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/selectThListByStudID/", this::approvers);
        r.post("api-w/leaveBill/insertLeaveBill/", this::apply);
        r.post("api-w/leaveBill/selectStudBillList/", this::listOfStudent);
        r.post("api-w/leaveBill/selectTeacherBillList/", this::listOfTeacher);
        r.post("api-w/leaveBill/selectStudBillDetail/", this::detail);
        r.post("api-w/leaveBill/insertSubmitTask/", this::approve);
    }

    private Resp approvers(Req req) {
        Model.Student s = store.student(req.need("studID"));
        store.requireAccess(req.user, s);
        List<Object> out = new ArrayList<>();
        for (Model.Teacher t : store.teachersOfClass(s.classID)) {
            out.add(Json.o("teacherID", t.teacherID, "teacherName", t.teacherName));
        }
        return Resp.ok(out);
    }

    private Resp apply(Req req) {
        Model.Student s = store.student(req.need("studID"));
        if (!store.isMember(req.user, s.studID)) {
            throw ApiError.forbidden("只能为自己的孩子请假");
        }
        Model.Teacher t = store.teachers.get(req.need("teacherID"));
        if (t == null || !store.classesOfTeacher(t).contains(s.classID)) {
            return Resp.refuse("请选择本班的老师审批");
        }
        String type = req.need("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            return Resp.refuse("请假类型错误");
        }
        LocalDate begin = Dates.parseDayOrNull(req.p("strBeginDate"));
        LocalDate end = Dates.parseDayOrNull(req.p("strEndDate"));
        if (begin == null || end == null) {
            return Resp.refuse("请选择请假的开始和结束时间");
        }
        String bm = "1".equals(req.p("beginMorning")) ? "1" : "0";
        String em = "1".equals(req.p("endMorning")) ? "1" : "0";
        if (end.isBefore(begin) || (end.equals(begin) && bm.equals("1") && em.equals("0"))) {
            return Resp.refuse("结束时间不能小于开始时间");
        }
        String content = req.p("content");
        if (content == null || content.trim().isEmpty()) {
            return Resp.refuse("请输入请假原因");
        }
        Model.LeaveBill b = new Model.LeaveBill();
        b.id = store.newId();
        b.taskId = "T" + b.id;
        b.studID = s.studID;
        b.teacherID = t.teacherID;
        b.type = type;
        b.strBeginDate = Dates.day(begin);
        b.strEndDate = Dates.day(end);
        b.beginMorning = bm;
        b.endMorning = em;
        b.days = req.p("days") == null ? "" : req.p("days").trim();
        b.content = content.trim();
        b.status = "1";
        b.createdate = System.currentTimeMillis();
        store.leaves.put(b.id, b);
        return Resp.ok(Json.o("id", b.id));
    }

    private Map<String, Object> row(Req req, Model.LeaveBill b) {
        Model.Student s = store.students.get(b.studID);
        Model.Clazz c = store.classes.get(s.classID);
        Model.Teacher t = store.teachers.get(b.teacherID);
        return Json.o("id", b.id, "createdate", Dates.full(b.createdate), "strCreatedate", Dates.minute(b.createdate),
                "studName", s.studName, "studID", s.studID, "gradeName", store.gradeOf(c).gradeName,
                "className", c.className, "imgURL", req.url(store.imageUrl(s.imgID)), "type", b.type, "days", b.days,
                "status", b.status, "teacherName", t == null ? null : t.teacherName, "teacherID", b.teacherID);
    }

    private Resp page(Req req, List<Model.LeaveBill> bills) {
        bills.sort((a, b) -> Long.compare(b.createdate, a.createdate));
        List<Object> rows = new ArrayList<>();
        for (Model.LeaveBill b : bills) {
            rows.add(row(req, b));
        }
        return Resp.ok(Json.page(rows, req.intOr("pageNum", 1), req.intOr("pageSize", 20)));
    }

    private Resp listOfStudent(Req req) {
        Model.Student s = store.student(req.need("studID"));
        store.requireAccess(req.user, s);
        List<Model.LeaveBill> out = new ArrayList<>();
        for (Model.LeaveBill b : store.leaves.values()) {
            if (b.studID.equals(s.studID)) {
                out.add(b);
            }
        }
        return page(req, out);
    }

    private Resp listOfTeacher(Req req) {
        Model.Teacher t = store.teacher(req.need("teacherID"));
        Model.Teacher me = store.requireTeacher(req.user);
        if (!me.teacherID.equals(t.teacherID)) {
            throw ApiError.forbidden("无权查看其他教师的请假审批");
        }
        List<Model.LeaveBill> out = new ArrayList<>();
        for (Model.LeaveBill b : store.leaves.values()) {
            if (b.teacherID.equals(t.teacherID)) {
                out.add(b);
            }
        }
        return page(req, out);
    }

    private Model.LeaveBill bill(String id) {
        Model.LeaveBill b = id == null ? null : store.leaves.get(id.trim());
        if (b == null) {
            throw ApiError.bad("请假单不存在");
        }
        return b;
    }

    private Resp detail(Req req) {
        Model.LeaveBill b = bill(req.need("id"));
        Model.Student s = store.students.get(b.studID);
        Model.Teacher me = store.teacherOf(req.user);
        if (!store.isMember(req.user, s.studID) && (me == null || !me.teacherID.equals(b.teacherID))) {
            store.requireAccess(req.user, s);
        }
        Map<String, Object> out = row(req, b);
        LocalDate begin = Dates.parseDayOrNull(b.strBeginDate);
        LocalDate end = Dates.parseDayOrNull(b.strEndDate);
        out.put("taskId", b.taskId);
        out.put("strBeginDate", b.strBeginDate);
        out.put("strEndDate", b.strEndDate);
        out.put("beginMorning", b.beginMorning);
        out.put("endMorning", b.endMorning);
        out.put("beginDate", String.valueOf(Dates.ms(begin, "0".equals(b.beginMorning) ? "08:00:00" : "13:00:00")));
        out.put("endDate", String.valueOf(Dates.ms(end, "0".equals(b.endMorning) ? "12:00:00" : "17:00:00")));
        out.put("content", b.content);
        out.put("message", b.message);
        return Resp.ok(out);
    }

    private Resp approve(Req req) {
        Model.LeaveBill b = bill(req.need("id"));
        Model.Teacher me = store.requireTeacher(req.user);
        if (!me.teacherID.equals(b.teacherID)) {
            throw ApiError.forbidden("只有审批人可以审批该请假");
        }
        String taskId = req.p("taskId");
        if (taskId != null && !taskId.isEmpty() && !taskId.equals(b.taskId)) {
            throw ApiError.bad("审批任务不匹配");
        }
        if (!"1".equals(b.status)) {
            throw ApiError.bad("该请假已审批，不能重复审批");
        }
        String type = req.need("approveType");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw ApiError.bad("approveType 只能是 1（同意）或 2（拒绝）");
        }
        b.status = "1".equals(type) ? "2" : "3";
        b.message = req.p("message") == null ? "" : req.p("message").trim();
        b.approveDate = System.currentTimeMillis();
        return Resp.ok();
    }
}
