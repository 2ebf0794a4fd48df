/*
 * Class, message, exam, download, video, order and VIP endpoints of the backend stand-in (the
 * app's real server can't be had). Orders are only recorded: they stay unpaid until a test calls
 * BackendServer.payOrder, as nothing here takes payment. Paths chosen for open_main's
 * IMainRequest, ISettingsRequest and ILoginRequest.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import server.BackendServer.Fail;
import server.BackendServer.Reply;
import server.BackendServer.Req;
import server.State.Account;
import server.State.Attempt;
import server.State.Message;
import server.State.Order;
import server.State.SignUp;

final class ClassExamVideoRoutes {
    private ClassExamVideoRoutes() {
    }

    static void register(BackendServer s, State st) {
        registerClasses(s, st);
        registerExams(s, st);
        registerVideos(s, st);
        registerOrders(s, st);
    }

    // ---------------- classes and messages ----------------

    private static JsonObject classJson(State st, Account account) {
        JsonObject classes = st.find("classes", "classesId", account.classesId);
        if (classes == null) return null;
        JsonObject teacher = st.find("teachers", "id", State.num(classes, "teacherId"));
        JsonObject data = classes.deepCopy();
        data.addProperty("id", account.classesId);
        data.addProperty("personCount", members(st, account.classesId).size());
        data.addProperty("status", 1);
        data.addProperty("teacherName", State.text(teacher, "name"));
        data.addProperty("version", "1");
        data.addProperty("studentName", account.classNick.isEmpty() ? account.realname : account.classNick);
        data.addProperty("schoolName", State.text(st.find("schools", "id", State.num(classes, "schoolId")), "schoolName"));
        return data;
    }

    private static List<Account> members(State st, long classesId) {
        List<Account> result = new ArrayList<>();
        for (Account account : st.accounts.values()) {
            if (account.classesId == classesId) result.add(account);
        }
        return result;
    }

    private static void join(State st, Account account, JsonObject classes) {
        long classesId = State.num(classes, "classesId");
        if (account.classesId == classesId) throw new Fail(400, "你已在该班级中");
        if (account.classesId != 0) throw new Fail(400, "请先退出当前班级");
        account.classesId = classesId;
        account.classNick = "";
        st.addMessage(account.id, 3, "加入班级", "你已加入" + State.text(classes, "classesName"));
    }

    private static JsonObject messageJson(Message m, Account account) {
        String[] typeNames = {"", "通知", "系统消息", "班级消息", "作业消息"};
        JsonObject row = new JsonObject();
        String time = State.date(m.time, "yyyy-MM-dd HH:mm:ss");
        row.addProperty("msgId", m.msgId);
        row.addProperty("msgTitle", m.title);
        row.addProperty("msgName", m.title);
        row.addProperty("msgContent", m.content);
        row.addProperty("msgType", m.msgType);
        row.addProperty("msgTypeName", typeNames[m.msgType]);
        row.addProperty("inviteStatus", m.inviteStatus);
        row.addProperty("avatar", "");
        row.addProperty("createTime", time);
        row.addProperty("sendTime", time);
        row.addProperty("sendTimeString", time);
        row.addProperty("sendTimeShow", State.date(m.time, "MM-dd HH:mm"));
        row.addProperty("sendTimeStringSystem", time);
        row.addProperty("getMsgCountType", 1);
        row.addProperty("getMsgUserType", 1);
        row.addProperty("msgStatus", 1);
        row.addProperty("studentId", account.id);
        row.addProperty("studentMsgStatus", account.readMessages.contains(m.msgId) ? 2 : 1);
        row.addProperty("itemType", m.inviteClassId != 0 ? 2 : 1);
        return row;
    }

    private static int unread(State st, Account account, int msgType) {
        int count = 0;
        for (Message m : st.messagesOf(account)) {
            if ((msgType == 0 || m.msgType == msgType) && !account.readMessages.contains(m.msgId)) count++;
        }
        return count;
    }

    private static void registerClasses(BackendServer s, State st) {
        s.get("classes/student/findMyClassInfo", false, r -> classJson(st, r.user));
        s.get("classes/student/findMyClass", false, r -> classJson(st, r.user));
        s.post("classes/student/join", false, r -> {
            String number = r.str("classesNo");
            String mobile = r.str("teacherMobile");
            if (number.isEmpty() || mobile.isEmpty()) throw new Fail(400, "请输入班级号和老师手机号");
            JsonObject classes = null;
            for (JsonElement element : st.list("classes")) {
                if (State.text(element.getAsJsonObject(), "classesNo").equals(number)) classes = element.getAsJsonObject();
            }
            if (classes == null) throw new Fail(404, "班级不存在");
            JsonObject teacher = st.find("teachers", "id", State.num(classes, "teacherId"));
            if (!State.text(teacher, "mobile").equals(mobile)) throw new Fail(400, "班级号与老师手机号不匹配");
            join(st, r.user, classes);
            return new Reply("加入班级成功", null);
        });
        s.post("classes/student/exit", false, r -> {
            if (r.user.classesId == 0) throw new Fail(400, "你还没有加入班级");
            r.user.classesId = 0;
            r.user.classNick = "";
            return new Reply("退出班级成功", null);
        });
        s.post("classes/student/changeName", false, r -> {
            String name = r.need("name");
            if (r.user.classesId == 0) throw new Fail(400, "你还没有加入班级");
            if (name.length() > 10) throw new Fail(400, "名字不能超过10个字");
            r.user.classNick = name;
            return new Reply("修改成功", null);
        });
        s.get("classes/student/findMembers", false, r -> {
            JsonObject classes = st.find("classes", "classesId", r.user.classesId);
            if (classes == null) throw new Fail(404, "你还没有加入班级");
            JsonObject teacher = st.find("teachers", "id", State.num(classes, "teacherId")).deepCopy();
            teacher.addProperty("avatar", st.url(State.text(teacher, "avatar")));
            teacher.addProperty("realname", State.text(teacher, "name"));
            JsonArray students = new JsonArray();
            for (Account member : members(st, r.user.classesId)) {
                JsonObject student = new JsonObject();
                student.addProperty("id", member.id);
                student.addProperty("realname", member.classNick.isEmpty() ? member.realname : member.classNick);
                student.addProperty("studentName", member.classNick.isEmpty() ? member.realname : member.classNick);
                student.addProperty("studentNo", member.studentNo);
                student.addProperty("avatar", member.avatar);
                students.add(student);
            }
            JsonObject data = new JsonObject();
            data.add("teacher", teacher);
            data.add("student", students);
            return data;
        });
        s.post("classes/student/answerInvite", false, r -> {
            long id = r.needNum("id");
            String isJoin = r.need("isJoin");
            Message invite = null;
            for (Message m : st.messages) {
                if (m.msgId == id && m.accountId == r.user.id && m.inviteClassId != 0) invite = m;
            }
            // The push invitation's dialog answers with the class id (its payload's classesId).
            for (Message m : st.messages) {
                if (invite == null && m.inviteClassId == id && m.accountId == r.user.id && m.inviteStatus == 0) invite = m;
            }
            if (invite == null) throw new Fail(404, "邀请不存在");
            if (invite.inviteStatus != 0) throw new Fail(400, "该邀请已处理");
            if ("1".equals(isJoin)) {
                join(st, r.user, st.find("classes", "classesId", invite.inviteClassId));
                invite.inviteStatus = 1;
                return new Reply("已加入班级", null);
            }
            if (!"2".equals(isJoin)) throw new Fail(400, "参数isJoin只能是1或2");
            invite.inviteStatus = 2;
            return new Reply("已拒绝邀请", null);
        });
        s.get("user/message/findByType", false, r -> {
            int msgType = (int) r.needNum("msgType");
            if (msgType < 1 || msgType > 4) throw new Fail(400, "消息类型不存在");
            JsonArray rows = new JsonArray();
            List<Message> mine = st.messagesOf(r.user);
            mine.sort((a, b) -> Long.compare(b.time, a.time));
            for (Message m : mine) {
                if (m.msgType == msgType) rows.add(messageJson(m, r.user));
            }
            JsonObject data = new JsonObject();
            data.add("data", rows);
            data.addProperty("msgType", msgType);
            data.addProperty("msgTypeName", State.text(st.find("messageCategories", "msgType", msgType), "msgTypeName"));
            data.addProperty("noRead", unread(st, r.user, msgType));
            for (Message m : mine) {
                if (m.msgType == msgType) r.user.readMessages.add(m.msgId);
            }
            return data;
        });
        s.get("user/message/findNotRead", false, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("isNoRead", unread(st, r.user, 0) == 0 ? 1 : 2);
            data.addProperty("count", unread(st, r.user, 0));
            return data;
        });
        s.get("user/message/findCategories", false, r -> {
            JsonArray categories = new JsonArray();
            for (JsonElement element : st.list("messageCategories")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                int msgType = (int) State.num(category, "msgType");
                Message last = null;
                for (Message m : st.messagesOf(r.user)) {
                    if (m.msgType == msgType && (last == null || m.time > last.time)) last = m;
                }
                category.addProperty("icon", st.url(State.text(category, "icon")));
                category.addProperty("noRead", unread(st, r.user, msgType));
                category.addProperty("lastMsgTitle", last == null ? "暂无消息" : last.title);
                category.addProperty("lastTime", last == null ? "" : State.date(last.time, "MM-dd HH:mm"));
                categories.add(category);
            }
            return categories;
        });
    }

    // ---------------- exams ----------------

    static JsonObject stage(State st, long stageDetailId) {
        for (JsonElement exam : st.list("exams")) {
            for (JsonElement stage : exam.getAsJsonObject().getAsJsonArray("stages")) {
                if (State.num(stage.getAsJsonObject(), "stageDetailId") == stageDetailId) {
                    JsonObject found = stage.getAsJsonObject().deepCopy();
                    found.addProperty("examinationId", State.num(exam.getAsJsonObject(), "examinationId"));
                    return found;
                }
            }
        }
        return null;
    }

    static SignUp signUp(State st, Account account, long stageDetailId) {
        for (SignUp signUp : st.signUps) {
            if (signUp.accountId == account.id && signUp.stageDetailId == stageDetailId) return signUp;
        }
        return null;
    }

    /** 0 not signed up, 1 signed up, 2 passed, 3 not passed, 4 signed up but not paid. */
    private static int examStatus(State st, Account account, long stageDetailId) {
        SignUp signUp = signUp(st, account, stageDetailId);
        if (signUp == null) return 0;
        if (!signUp.paid) return 4;
        for (Attempt attempt : st.attempts) {
            if (attempt.accountId == account.id && attempt.stageDetailId == stageDetailId) return st.passed(attempt) ? 2 : 3;
        }
        return 1;
    }

    private static final String[] STATUS_NAMES = {"未报名", "已报名", "晋级", "未晋级", "待支付"};

    private static JsonObject student(State st, Account account, long examId) {
        return st.matchStudents.get(account.id + ":" + examId);
    }

    /** A student of a stage's pass list: the name and picture given at the exam's sign-up, else the account's. */
    private static JsonObject entrant(State st, Account account, long stageDetailId) {
        JsonObject given = student(st, account, State.num(stage(st, stageDetailId), "examinationId"));
        String name = given == null ? "" : State.text(given, "realname");
        String avatar = given == null ? "" : State.text(given, "avatar");
        JsonObject row = new JsonObject();
        row.addProperty("studentId", account.id);
        row.addProperty("avatar", avatar.isEmpty() ? account.avatar : avatar);
        row.addProperty("realname", name.isEmpty() ? account.realname : name);
        return row;
    }

    private static void checkStudent(Req r) {
        if (!r.need("studentId").equals(String.valueOf(r.user.id))) throw new Fail(400, "学生信息不匹配");
    }

    private static JsonObject saveStudent(State st, Req r, JsonObject known) {
        checkStudent(r);
        long examId = r.needNum("examId");
        st.need("exams", "examinationId", examId, "比赛");
        if (r.str("realname").isEmpty() && (known == null || State.text(known, "realname").isEmpty())) throw new Fail(400, "请填写姓名");
        if (!r.str("telephone").isEmpty()) State.checkPhone(r.str("telephone"));
        if (!r.str("teacherPhone").isEmpty() && !r.str("teacherPhone").matches("1\\d{10}")) throw new Fail(400, "老师手机号格式错误");
        if (!r.str("pid").isEmpty() && !r.str("pid").matches("\\d{17}[\\dXx]")) throw new Fail(400, "身份证号格式错误");
        JsonObject school = st.need("schools", "id", r.needNum("schoolId"), "学校");
        if (!r.str("regionDistrictId").isEmpty() && st.area(r.num("regionDistrictId", 0)) == null) throw new Fail(404, "地区不存在");
        if (!r.str("gradeId").isEmpty()) st.need("grades", "gradeId", r.num("gradeId", 0), "年级");
        if (!r.str("classisId").isEmpty()) st.need("classes", "classesId", r.num("classisId", 0), "班级");
        JsonObject data = known == null ? new JsonObject() : known;
        for (Map.Entry<String, String> entry : r.params.entrySet()) data.addProperty(entry.getKey(), entry.getValue());
        if (known == null) data.addProperty("id", String.valueOf(st.newId()));
        JsonObject[] area = st.area(State.num(data, "regionDistrictId") == 0 ? State.num(school, "areaId") : State.num(data, "regionDistrictId"));
        data.addProperty("regionDistrictId", State.num(area[0], "id"));
        data.addProperty("regionCityCode", State.num(area[1], "id"));
        data.addProperty("regionProvinceCode", State.num(area[2], "id"));
        data.addProperty("regionDistrictName", State.text(area[0], "name"));
        data.addProperty("regionCityName", State.text(area[1], "name"));
        data.addProperty("regionProvinceName", State.text(area[2], "name"));
        data.addProperty("schoolId", State.num(school, "id"));
        data.addProperty("schoolName", State.text(school, "schoolName"));
        data.addProperty("gradeName", State.text(st.find("grades", "gradeId", State.num(data, "gradeId")), "gradeName"));
        data.addProperty("classisName", State.text(st.find("classes", "classesId", State.num(data, "classisId")), "classesName"));
        st.matchStudents.put(r.user.id + ":" + examId, data);
        return data;
    }

    private static void registerExams(BackendServer s, State st) {
        s.get("exam/examination/findPage", false, r -> {
            checkStudent(r);
            JsonArray list = new JsonArray();
            for (JsonElement element : st.list("exams")) {
                JsonObject exam = element.getAsJsonObject().deepCopy();
                exam.remove("stages");
                exam.addProperty("infoStatus", student(st, r.user, State.num(exam, "examinationId")) == null ? 1 : 2);
                list.add(exam);
            }
            return State.page(list, 1, 100, "list");
        });
        s.get("exam/examination/findStages", false, r -> {
            checkStudent(r);
            JsonObject exam = st.need("exams", "examinationId", r.needNum("examinationId"), "比赛");
            JsonArray list = new JsonArray();
            for (JsonElement element : exam.getAsJsonArray("stages")) {
                JsonObject stage = element.getAsJsonObject().deepCopy();
                long id = State.num(stage, "stageDetailId");
                int status = examStatus(st, r.user, id);
                stage.addProperty("examinationId", State.num(exam, "examinationId"));
                stage.addProperty("matchRegistrationMoney", State.money(State.dbl(stage, "price")));
                stage.addProperty("startTime", State.date(st.startedAt + State.num(stage, "startInDays") * State.DAY, "yyyy-MM-dd"));
                stage.addProperty("endTime", State.date(st.startedAt + State.num(stage, "endInDays") * State.DAY, "yyyy-MM-dd"));
                stage.addProperty("examStatus", status);
                stage.addProperty("examStatusName", STATUS_NAMES[status]);
                list.add(stage);
            }
            return State.page(list, 1, 100, "list");
        });
        s.get("exam/examination/findPassList", false, r -> {
            long stageId = r.needNum("stageDetailId");
            if (stage(st, stageId) == null) throw new Fail(404, "比赛阶段不存在");
            long wanted = r.num("examStatus", 2);
            JsonArray list = new JsonArray();
            for (Account account : st.accounts.values()) {
                if (examStatus(st, account, stageId) == wanted) list.add(entrant(st, account, stageId));
            }
            return State.page(list, r.num("pageIndex", 1), r.num("pageSize", 100), "list");
        });
        s.get("exam/examination/findSelfStatus", false, r -> {
            long stageId = r.needNum("stageDetailId");
            if (stage(st, stageId) == null) throw new Fail(404, "比赛阶段不存在");
            int status = examStatus(st, r.user, stageId);
            JsonObject data = entrant(st, r.user, stageId);
            data.addProperty("examStatus", status);
            data.addProperty("examStatusName", STATUS_NAMES[status]);
            return data;
        });
        s.post("exam/examination/signUp", false, r -> {
            long stageId = r.needNum("stageDetailId");
            JsonObject stage = stage(st, stageId);
            if (stage == null) throw new Fail(404, "比赛阶段不存在");
            if (student(st, r.user, State.num(stage, "examinationId")) == null) throw new Fail(400, "请先完善报名信息");
            if (st.now() > st.startedAt + State.num(stage, "endInDays") * State.DAY) throw new Fail(400, "该阶段已结束");
            if (State.num(stage, "needPass") == 1) {
                boolean passed = false;
                for (JsonElement other : st.need("exams", "examinationId", State.num(stage, "examinationId"), "比赛").getAsJsonArray("stages")) {
                    long otherId = State.num(other.getAsJsonObject(), "stageDetailId");
                    passed |= otherId != stageId && examStatus(st, r.user, otherId) == 2;
                }
                if (!passed) throw new Fail(400, "未晋级，不能报名该阶段");
            }
            SignUp signUp = signUp(st, r.user, stageId);
            if (signUp != null && signUp.paid) throw new Fail(400, "你已报名该阶段");
            if (signUp == null) {
                signUp = new SignUp();
                signUp.accountId = r.user.id;
                signUp.stageDetailId = stageId;
                st.signUps.add(signUp);
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderName", "比赛报名：" + State.text(stage, "stageName"));
            data.addProperty("orderTypeCode", "1002");
            data.addProperty("userTypeCode", "1001");
            if (State.dbl(stage, "price") <= 0) {
                signUp.paid = true;
                data.add("orderItemDTOList", null);
                return new Reply("报名成功", data);
            }
            JsonObject item = new JsonObject();
            item.addProperty("itemId", String.valueOf(stageId));
            item.addProperty("itemName", State.text(stage, "stageName"));
            item.addProperty("itemPrice", State.money(State.dbl(stage, "price")));
            item.addProperty("itemQuantity", 1);
            JsonArray items = new JsonArray();
            items.add(item);
            data.add("orderItemDTOList", items);
            return new Reply("请支付报名费", data);
        });
        s.get("exam/matchStudent/find", false, r -> {
            checkStudent(r);
            JsonObject data = student(st, r.user, r.needNum("examinationId"));
            return data == null ? null : data.deepCopy();
        });
        s.post("exam/matchStudent/save", false, r -> {
            if (student(st, r.user, r.needNum("examId")) != null) throw new Fail(400, "报名信息已存在，请修改");
            return new Reply("保存成功", State.text(saveStudent(st, r, null), "id"));
        });
        s.post("exam/matchStudent/update", false, r -> {
            JsonObject known = student(st, r.user, r.needNum("examId"));
            if (known == null || !State.text(known, "id").equals(r.str("id"))) throw new Fail(404, "报名信息不存在");
            return new Reply("修改成功", State.text(saveStudent(st, r, known), "id"));
        });
        s.get("download/type/findAll", false, r -> st.list("downloadTypes"));
        s.get("download/paperType/findAll", false, r -> st.list("paperTypes"));
        s.get("common/subject/findAll", false, r -> subjects(st));
        s.get("download/paper/findPage", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : st.list("downloadPapers")) {
                JsonObject paper = element.getAsJsonObject();
                boolean wanted = true;
                for (String key : new String[] {"subjectId", "periodId", "gradeId", "provinceId", "cityId"}) {
                    wanted &= StudyRoutes.matches(r, key, paper, key);
                }
                if (!wanted) continue;
                boolean bought = st.bought(r.user, "1004", State.num(paper, "id"));
                JsonObject item = paper.deepCopy();
                item.addProperty("isBuy", bought ? 1 : 0);
                item.addProperty("fileUrl", bought ? st.url(State.text(paper, "fileUrl")) : "");
                item.addProperty("isSelect", false);
                list.add(item);
            }
            return State.page(list, r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
    }

    // ---------------- videos ----------------

    private static JsonArray subjects(State st) {
        JsonArray list = new JsonArray();
        for (JsonElement element : st.list("subjects")) {
            JsonObject subject = element.getAsJsonObject().deepCopy();
            subject.addProperty("status", "1");
            subject.addProperty("createTime", State.date(st.startedAt, "yyyy-MM-dd HH:mm:ss"));
            subject.addProperty("createUser", 1);
            subject.addProperty("deleteTime", "");
            subject.addProperty("deleteUser", 0);
            subject.addProperty("upadteUser", 1);
            subject.addProperty("updateTime", State.date(st.startedAt, "yyyy-MM-dd HH:mm:ss"));
            subject.addProperty("version", "1");
            list.add(subject);
        }
        return list;
    }

    private static boolean periodPaid(State st, Account account, JsonObject period) {
        return State.dbl(period, "price") <= 0 || st.isMember(account) || st.bought(account, "1003", State.num(period, "id"))
            || st.bought(account, "1003", State.num(period, "unitId"));
    }

    /** A tutorial unit or a period of any tutorial, with its tutorial under "tutorial". */
    private static JsonObject videoItem(State st, long id) {
        for (JsonElement element : st.list("tutorials")) {
            JsonObject tutorial = element.getAsJsonObject();
            for (String list : new String[] {"units", "periods"}) {
                for (JsonElement item : tutorial.getAsJsonArray(list)) {
                    if (State.num(item.getAsJsonObject(), "id") == id) {
                        JsonObject found = item.getAsJsonObject().deepCopy();
                        found.add("tutorial", tutorial);
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject periodRow(State st, Account account, JsonObject tutorial, JsonObject period, boolean isUnit) {
        JsonObject row = new JsonObject();
        row.addProperty("id", State.num(period, "id"));
        row.addProperty("periodName", State.text(period, isUnit ? "unitName" : "periodName"));
        row.addProperty("tutorialId", State.num(tutorial, "id"));
        row.addProperty("tutorialName", State.text(tutorial, "tutorialName"));
        row.addProperty("categoryId", State.text(tutorial, "categoryId"));
        row.addProperty("categoryName", State.text(st.find("videoCategories", "id", State.num(tutorial, "categoryId")), "categoryName"));
        row.addProperty("createName", State.text(tutorial, "createName"));
        row.addProperty("createTime", State.text(tutorial, "createTime"));
        row.addProperty("createUser", 1);
        row.addProperty("price", State.dbl(period, "price"));
        row.addProperty("isPaid", isUnit ? (State.dbl(period, "price") <= 0 || st.isMember(account)
            || st.bought(account, "1003", State.num(period, "id")) ? 1 : 2) : (periodPaid(st, account, period) ? 1 : 2));
        row.addProperty("status", 1);
        row.addProperty("version", "1");
        row.addProperty("times", State.text(period, "times"));
        row.addProperty("videoUrl", isUnit ? "" : st.url(State.text(period, "videoUrl")));
        row.addProperty("content", State.text(tutorial, "tutorialIntroduct"));
        return row;
    }

    private static String historyItem(State st, String id, String name, String listName, String key, String nameKey) {
        if (id.isEmpty()) return "";
        if ("-1".equals(id) || "0".equals(id)) return id + "-" + name;
        return id + "-" + State.text(st.need(listName, key, Long.parseLong(id), "筛选条件"), nameKey);
    }

    private static void registerVideos(BackendServer s, State st) {
        s.get("video/category/findAll", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : st.list("videoCategories")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                category.addProperty("createTime", State.date(st.startedAt, "yyyy-MM-dd HH:mm:ss"));
                category.addProperty("status", "1");
                list.add(category);
            }
            return list;
        });
        s.get("video/subject/findAll", false, r -> subjects(st));
        s.get("video/edition/findAll", false, r -> st.list("videoEditions"));
        s.get("video/grade/findAll", false, r -> st.list("videoGrades"));
        s.get("video/tutorial/findHistoryType", false, r -> {
            String[] saved = r.user.videoFilter.isEmpty() ? new String[0] : r.user.videoFilter.split("\\|", -1);
            JsonObject first = st.list("videoCategories").get(0).getAsJsonObject();
            JsonObject subject = st.list("subjects").get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("category", saved.length == 4 ? saved[0] : State.text(first, "id") + "-" + State.text(first, "categoryName"));
            data.addProperty("edition", saved.length == 4 ? saved[1] : "0-全部");
            data.addProperty("grade", saved.length == 4 ? saved[2] : "0-全部");
            data.addProperty("subject", saved.length == 4 ? saved[3] : State.text(subject, "subjectId") + "-" + State.text(subject, "subjectName"));
            return data;
        });
        s.get("video/tutorial/findPage", false, r -> {
            String categoryId = r.str("categoryId");
            r.user.videoFilter = String.join("|",
                historyItem(st, categoryId, "我的", "videoCategories", "id", "categoryName"),
                historyItem(st, r.str("editionId"), "全部", "videoEditions", "id", "name"),
                historyItem(st, r.str("gradeId"), "全部", "videoGrades", "id", "name"),
                historyItem(st, r.str("subjectId"), "全部", "subjects", "subjectId", "subjectName"));
            JsonArray list = new JsonArray();
            for (JsonElement element : st.list("tutorials")) {
                JsonObject tutorial = element.getAsJsonObject();
                if ("-1".equals(categoryId)) {
                    boolean mine = false;
                    for (String listName : new String[] {"units", "periods"}) {
                        for (JsonElement item : tutorial.getAsJsonArray(listName)) mine |= st.bought(r.user, "1003", State.num(item.getAsJsonObject(), "id"));
                    }
                    if (!mine) continue;
                } else if (!StudyRoutes.matches(r, "categoryId", tutorial, "categoryId")) {
                    continue;
                }
                if (!StudyRoutes.matches(r, "subjectId", tutorial, "subjectId") || !StudyRoutes.matches(r, "editionId", tutorial, "editionId")
                    || !StudyRoutes.matches(r, "gradeId", tutorial, "gradeId")) continue;
                if (!r.str("cityId").isEmpty() && !State.text(tutorial, "cityId").isEmpty() && !r.str("cityId").equals(State.text(tutorial, "cityId"))) continue;
                JsonObject item = tutorial.deepCopy();
                item.remove("units");
                item.remove("periods");
                item.addProperty("titlePicUrl", st.url(State.text(tutorial, "titlePicUrl")));
                item.addProperty("userAvatar", st.url(State.text(tutorial, "userAvatar")));
                item.addProperty("periodNum", tutorial.getAsJsonArray("periods").size());
                item.addProperty("commentNum", st.comments.getOrDefault(State.num(tutorial, "id"), new ArrayList<>()).size());
                list.add(item);
            }
            return State.page(list, r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
        s.get("video/period/findList", false, r -> {
            long pid = r.num("pid", 0);
            JsonArray rows = new JsonArray();
            if (pid != 0) {
                JsonObject unit = videoItem(st, pid);
                if (unit == null || !unit.has("unitName")) throw new Fail(404, "单元不存在");
                JsonObject tutorial = unit.getAsJsonObject("tutorial");
                for (JsonElement period : tutorial.getAsJsonArray("periods")) {
                    if (State.num(period.getAsJsonObject(), "unitId") == pid) rows.add(periodRow(st, r.user, tutorial, period.getAsJsonObject(), false));
                }
            } else {
                JsonObject tutorial = st.need("tutorials", "id", r.needNum("tutorialId"), "课程");
                boolean byUnit = "1".equals(r.str("isSync")) && tutorial.getAsJsonArray("units").size() > 0;
                for (JsonElement item : tutorial.getAsJsonArray(byUnit ? "units" : "periods")) {
                    rows.add(periodRow(st, r.user, tutorial, item.getAsJsonObject(), byUnit));
                }
            }
            return State.page(rows, 1, 1000, "list");
        });
        s.get("video/tutorial/findDetail", false, r -> {
            JsonObject tutorial = st.need("tutorials", "id", r.needNum("tutorialId"), "课程");
            JsonObject data = new JsonObject();
            data.addProperty("userAvatar", st.url(State.text(tutorial, "userAvatar")));
            data.addProperty("createName", State.text(tutorial, "createName"));
            data.addProperty("createTime", State.text(tutorial, "createTime"));
            data.addProperty("tutorialName", State.text(tutorial, "tutorialName"));
            // The intro reads times as the number of learners (已有N人学习).
            data.addProperty("times", State.text(tutorial, "learnNum"));
            data.addProperty("tutorialIntroduct", State.text(tutorial, "tutorialIntroduct"));
            data.addProperty("applyGroup", State.text(tutorial, "applyGroup"));
            return data;
        });
        s.get("video/comment/findList", false, r -> {
            long id = r.needNum("tutorialId");
            st.need("tutorials", "id", id, "课程");
            JsonArray list = new JsonArray();
            List<JsonObject> comments = st.comments.getOrDefault(id, new ArrayList<>());
            for (int i = comments.size() - 1; i >= 0; i--) list.add(comments.get(i));
            return State.page(list, 1, 1000, "list");
        });
        s.post("video/comment/save", false, r -> {
            long id = r.needNum("tutorialId");
            st.need("tutorials", "id", id, "课程");
            String content = r.str("content");
            if (content.isEmpty()) throw new Fail(400, "评论内容不能为空");
            if (content.length() > 200) throw new Fail(400, "评论不能超过200字");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", st.newId());
            comment.addProperty("tutorialId", id);
            comment.addProperty("content", content);
            comment.addProperty("studentId", r.user.id);
            comment.addProperty("studentName", r.user.realname.isEmpty() ? r.user.studentNo : r.user.realname);
            comment.addProperty("avatar", r.user.avatar);
            comment.addProperty("createTime", State.date(st.now(), "yyyy-MM-dd HH:mm"));
            st.comments.computeIfAbsent(id, k -> new ArrayList<>()).add(comment);
            return new Reply("评论成功", null);
        });
        s.get("video/unit/findPrice", false, r -> {
            double price = 0;
            for (String id : r.need("ids").split(",")) {
                JsonObject unit = videoItem(st, Long.parseLong(id.trim()));
                if (unit == null || !unit.has("unitName")) throw new Fail(404, "单元不存在");
                if (!st.bought(r.user, "1003", State.num(unit, "id"))) price += State.dbl(unit, "price");
            }
            JsonObject data = new JsonObject();
            data.addProperty("price", State.money(price));
            data.addProperty("discount", State.money(st.isMember(r.user) ? price * 0.8 : price));
            return data;
        });
    }

    // ---------------- orders, VIP, feedback ----------------

    /** Price and name of one order item, from the server's own prices; refuses what is free or already bought. */
    private static Object[] priced(State st, Account account, String type, long id) {
        JsonObject item;
        String name;
        double price;
        switch (type) {
            case "1001":
                item = st.find("vipSuites", "id", id);
                if (item == null || "1".equals(State.text(item, "isTrial"))) throw new Fail(404, "会员套餐不存在");
                return new Object[] {State.text(item, "suiteName"), State.dbl(item, "discountPrice")};
            case "1002":
                item = stage(st, id);
                if (item == null) throw new Fail(404, "比赛阶段不存在");
                SignUp signUp = signUp(st, account, id);
                if (signUp == null) throw new Fail(400, "请先报名");
                if (signUp.paid) throw new Fail(400, "报名费已支付");
                name = State.text(item, "stageName");
                price = State.dbl(item, "price");
                break;
            case "1003":
                item = videoItem(st, id);
                if (item == null) throw new Fail(404, "微课不存在");
                name = item.has("unitName") ? State.text(item, "unitName") : State.text(item, "periodName");
                price = State.dbl(item, "price");
                break;
            case "1004":
                item = st.need("downloadPapers", "id", id, "试卷");
                name = State.text(item, "paperName");
                price = State.dbl(item, "price");
                break;
            case "1005":
                item = st.need("units", "id", id, "单元");
                name = State.text(item, "unitName");
                price = State.dbl(item, "price");
                break;
            default:
                throw new Fail(400, "订单类型不存在");
        }
        if (price <= 0) throw new Fail(400, name + "免费，无需购买");
        if (st.bought(account, type, id)) throw new Fail(400, "已购买：" + name);
        return new Object[] {name, price};
    }

    private static JsonObject submit(State st, Req r) {
        JsonObject body = r.json();
        String type = State.text(body, "orderTypeCode");
        if (!"1001".equals(State.text(body, "userTypeCode"))) throw new Fail(400, "用户类型错误");
        JsonArray items = body.getAsJsonArray("orderItemDTOList");
        if (items == null || items.size() == 0) throw new Fail(400, "请选择要购买的内容");
        Order order = new Order();
        order.orderNo = "NO" + State.date(st.now(), "yyyyMMddHHmmss") + st.newId();
        order.accountId = r.user.id;
        order.orderTypeCode = type;
        order.orderName = State.text(body, "orderName").isEmpty() ? "订单" : State.text(body, "orderName");
        order.createTime = st.now();
        long skipped = 0;
        for (JsonElement element : items) {
            JsonObject given = element.getAsJsonObject();
            long id = StudyRoutes.longOf(given, "itemId");
            // 全选 of a course's units also ticks the free or bought ones, which its price (video/unit/findPrice) leaves out.
            JsonObject video = "1003".equals(type) ? videoItem(st, id) : null;
            if (video != null && (State.dbl(video, "price") <= 0 || st.bought(r.user, type, id))) {
                skipped = id;
                continue;
            }
            long quantity = Math.max(1, State.num(given, "itemQuantity"));
            if (!"1001".equals(type) && quantity != 1) throw new Fail(400, "购买数量只能为1");
            Object[] priced = priced(st, r.user, type, id);
            JsonObject item = new JsonObject();
            item.addProperty("itemId", String.valueOf(id));
            item.addProperty("itemName", (String) priced[0]);
            item.addProperty("itemPrice", State.money((Double) priced[1]));
            item.addProperty("itemQuantity", quantity);
            order.items.add(item);
            order.amount += (Double) priced[1] * quantity;
        }
        // Nothing left to pay: refused as the last of them is (free, or already bought).
        if (order.items.isEmpty()) priced(st, r.user, type, skipped);
        if ("1002".equals(type)) {
            for (JsonObject item : order.items) signUp(st, r.user, Long.parseLong(State.text(item, "itemId"))).orderNo = order.orderNo;
        }
        st.orders.put(order.orderNo, order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", order.orderNo);
        data.addProperty("title", order.orderName);
        data.addProperty("content", "共" + order.items.size() + "项，合计" + State.money(order.amount) + "元，请在微信中完成支付");
        data.addProperty("image", st.url("media/pay.png"));
        data.addProperty("payUrl", st.baseUrl + "pay/" + order.orderNo);
        data.addProperty("amount", State.money(order.amount));
        data.addProperty("paid", false);
        return data;
    }

    private static void registerOrders(BackendServer s, State st) {
        s.post("order/submit", false, r -> new Reply("下单成功", submit(st, r)));
        s.get("vip/suite/findAll", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : st.list("vipSuites")) {
                JsonObject suite = element.getAsJsonObject();
                if (!r.str("useObject").isEmpty() && !r.str("useObject").equals(State.text(suite, "useObject"))) continue;
                if (!r.str("isTrial").isEmpty() && !r.str("isTrial").equals(State.text(suite, "isTrial"))) continue;
                JsonObject item = suite.deepCopy();
                item.addProperty("selected", false);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("isOverdue", st.isOverdue(r.user));
            data.addProperty("suiteEndTime", st.suiteEndTime(r.user));
            return data;
        });
        s.post("user/feedback/save", false, r -> {
            String content = r.str("content");
            String image = r.str("imgPath");
            if (content.isEmpty() && image.isEmpty()) throw new Fail(400, "请填写反馈内容或上传图片");
            if (content.length() > 500) throw new Fail(400, "反馈内容不能超过500字");
            if (!image.isEmpty() && (!image.startsWith(st.baseUrl + "files/")
                || !st.files.containsKey(image.substring((st.baseUrl + "files/").length())))) throw new Fail(400, "图片未上传");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", st.newId());
            feedback.addProperty("content", content);
            feedback.addProperty("imgPath", image);
            feedback.addProperty("studentId", r.user.id);
            feedback.addProperty("createTime", State.date(st.now(), "yyyy-MM-dd HH:mm:ss"));
            st.feedbacks.add(feedback);
            return new Reply("提交成功", feedback);
        });
    }
}
