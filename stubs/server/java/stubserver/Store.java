package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The in-memory state of one server, loaded from seed.json and changed by the requests. Callers
 * hold the store's lock (the server runs each request under it).
 */
final class Store {
    /** The shape of seed.json. */
    static final class Seed {
        List<Model.School> schools = new ArrayList<>();
        List<Model.Grade> grades = new ArrayList<>();
        List<Model.Clazz> classes = new ArrayList<>();
        List<Model.Teacher> teachers = new ArrayList<>();
        List<Model.User> users = new ArrayList<>();
        List<Model.Patriarch> patriarchs = new ArrayList<>();
        List<Model.Image> images = new ArrayList<>();
        List<Model.Student> students = new ArrayList<>();
        List<Model.FamilyGroup> families = new ArrayList<>();
        List<Model.Relation> relations = new ArrayList<>();
        List<Model.Card> cards = new ArrayList<>();
        List<Model.Notice> notices = new ArrayList<>();
        List<Model.Homework> homework = new ArrayList<>();
        List<Model.LeaveBill> leaves = new ArrayList<>();
        List<Model.Swipe> swipes = new ArrayList<>();
        List<Model.Recipe> recipes = new ArrayList<>();
        List<Model.Timetable> timetables = new ArrayList<>();
        List<Model.Banner> banners = new ArrayList<>();
        List<Model.Bus> buses = new ArrayList<>();
        List<Model.Building> buildings = new ArrayList<>();
        List<Model.DormCheckin> dormCheckins = new ArrayList<>();
        List<Model.Product> products = new ArrayList<>();
        Model.AppVersion app;
        Map<String, String> documents = new LinkedHashMap<>();
    }

    final Seed seed;
    final Map<String, Model.School> schools = new LinkedHashMap<>();
    final Map<String, Model.Grade> grades = new LinkedHashMap<>();
    final Map<String, Model.Clazz> classes = new LinkedHashMap<>();
    final Map<String, Model.Teacher> teachers = new LinkedHashMap<>();
    final Map<Integer, Model.User> users = new LinkedHashMap<>();
    final Map<String, Model.Patriarch> patriarchs = new LinkedHashMap<>();
    final Map<String, Model.Image> images = new LinkedHashMap<>();
    final Map<String, Model.Student> students = new LinkedHashMap<>();
    final Map<String, Model.FamilyGroup> families = new LinkedHashMap<>();
    final Map<String, Model.Card> cards = new LinkedHashMap<>();
    final Map<String, Model.Notice> notices = new LinkedHashMap<>();
    final Map<String, Model.Homework> homework = new LinkedHashMap<>();
    final Map<String, Model.LeaveBill> leaves = new LinkedHashMap<>();
    final List<Model.Swipe> swipes = new ArrayList<>();
    final List<Model.DormCheckin> dormCheckins = new ArrayList<>();
    final Map<String, Model.Order> orders = new LinkedHashMap<>();
    /** Paid semesters (start dates): "1:<studID>" for the student, "5:<studID>:<userId>" for shares. */
    final Map<String, Set<String>> coverage = new HashMap<>();
    final Map<String, Model.StoredFile> files = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Model.SmsCode> codes = new HashMap<>();
    /** Phone → expiry (ms) of a verification code check that register/retrievePassword accept. */
    final Map<String, Long> verified = new HashMap<>();
    final List<Object> feedback = new ArrayList<>();
    final List<Object> photoFeedback = new ArrayList<>();
    /** Qiniu upload tokens issued: token → key. */
    final Map<String, String> uploadTokens = new HashMap<>();
    private int nextId = 100000;

