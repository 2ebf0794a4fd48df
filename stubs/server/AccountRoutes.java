/*
 * Account and session endpoints of the backend stand-in (the app's real server can't be had):
 * SMS codes, password and SMS login, register, password reset, legal texts, profile, phone change,
 * school/grade/area/class lists, uploads, token refresh, logout, account cancellation, settings,
 * home-page content and the free trial. Paths of login/api/ILoginRequest, and those chosen for
 * open_main's IMainRequest and ISettingsRequest.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import server.BackendServer.Fail;
import server.BackendServer.Reply;
import server.BackendServer.Req;
import server.State.Account;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer s, State st) {
        // ---- public: SMS, login, register, reset password, legal texts ----
        s.get("sso/student/sms/{telephone}", true, r -> {
            String phone = r.need("telephone");
            State.checkPhone(phone);
            st.sendSms("sms", phone);
            return new Reply("获取验证码成功", null);
        });
        s.post("sso/student/mobileLogin", true, r -> {
            String phone = r.need("telephone");
            State.checkPhone(phone);
            Account account = st.accountByPhone(phone);
            if (account == null) throw new Fail(404, "该手机号未注册，请先注册");
            st.checkSms("sms", phone, r.str("verificationCode"));
            return new Reply("登录成功", login(st, account, st.newToken(account)));
        });
        s.post("sso/student/accountLogin", true, r -> {
            String name = r.str("telephone");
            if (name.isEmpty()) throw new Fail(400, "手机号码或学号不能为空");
            if (r.str("password").isEmpty()) throw new Fail(400, "密码不能为空");
            Account account = st.accountByPhone(name);
            for (Account other : st.accounts.values()) {
                if (account == null && other.studentNo.equals(name)) account = other;
            }
            if (account == null) throw new Fail(404, "账号不存在");
            if (!account.password.equals(r.str("password"))) throw new Fail(401, "密码错误");
            return new Reply("登录成功", login(st, account, st.newToken(account)));
        });
        s.post("sso/student/register", true, r -> {
            String phone = r.need("telephone");
            State.checkPhone(phone);
            if (st.accountByPhone(phone) != null) throw new Fail(409, "该手机号已注册");
            State.checkPassword(r.str("password"));
            st.checkSms("sms", phone, r.str("verificationCode"));
            Account account = st.createAccount(phone, r.str("password"));
            return new Reply("注册成功", login(st, account, st.newToken(account)));
        });
        s.get("common/content/queryPage", true, r -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : st.list("legalTexts")) {
                JsonObject text = element.getAsJsonObject().deepCopy();
                if (!State.text(text, "title").contains(r.str("title"))) continue;
                text.addProperty("id", found.size() + 1);
                found.add(text);
            }
            return State.page(found, r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
        s.get("user/stStudentAccount/findPasswordSendSms", true, r -> {
            String phone = r.need("mobile");
            State.checkPhone(phone);
            if (st.accountByPhone(phone) == null) throw new Fail(404, "该手机号未注册");
            st.sendSms("forget", phone);
            return new Reply("获取验证码成功", null);
        });
        s.post("user/stStudentAccount/findPasswordCheckAndChange", true, r -> {
            String phone = r.need("mobile");
            Account account = st.accountByPhone(phone);
            if (account == null) throw new Fail(404, "该手机号未注册");
            State.checkPassword(r.str("password"));
            st.checkSms("forget", phone, r.str("smsCode"));
            account.password = r.str("password");
            st.dropTokens(account);
            return new Reply("重置成功", null);
        });

        // ---- phone change: old phone first, then the new one ----
        s.get("user/stStudentAccount/sendCheckOldMobileSms", false, r -> {
            st.sendSms("old", r.user.phone);
            return new Reply("验证码已发送至" + r.user.phone.substring(0, 3) + "****" + r.user.phone.substring(7), null);
        });
        s.get("user/stStudentAccount/checkOldMobileSms", false, r -> {
            st.checkSms("old", r.user.phone, r.str("smsCode"));
            r.user.oldPhoneCheckedUntil = st.now() + 10 * 60 * 1000;
            return new Reply("验证成功", null);
        });
        s.get("user/stStudentAccount/sendCheckNewMobileSms", false, r -> {
            String phone = checkNewPhone(st, r);
            st.sendSms("new", phone);
            return new Reply("获取验证码成功", null);
        });
        s.get("user/stStudentAccount/checkNewMobileSmsAndChange", false, r -> {
            String phone = checkNewPhone(st, r);
            st.checkSms("new", phone, r.str("smsCode"));
            r.user.phone = phone;
            r.user.oldPhoneCheckedUntil = 0;
            return new Reply("更换成功", null);
        });

        // ---- profile ----
        s.get("user/stStudentAccount/findAccount", false, r -> profile(st, r.user));
        s.post("user/stStudentAccount/changeAccount", false, r -> {
            saveProfile(st, r, false);
            return new Reply("提交成功", String.valueOf(r.user.id));
        });
        s.post("user/stStudentAccount/improveAccount", false, r -> {
            saveProfile(st, r, true);
            return new Reply("提交成功", String.valueOf(r.user.id));
        });
        s.post("exam/file/upload", false, r -> {
            BackendServer.Upload upload = r.files.get("file");
            if (upload == null && !r.files.isEmpty()) upload = r.files.values().iterator().next();
            return new Reply("上传成功", st.store(upload));
        });

        // ---- reference lists ----
        s.get("common/area/findAllList", false, r -> st.list("areas"));
        s.get("common/grade/findAllGrade", false, r -> {
            JsonArray grades = new JsonArray();
            long stage = r.num("stage", 0);
            for (JsonElement element : st.list("grades")) {
                JsonObject grade = element.getAsJsonObject();
                if (stage != 0 && State.num(grade, "stage") != stage) continue;
                JsonObject item = grade.deepCopy();
                item.addProperty("id", State.num(grade, "gradeId"));
                item.addProperty("name", State.text(grade, "gradeName"));
                grades.add(item);
            }
            return grades;
        });
        s.get("common/school/findSchoolByAreaId", false, r -> {
            long areaId = r.needNum("areaId");
            if (st.area(areaId) == null) throw new Fail(404, "地区不存在");
            long stage = r.num("stage", 0);
            JsonArray schools = new JsonArray();
            for (JsonElement element : st.list("schools")) {
                JsonObject school = element.getAsJsonObject();
                if (State.num(school, "areaId") == areaId && (stage == 0 || State.num(school, "stage") == stage)) {
                    schools.add(school);
                }
            }
            return schools;
        });
        s.get("common/classes/findAllClasses", false, r -> {
            JsonArray classes = new JsonArray();
            for (JsonElement element : st.list("classes")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("createTime", State.date(st.startedAt, "yyyy-MM-dd HH:mm:ss"));
                item.addProperty("status", 1);
                item.addProperty("version", "1");
                classes.add(item);
            }
            return classes;
        });
        s.get("user/student/staff", false, r -> {
            JsonObject staff = st.data.getAsJsonObject("staff").deepCopy();
            staff.addProperty("imgUrl", st.url(State.text(staff, "imgUrl")));
            return staff;
        });

        // ---- session and settings ----
        s.get("sso/student/refreshToken", false, r -> login(st, r.user, r.token));
        s.post("sso/student/logout", false, r -> {
            st.sessions.remove(r.token);
            return new Reply("退出成功", null);
        });
        s.post("user/stStudentAccount/cancelAccount", false, r -> {
            if (r.str("cancelReason").isEmpty()) throw new Fail(400, "请选择注销原因");
            st.dropTokens(r.user);
            st.accounts.remove(r.user.id);
            System.out.println("[server] 注销账号 " + r.user.phone + "：" + r.str("cancelReason") + " " + r.str("cancelStatement"));
            return new Reply("注销成功", null);
        });
        s.post("user/stStudentAccount/changePassword", false, r -> {
            if (!r.user.password.equals(r.str("oldPassword"))) throw new Fail(400, "原密码错误");
            if (!r.str("newPassword").equals(r.str("newPasswordAgain"))) throw new Fail(400, "两次输入的新密码不一致");
            State.checkPassword(r.str("newPassword"));
            r.user.password = r.str("newPassword");
            return new Reply("修改成功", null);
        });
        s.post("user/stStudentAccount/bindCid", false, r -> {
            r.user.cid = r.need("cid");
            return new Reply("绑定成功", null);
        });
        s.post("sso/student/webLogin", false, r -> {
            String id = r.need("id");
            if (!"2".equals(r.str("type"))) throw new Fail(400, "登录类型错误");
            if (!st.webLogins.add(id)) throw new Fail(400, "二维码已失效，请刷新后重试");
            return new Reply("扫码登录成功", null);
        });
        s.get("user/stStudentAccount/findEngine", false, r -> engine(r.user));
        s.post("user/stStudentAccount/changeEngine", false, r -> {
            long engine = r.needNum("engine");
            if (engine < 1 || engine > 3) throw new Fail(400, "评测引擎不存在");
            r.user.engine = (int) engine;
            return new Reply("切换成功", engine(r.user));
        });
        s.get("user/student/generalize", false, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("avatar", r.user.avatar);
            data.addProperty("realname", r.user.realname);
            data.addProperty("telephone", r.user.phone);
            data.addProperty("generalizeName", State.text(st.data, "generalizeName"));
            String picture = "generalize_" + r.user.studentNo + ".png";
            st.files.computeIfAbsent(picture, key -> qrCode(key, st.baseUrl + "share/" + r.user.studentNo));
            data.addProperty("generalizeCode", st.baseUrl + "files/" + picture);
            return data;
        });
        s.get("user/student/share", false, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("title", (r.user.realname.isEmpty() ? "同学" : r.user.realname) + "邀请你一起学英语");
            data.addProperty("content", "我的学号是" + r.user.studentNo + "，一起来练口语吧！");
            data.addProperty("image", st.url("media/share.png"));
            data.addProperty("url", st.baseUrl + "share/" + r.user.studentNo);
            return data;
        });
        s.get("common/version/findNewest", false, r -> {
            JsonObject update = st.data.getAsJsonObject("update").deepCopy();
            update.addProperty("downloadUrl", st.url(State.text(update, "downloadUrl")));
            return update;
        });
        s.get("common/serviceTips/findTips", false, r -> {
            JsonObject tips = st.data.getAsJsonObject("serviceTips");
            JsonArray list = new JsonArray();
            for (JsonElement tip : tips.getAsJsonArray("list")) {
                JsonObject item = new JsonObject();
                item.addProperty("msgTitle", State.text(tip.getAsJsonObject(), "msgTitle"));
                list.add(item);
            }
            return tipItem(0, r.str("type"), list, State.text(tips, "welcome"));
        });
        s.get("common/serviceTips/reply", false, r -> {
            String question = r.need("question");
            JsonObject tips = st.data.getAsJsonObject("serviceTips");
            String answer = State.text(tips, "unknown");
            for (JsonElement tip : tips.getAsJsonArray("list")) {
                String title = State.text(tip.getAsJsonObject(), "msgTitle");
                if (question.contains(title) || title.contains(question)) answer = State.text(tip.getAsJsonObject(), "answer");
            }
            return tipItem(2, r.str("type"), new JsonArray(), answer);
        });
        s.get("common/banner/findByType", false, r -> {
            long type = r.needNum("type");
            JsonArray banners = new JsonArray();
            for (JsonElement element : st.list("banners")) {
                JsonObject banner = element.getAsJsonObject();
                if (State.num(banner, "type") != type) continue;
                JsonObject item = banner.deepCopy();
                item.addProperty("imgUrl", st.url(State.text(banner, "imgUrl")));
                String href = State.text(banner, "hrefUrl");
                item.addProperty("hrefUrl", href.startsWith("com.example.zhichengeducation") ? href : st.url(href));
                item.addProperty("opTime", State.date(st.startedAt, "yyyy-MM-dd"));
                item.addProperty("edTime", State.date(st.startedAt + 30 * State.DAY, "yyyy-MM-dd"));
                item.addProperty("status", 1);
                banners.add(item);
            }
            return banners;
        });
        s.get("common/homeTab/findAll", false, r -> withUrls(st, st.list("homeTabs"), "iconUrl"));
        s.get("common/newUserTour/findAll", false, r -> withUrls(st, st.list("newUserTour"), "videoUrl", "imgUrl"));
        s.post("vip/suite/openTrial", false, r -> {
            JsonObject suite = st.find("vipSuites", "id", r.needNum("suiteId"));
            if (suite == null || !"1".equals(State.text(suite, "isTrial"))) throw new Fail(400, "体验套餐不存在");
            if (r.user.trialEnd > 0 || r.user.vipEnd > 0) throw new Fail(400, "您已体验过会员，无法再次领取");
            r.user.trialEnd = st.now() + State.num(suite, "days") * State.DAY;
            return new Reply("体验会员开通成功，有效期至" + st.suiteEndTime(r.user), null);
        });
    }

    /** The login/register/refresh payload: token and studentDTO. */
    static JsonObject login(State st, Account account, String token) {
        JsonObject student = new JsonObject();
        student.addProperty("id", account.id);
        student.addProperty("realname", account.realname);
        student.addProperty("telephone", account.phone);
        student.addProperty("studentNo", account.studentNo);
        student.addProperty("avatar", account.avatar);
        student.addProperty("isOverdue", st.isOverdue(account));
        student.addProperty("suiteEndTime", st.suiteEndTime(account));
        student.addProperty("isImprove", account.isImprove);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("studentDTO", student);
        return data;
    }

    static JsonObject profile(State st, Account a) {
        JsonObject data = new JsonObject();
        data.addProperty("id", a.id);
        data.addProperty("realname", a.realname);
        data.addProperty("avatar", a.avatar);
        data.addProperty("telephone", a.phone);
        data.addProperty("studentLd", a.idNumber);
        data.addProperty("studentNo", a.studentNo);
        data.addProperty("parentTel", a.parentTel);
        JsonObject[] area = st.area(a.areaId);
        data.addProperty("regionDistrictId", area == null ? 0 : a.areaId);
        data.addProperty("regionCityCode", area == null ? 0 : State.num(area[1], "id"));
        data.addProperty("regionProvinceCode", area == null ? 0 : State.num(area[2], "id"));
        data.addProperty("regionDistrictName", area == null ? "" : State.text(area[0], "name"));
        data.addProperty("regionCityName", area == null ? "" : State.text(area[1], "name"));
        data.addProperty("regionProvinceName", area == null ? "" : State.text(area[2], "name"));
        data.addProperty("schoolId", a.schoolId);
        data.addProperty("schoolName", State.text(st.find("schools", "id", a.schoolId), "schoolName"));
        data.addProperty("gradeId", a.gradeId);
        data.addProperty("gradeName", State.text(st.find("grades", "gradeId", a.gradeId), "gradeName"));
        JsonObject classes = st.find("classes", "classesId", a.classesId);
        data.addProperty("classesId", a.classesId);
        data.addProperty("classesName", State.text(classes, "classesName"));
        data.addProperty("teacherName", a.teacherName);
        data.addProperty("teacherTel", a.teacherTel);
        data.addProperty("isOverdue", st.isOverdue(a));
        data.addProperty("suiteEndTime", st.suiteEndTime(a));
        data.addProperty("isImprove", a.isImprove);
        return data;
    }

    /** Checks every given field first, then stores them all; improve also needs name, school and grade. */
    private static void saveProfile(State st, Req r, boolean improve) {
        Account a = r.user;
        if (improve) {
            if (!r.need("telephone").equals(a.phone)) throw new Fail(400, "手机号与当前账号不一致");
            if (r.str("name").isEmpty() || r.str("schoolId").isEmpty() || r.str("gradeId").isEmpty()) {
                throw new Fail(400, "请填写姓名并选择学校和年级");
            }
        }
        if (r.str("name").length() > 20) throw new Fail(400, "姓名不能超过20个字");
        if (!r.str("idNumber").isEmpty() && !r.str("idNumber").matches("\\d{17}[\\dXx]")) throw new Fail(400, "身份证号格式错误");
        for (String key : new String[] {"parentPhoneNumber", "teacherPhoneNumber"}) {
            if (!r.str(key).isEmpty() && !r.str(key).matches("1\\d{10}")) {
                throw new Fail(400, ("parentPhoneNumber".equals(key) ? "家长" : "老师") + "手机号格式错误");
            }
        }
        long areaId = r.num("areaId", a.areaId);
        if (!r.str("areaId").isEmpty() && st.area(areaId) == null) throw new Fail(404, "地区不存在");
        long schoolId = r.num("schoolId", a.schoolId);
        if (!r.str("schoolId").isEmpty()) {
            JsonObject school = st.need("schools", "id", schoolId, "学校");
            if (areaId != 0 && State.num(school, "areaId") != areaId) throw new Fail(400, "学校不在所选地区");
            if (areaId == 0) areaId = State.num(school, "areaId");
        }
        long gradeId = r.num("gradeId", a.gradeId);
        if (!r.str("gradeId").isEmpty()) st.need("grades", "gradeId", gradeId, "年级");
        long classesId = r.num("classesId", a.classesId);
        if (!r.str("classesId").isEmpty()) st.need("classes", "classesId", classesId, "班级");
        BackendServer.Upload image = r.files.get("img");
        if (image != null) a.avatar = st.store(image);
        if (!r.str("name").isEmpty()) a.realname = r.str("name");
        if (!r.str("idNumber").isEmpty()) a.idNumber = r.str("idNumber");
        if (!r.str("parentPhoneNumber").isEmpty()) a.parentTel = r.str("parentPhoneNumber");
        if (!r.str("teacherName").isEmpty()) a.teacherName = r.str("teacherName");
        if (!r.str("teacherPhoneNumber").isEmpty()) a.teacherTel = r.str("teacherPhoneNumber");
        a.areaId = areaId;
        a.schoolId = schoolId;
        a.gradeId = gradeId;
        a.classesId = classesId;
        if (improve) a.isImprove = 1;
    }

    private static String checkNewPhone(State st, Req r) {
        if (r.user.oldPhoneCheckedUntil < st.now()) throw new Fail(400, "请先验证原手机号");
        String phone = r.need("newMobile");
        State.checkPhone(phone);
        if (phone.equals(r.user.phone)) throw new Fail(400, "新手机号不能与原手机号相同");
        if (st.accountByPhone(phone) != null) throw new Fail(409, "该手机号已被其他账号使用");
        return phone;
    }

    /** A PNG of the QR code of this text, stored under fileName. */
    private static BackendServer.Upload qrCode(String fileName, String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            BackendServer.Upload upload = new BackendServer.Upload();
            upload.fileName = fileName;
            upload.contentType = "image/png";
            upload.bytes = png.toByteArray();
            return upload;
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("cannot draw the QR code of " + text, e);
        }
    }

    private static JsonObject engine(Account a) {
        String[] names = {"", "智能分配", "1号引擎", "2号引擎"};
        JsonObject data = new JsonObject();
        data.addProperty("engine", a.engine);
        data.addProperty("engineName", names[a.engine]);
        data.addProperty("engineType", a.engine);
        data.addProperty("engineTypeName", names[a.engine]);
        return data;
    }

    private static JsonObject tipItem(int itemType, String type, JsonArray list, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("itemType", itemType);
        data.addProperty("type", type);
        data.add("list", list);
        data.addProperty("text", text);
        return data;
    }

    static JsonArray withUrls(State st, JsonArray items, String... keys) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            for (String key : keys) item.addProperty(key, st.url(State.text(item, key)));
            result.add(item);
        }
        return result;
    }
}
