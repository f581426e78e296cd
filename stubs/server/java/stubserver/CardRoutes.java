package stubserver;

/**
 * Attendance cards (the QR code holds "PSH" + cardHexCode). A card is free, bound, lost,
 * reissued (teachers), disabled or cancelled. Card look-up status: "0" not enabled, "1" bound,
 * "2" free, "3" reported lost, "4" cancelled; a holder's bind-info status: "1" bound, "4" lost,
 * "5" reissued. Revoking a loss report makes the card bound again.
 */
final class CardRoutes {
    private final Store store;

    CardRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("api-p/selectByCardHexCode/", this::cardMsg);
        r.post("api-p/bindStudCardRelation/", this::bindStudent);
        r.post("api-p/teacher/bindCardRelation/", this::bindTeacher);
        r.post("api-p/updateUnbindStu/", this::reportStudent);
        r.post("api-p/updateUndoLossStu/", this::revokeStudent);
        r.post("api-p/updateUnbindTeacher/", this::reportTeacher);
        r.post("api-p/updateReplaceCardTeacher/", this::reissueTeacher);
        r.post("api-p/updateUndoLossTeacher/", this::revokeTeacher);
    }

    static String bindStatus(Model.Card c) {
        switch (c.state) {
            case "lost":
                return "4";
            case "reissued":
                return "5";
            case "bound":
                return "1";
            default:
                return "0";
        }
    }

    static String cardStatus(Model.Card c) {
        switch (c.state) {
            case "disabled":
                return "0";
            case "bound":
            case "reissued":
                return "1";
            case "free":
                return "2";
            case "lost":
                return "3";
            default:
                return "4";
        }
    }

    private static String hex(String scanned) {
        String h = scanned.trim();
        if (h.regionMatches(true, 0, "PSH", 0, 3)) {
            h = h.substring(3);
        }
        return h;
    }

    private Model.Card byHex(String hex) {
        for (Model.Card c : store.cards.values()) {
            if (c.cardHexCode.equalsIgnoreCase(hex)) {
                return c;
            }
        }
        return null;
    }

    private Resp cardMsg(Req req) {
        Model.Card c = byHex(hex(req.need("cardHexCode")));
        if (c == null) {
            return Resp.refuse("无法识别该考勤卡");
        }
        return Resp.ok(Json.o("cardID", c.cardID, "cardHexCode", c.cardHexCode, "scID", c.scID,
                "serialNo", c.serialNo, "status", cardStatus(c)));
    }

    /** Why a card cannot be bound in a school, or null when it can. */
    private String refusal(Model.Card c, String scID) {
        if (c == null) {
            return "无法识别该考勤卡";
        }
        if (!"free".equals(c.state)) {
            return "bound".equals(c.state) || "reissued".equals(c.state) ? "该考勤卡已被绑定"
                    : "lost".equals(c.state) ? "该考勤卡已挂失" : "disabled".equals(c.state) ? "该考勤卡尚未启用"
                    : "该考勤卡已注销";
        }
        if (!c.scID.equals(scID)) {
            return "该考勤卡不属于本校";
        }
        String status = store.school(scID).status;
        if (!"1".equals(status) && !"3".equals(status)) {
            return "学校服务不可用，暂不能绑定考勤卡";
        }
        return null;
    }

    private Model.Student memberStudent(Req req) {
        Model.Student s = store.student(req.need("studID"));
        if (!store.isMember(req.user, s.studID)) {
            throw ApiError.forbidden("只能为自己的孩子操作考勤卡");
        }
        return s;
    }

    private Model.Teacher self(Req req) {
        Model.Teacher t = store.requireTeacher(req.user);
        if (!t.teacherID.equals(req.need("teacherID"))) {
            throw ApiError.forbidden("只能操作自己的考勤卡");
        }
        return t;
    }

    /** The holder's card with that id, or null. */
    private Model.Card held(String holderType, String holderId, String cardID) {
        Model.Card c = store.cards.get(cardID);
        return c != null && holderType.equals(c.holderType) && holderId.equals(c.holderId) ? c : null;
    }

    private Resp bindStudent(Req req) {
        Model.Student s = memberStudent(req);
        if (store.cardOf("3", s.studID) != null) {
            return Resp.refuse("已绑定考勤卡，无需重复绑定");
        }
        Model.Card c = store.cards.get(req.need("cardID"));
        String why = refusal(c, store.schoolOf(s).scID);
        if (why != null) {
            return Resp.refuse(why);
        }
        c.state = "bound";
        c.holderType = "3";
        c.holderId = s.studID;
        return Resp.ok();
    }

    private Resp bindTeacher(Req req) {
        Model.Teacher t = self(req);
        if (store.cardOf("2", t.teacherID) != null) {
            return Resp.refuse("已绑定考勤卡，无需重复绑定");
        }
        Model.Card c = byHex(hex(req.need("cardHexCode")));
        String why = refusal(c, t.scID);
        if (why != null) {
            return Resp.refuse(why);
        }
        c.state = "bound";
        c.holderType = "2";
        c.holderId = t.teacherID;
        return Resp.ok();
    }

    private Resp reportStudent(Req req) {
        Model.Student s = memberStudent(req);
        Model.Clazz c = store.classes.get(s.classID);
        if (!s.classID.equals(req.need("classID")) || !c.gradeID.equals(req.need("gradeID"))) {
            return Resp.refuse("学生信息校验失败，请确保学生信息无误！");
        }
        Model.Card card = held("3", s.studID, req.need("cardID"));
        if (card == null) {
            return Resp.refuse("该学生没有这张考勤卡");
        }
        if (!"bound".equals(card.state)) {
            return Resp.refuse("该考勤卡不是正常状态，不能挂失");
        }
        card.state = "lost";
        return Resp.ok();
    }

    private Resp revokeStudent(Req req) {
        Model.Student s = memberStudent(req);
        Model.Card card = held("3", s.studID, req.need("cardID"));
        if (card == null || !"lost".equals(card.state)) {
            return Resp.refuse("该考勤卡没有挂失，无需撤销");
        }
        card.state = "bound";
        return Resp.ok();
    }

    private Resp reportTeacher(Req req) {
        Model.Teacher t = self(req);
        Model.Card card = held("2", t.teacherID, req.need("cardID"));
        if (card == null) {
            return Resp.refuse("您没有这张考勤卡");
        }
        if (!"bound".equals(card.state) && !"reissued".equals(card.state)) {
            return Resp.refuse("该考勤卡不是正常状态，不能挂失");
        }
        card.state = "lost";
        return Resp.ok();
    }

    private Resp reissueTeacher(Req req) {
        Model.Teacher t = self(req);
        Model.Card card = held("2", t.teacherID, req.need("cardID"));
        if (card == null || !"lost".equals(card.state)) {
            return Resp.refuse("只有已挂失的考勤卡可以补办");
        }
        card.state = "reissued";
        return Resp.ok();
    }

    private Resp revokeTeacher(Req req) {
        Model.Teacher t = self(req);
        Model.Card card = held("2", t.teacherID, req.need("cardID"));
        if (card == null || !"lost".equals(card.state)) {
            return Resp.refuse("该考勤卡没有挂失，无需撤销");
        }
        card.state = "bound";
        return Resp.ok();
    }
}