    Store() {
        seed = load();
        for (Model.School s : seed.schools) {
            schools.put(s.scID, s);
        }
        for (Model.Grade g : seed.grades) {
            grades.put(g.gradeID, g);
        }
        for (Model.Clazz c : seed.classes) {
            classes.put(c.classID, c);
        }
        for (Model.Teacher t : seed.teachers) {
            teachers.put(t.teacherID, t);
        }
        long now = System.currentTimeMillis();
        for (Model.User u : seed.users) {
            u.createTime = now - 86400000L * 200;
            users.put(u.userId, u);
        }
        for (Model.Patriarch p : seed.patriarchs) {
            patriarchs.put(p.patriarchID, p);
        }
        for (Model.Image i : seed.images) {
            i.created = now - 86400000L * 100;
            images.put(i.imgID, i);
        }
        for (Model.Student s : seed.students) {
            students.put(s.studID, s);
        }
        for (Model.FamilyGroup f : seed.families) {
            families.put(f.familyID, f);
        }
        for (Model.Card c : seed.cards) {
            cards.put(c.cardID, c);
        }
        for (Model.Notice n : seed.notices) {
            n.createDate = now - 86400000L * n.daysAgo - 3600000L * 2;
            notices.put(n.anID, n);
        }
        for (Model.Homework h : seed.homework) {
            h.createDate = now - 86400000L * h.daysAgo - 3600000L;
            homework.put(h.homeworkID, h);
        }
        LocalDate today = Dates.today();
        for (Model.LeaveBill b : seed.leaves) {
            b.createdate = now - 86400000L * b.createdDaysAgo - 3600000L * 3;
            b.strBeginDate = Dates.day(today.minusDays(b.beginDaysAgo));
            b.strEndDate = Dates.day(today.minusDays(b.endDaysAgo));
            if (!"1".equals(b.status)) {
                b.approveDate = b.createdate + 3600000L;
            }
            leaves.put(b.id, b);
        }
        for (Model.Swipe s : seed.swipes) {
            for (int d : range(s.days)) {
                Model.Swipe x = new Model.Swipe();
                x.personType = s.personType;
                x.personId = s.personId;
                x.time = s.time;
                x.inOrOut = s.inOrOut;
                x.type = s.type == null ? "1" : s.type;
                x.deviceSN = s.deviceSN;
                x.deviceName = s.deviceName;
                x.temperature = s.temperature;
                x.date = today.minusDays(d);
                x.img = "files/gen/snap-" + s.personType + s.personId + "-" + Dates.day(x.date) + "-"
                        + s.time.replace(":", "") + ".jpg";
                swipes.add(x);
            }
        }
        for (Model.DormCheckin c : seed.dormCheckins) {
            for (int d : range(c.days)) {
                Model.DormCheckin x = new Model.DormCheckin();
                x.studID = c.studID;
                x.time = c.time;
                x.date = today.minusDays(d);
                dormCheckins.add(x);
            }
        }
    }

