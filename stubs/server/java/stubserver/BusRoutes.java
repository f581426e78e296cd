package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The school bus: the positions of a student's bus along its daily trips (the latest trip that
 * has started, up to now), the student's ride status from the bus swipes, and the bus details.
 */
final class BusRoutes {
    private final Store store;

    BusRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api-p/app/position/bus/", this::busMsg);
        r.get("api-p/app/position/{studentId}/", this::position);
    }

    private Model.Bus bus(String number) {
        for (Model.Bus b : store.seed.buses) {
            if (b.busNumber.equals(number)) {
                return b;
            }
        }
        return null;
    }

    private Resp position(Req req) {
        Model.Student s = store.student(req.need("studentId"));
        store.requireAccess(req.user, s);
        Model.Bus bus = "1".equals(s.isBus) ? bus(s.busNumber) : null;
        if (bus == null) {
            return Resp.ok(Json.o("list", new ArrayList<Object>(), "status", 1, "message", "该学生未乘坐校车"));
        }
        LocalDateTime now = LocalDateTime.now(Dates.zone());
        // The latest trip that has started: today's, else yesterday's last.
        LocalDateTime start = null;
        for (int daysBack = 0; daysBack <= 1 && start == null; daysBack++) {
            LocalDate day = now.toLocalDate().minusDays(daysBack);
            for (String t : bus.trips) {
                LocalDateTime st = LocalDateTime.of(day, LocalTime.parse(t));
                if (!st.isAfter(now) && (start == null || st.isAfter(start))) {
                    start = st;
                }
            }
        }
        List<Object> maps = new ArrayList<>();
        if (start != null) {
            // Morning trips run along the track to school, afternoon trips back.
            boolean back = start.getHour() >= 12;
            int n = bus.track.size();
            for (int i = 0; i < n; i++) {
                LocalDateTime at = start.plusSeconds((long) i * bus.pointSeconds);
                if (at.isAfter(now)) {
                    break;
                }
                Model.Point p = bus.track.get(back ? n - 1 - i : i);
                maps.add(Json.o("lat", p.lat, "lng", p.lng, "gpsTime", at.format(Dates.FULL)));
            }
        }
        List<Object> list = new ArrayList<>();
        if (!maps.isEmpty()) {
            list.add(Json.o("busNumber", bus.busNumber, "maps", maps));
        }
        // The ride status is the latest bus swipe of today.
        LocalDate today = now.toLocalDate();
        Model.Swipe last = null;
        for (Model.Swipe w : store.swipesOf("student", s.studID, today)) {
            if (!"1".equals(w.type)) {
                last = w;
            }
        }
        if (last == null) {
            return Resp.ok(Json.o("list", list, "status", 1, "message", "今日暂无乘车记录"));
        }
        boolean on = "IN".equals(last.inOrOut);
        return Resp.ok(Json.o("list", list, "status", on ? 2 : 5, "message", on ? "已上车" : "已下车",
                "dateTime", Dates.day(today) + " " + last.time));
    }

    private Resp busMsg(Req req) {
        Model.Bus b = bus(req.need("busNumber"));
        if (b == null) {
            return Resp.refuse("校车不存在");
        }
        List<Object> teachers = new ArrayList<>();
        for (String id : b.teacherIDs) {
            Model.Teacher t = store.teachers.get(id);
            if (t != null) {
                teachers.add(Json.o("teacherName", t.teacherName, "mobilePhone", t.mobilePhone, "status", t.status,
                        "teacherPhotoUrl", req.url(store.imageUrl(t.imgID))));
            }
        }
        return Resp.ok(Json.o("busNumber", b.busNumber, "drivingPermit", b.drivingPermit, "driverName", b.driverName,
                "driversLicense", b.driversLicense, "driverPhotoUrl", req.url(b.driverPhoto),
                "busPhotoUrl", req.url(b.busPhoto), "status", "1",
                "teacherID", b.teacherIDs.isEmpty() ? null : b.teacherIDs.get(0), "teachers", teachers,
                "pageNum", 1, "pageSize", 10));
    }
}