    private static Seed load() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json is not on the class path");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Json.GSON.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "3" or "0-13": days ago. */
    private static List<Integer> range(String days) {
        List<Integer> out = new ArrayList<>();
        String d = days == null ? "0" : days.trim();
        int dash = d.indexOf('-');
        if (dash > 0) {
            int a = Integer.parseInt(d.substring(0, dash).trim());
            int b = Integer.parseInt(d.substring(dash + 1).trim());
            for (int i = a; i <= b; i++) {
                out.add(i);
            }
        } else {
            out.add(Integer.parseInt(d));
        }
        return out;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String newToken() {
        return UUID.randomUUID().toString();
    }

    // ---- look-ups ----

    Model.User userByPhone(String phone) {
        for (Model.User u : users.values()) {
            if (u.username.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Model.User userOfTeacher(String teacherID) {
        for (Model.User u : users.values()) {
            if (teacherID.equals(u.teacherID)) {
                return u;
            }
        }
        return null;
    }

    Model.Student student(String studID) {
        Model.Student s = studID == null ? null : students.get(studID.trim());
        if (s == null) {
            throw ApiError.bad("学生不存在");
        }
        return s;
    }

    Model.Teacher teacher(String teacherID) {
        Model.Teacher t = teacherID == null ? null : teachers.get(teacherID.trim());
        if (t == null) {
            throw ApiError.bad("教师不存在");
        }
        return t;
    }

    Model.School school(String scID) {
        Model.School s = scID == null ? null : schools.get(scID.trim());
        if (s == null) {
            throw ApiError.bad("学校不存在");
        }
        return s;
    }

    Model.Clazz clazz(String classID) {
        Model.Clazz c = classID == null ? null : classes.get(classID.trim());
        if (c == null) {
            throw ApiError.bad("班级不存在");
        }
        return c;
    }

    Model.Grade gradeOf(Model.Clazz c) {
        return grades.get(c.gradeID);
    }

    Model.School schoolOfClass(String classID) {
        return schools.get(gradeOf(classes.get(classID)).scID);
    }

    Model.School schoolOf(Model.Student s) {
        return schoolOfClass(s.classID);
    }

    /** "一年级1班". */
    String classLabel(String classID) {
        Model.Clazz c = classes.get(classID);
        return c == null ? "" : gradeOf(c).gradeName + c.className;
    }

    List<Model.Student> studentsInClass(String classID) {
        List<Model.Student> out = new ArrayList<>();
        for (Model.Student s : students.values()) {
            if (s.classID.equals(classID)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The teachers of a class, head teacher first. */
    List<Model.Teacher> teachersOfClass(String classID) {
        List<Model.Teacher> out = new ArrayList<>();
        for (Model.Teacher t : teachers.values()) {
            for (Model.Teaching k : t.teaching) {
                if (k.classID.equals(classID) && !out.contains(t)) {
                    if (k.head) {
                        out.add(0, t);
                    } else {
                        out.add(t);
                    }
                }
            }
        }
        return out;
    }

    /** The classes a teacher teaches, in order, each once. */
    List<String> classesOfTeacher(Model.Teacher t) {
        Set<String> ids = new LinkedHashSet<>();
        for (Model.Teaching k : t.teaching) {
            ids.add(k.classID);
        }
        return new ArrayList<>(ids);
    }

    /** "语文、数学" of a teacher in a class. */
    String subjects(Model.Teacher t, String classID) {
        StringBuilder sb = new StringBuilder();
        for (Model.Teaching k : t.teaching) {
            if (k.classID.equals(classID)) {
                sb.append(sb.length() > 0 ? "、" : "").append(k.subject);
            }
        }
        return sb.toString();
    }

    /** The teacher record of a user, or null. */
    Model.Teacher teacherOf(Model.User u) {
        return u.teacherID == null ? null : teachers.get(u.teacherID);
    }

    Model.Teacher requireTeacher(Model.User u) {
        Model.Teacher t = teacherOf(u);
        if (t == null) {
            throw ApiError.forbidden("当前账号不是教师账号");
        }
        return t;
    }

    Model.FamilyGroup familyOf(String studID) {
        for (Model.FamilyGroup f : families.values()) {
            if (f.studID.equals(studID)) {
                return f;
            }
        }
        return null;
    }

    Model.Member member(Model.FamilyGroup f, int userId) {
        if (f == null) {
            return null;
        }
        for (Model.Member m : f.members) {
            if (m.userID == userId) {
                return m;
            }
        }
        return null;
    }

    boolean isMember(Model.User u, String studID) {
        return member(familyOf(studID), u.userId) != null;
    }

    boolean isManager(Model.User u, Model.FamilyGroup f) {
        Model.Member m = member(f, u.userId);
        return m != null && "1".equals(m.isFamilyManage);
    }

    /** The students whose family the user belongs to. */
    List<Model.Student> childrenOf(int userId) {
        List<Model.Student> out = new ArrayList<>();
        for (Model.FamilyGroup f : families.values()) {
            if (member(f, userId) != null && students.containsKey(f.studID)) {
                out.add(students.get(f.studID));
            }
        }
        return out;
    }

    /** A user may see a student's records: a family member, or a teacher of the student's class. */
    void requireAccess(Model.User u, Model.Student s) {
        if (isMember(u, s.studID)) {
            return;
        }
        Model.Teacher t = teacherOf(u);
        if (t != null && classesOfTeacher(t).contains(s.classID)) {
            return;
        }
        throw ApiError.forbidden("无权查看该学生的信息");
    }

    Model.Patriarch patriarchOf(Model.User u) {
        return u.patriarchID == null ? null : patriarchs.get(u.patriarchID);
    }

    /** The user's patriarch record, made (with an empty image record) when missing. */
    Model.Patriarch ensurePatriarch(Model.User u) {
        Model.Patriarch p = patriarchOf(u);
        if (p == null) {
            p = new Model.Patriarch();
            p.patriarchID = newId();
            p.userID = u.userId;
            p.realName = u.nickname;
            Model.Image img = new Model.Image();
            img.imgID = newId();
            img.bindID = p.patriarchID;
            img.type = "1";
            img.created = System.currentTimeMillis();
            images.put(img.imgID, img);
            p.imgID = img.imgID;
            patriarchs.put(p.patriarchID, p);
            u.patriarchID = p.patriarchID;
        }
        return p;
    }

    /** A new user with the phone as name, parent type, and the given password (null for an invited member until they register). */
    Model.User newUser(String phone, String password) {
        Model.User u = new Model.User();
        u.userId = Integer.parseInt(newId());
        u.username = phone;
        u.password = password;
        u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        u.avatar = "files/gen/avatar-u" + u.userId + ".png";
        u.types.add("1");
        u.createTime = System.currentTimeMillis();
        users.put(u.userId, u);
        ensurePatriarch(u);
        return u;
    }

    String imageUrl(String imgID) {
        Model.Image i = imgID == null ? null : images.get(imgID);
        return i == null ? null : i.url;
    }

    /** The card a holder has (bound, lost or reissued), or null. */
    Model.Card cardOf(String holderType, String holderId) {
        for (Model.Card c : cards.values()) {
            if (holderType.equals(c.holderType) && holderId.equals(c.holderId)) {
                return c;
            }
        }
        return null;
    }

    /** Swipes of one person on one day, by time. */
    List<Model.Swipe> swipesOf(String personType, String personId, LocalDate day) {
        List<Model.Swipe> out = new ArrayList<>();
        for (Model.Swipe s : swipes) {
            if (s.personType.equals(personType) && s.personId.equals(personId) && s.date.equals(day)) {
                out.add(s);
            }
        }
        out.sort((a, b) -> a.time.compareTo(b.time));
        return out;
    }

    /** Approved leave of a student covering a day. */
    Model.LeaveBill leaveOn(String studID, LocalDate day) {
        for (Model.LeaveBill b : leaves.values()) {
            if (b.studID.equals(studID) && "2".equals(b.status)) {
                LocalDate from = Dates.parseDayOrNull(b.strBeginDate);
                LocalDate to = Dates.parseDayOrNull(b.strEndDate);
                if (from != null && to != null && !day.isBefore(from) && !day.isAfter(to)) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Keeps a file and returns its path under this server (files/up/<folder>/<name>). */
    String storeFile(String folder, String name, String contentType, byte[] bytes) {
        String path = "files/up/" + folder + "/" + name;
        files.put(path, new Model.StoredFile(contentType, bytes));
        return path;
    }
}
