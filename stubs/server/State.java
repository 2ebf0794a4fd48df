/*
 * State of the backend stand-in (the app's real server can't be had): the content loaded from
 * data.json, and in memory the accounts, tokens, SMS codes, uploads, attempts and scores, wrong
 * answers, orders, messages, exam sign-ups and video comments. Nothing here pays an order or
 * sends an SMS by itself.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor loads data.json from the classpath, or else from the stubs/server folder. It
 * turns the file's systemMessages into messages dated back from startedAt, then creates its
 * accounts from id 100 on through createAccount. One counter, newId, supplies the ids of accounts,
 * attempts and added messages (offset by 10000), and the keys of uploads that come through store.
 * now() adds clockOffset to the system clock, so changing that offset shifts SMS expiry,
 * membership state and which homework has started, all together. Answers are handled in two steps:
 * score grades one small question against data.json, then saveAttempt adds up those results,
 * numbers the attempt per account and paper, and, when asked, updates the wrong-question bag keyed
 * by accountId:smallId. payOrder applies an unpaid order by its type: 1001 extends vipEnd from the
 * later of now and the current end, 1002 marks the matching sign-ups paid, and any other type is
 * recorded as a purchase that bought checks.
 */
final class State {
    static final long DAY = 24L * 3600 * 1000;
    private static final long SMS_LIFETIME = 5 * 60 * 1000;

    final JsonObject data;
    final long startedAt = System.currentTimeMillis();
    String baseUrl;
    long clockOffset;
    private long nextId = 1;
    private final SecureRandom random = new SecureRandom();

    static final class Account {
        long id;
        String phone;
        String studentNo;
        String password;
        String realname = "";
        String avatar = "";
        String idNumber = "";
        String parentTel = "";
        String teacherName = "";
        String teacherTel = "";
        long areaId;
        long schoolId;
        long gradeId;
        long classesId;
        String classNick = "";
        int isImprove;
        long trialEnd;
        long vipEnd;
        String cid = "";
        int engine = 1;
        String videoFilter = "";
        long oldPhoneCheckedUntil;
        final Set<String> purchases = new HashSet<>();
        final Set<Integer> readMessages = new HashSet<>();
        final Set<Long> hiddenHomework = new HashSet<>();
    }

    static final class SmsCode {
        String code;
        long expiresAt;
    }

    static final class Order {
        String orderNo;
        long accountId;
        String orderTypeCode;
        String orderName;
        final List<JsonObject> items = new ArrayList<>();
        double amount;
        boolean paid;
        long createTime;
    }

    /** One submitted paper: a practice, a homework or an exam. */
    static final class Attempt {
        long id;
        long accountId;
        long paperId;
        long lessonId;
        long homeworkId;
        long stageDetailId;
        int number;
        double score;
        double totalScore;
        int answerSeconds;
        long time;
        final Map<Long, JsonObject> answers = new LinkedHashMap<>();
    }

    static final class Message {
        int msgId;
        long accountId;
        int msgType;
        String title;
        String content;
        long time;
        long inviteClassId;
        int inviteStatus;
    }

    static final class SignUp {
        long accountId;
        long stageDetailId;
        boolean paid;
        String orderNo;
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    final Map<String, BackendServer.Upload> files = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Attempt> attempts = new ArrayList<>();
    final Map<String, Long> wrongs = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<SignUp> signUps = new ArrayList<>();
    final Map<String, JsonObject> matchStudents = new HashMap<>();
    final Map<Long, List<JsonObject>> comments = new HashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Set<String> webLogins = new HashSet<>();

    State() {
        data = load();
        for (JsonElement element : data.getAsJsonArray("systemMessages")) {
            JsonObject m = element.getAsJsonObject();
            Message message = new Message();
            message.msgId = m.get("msgId").getAsInt();
            message.msgType = m.get("msgType").getAsInt();
            message.title = m.get("msgTitle").getAsString();
            message.content = m.get("msgContent").getAsString();
            message.time = startedAt - m.get("daysAgo").getAsLong() * DAY;
            messages.add(message);
        }
        nextId = 100;
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject a = element.getAsJsonObject();
            Account account = createAccount(a.get("phone").getAsString(), a.get("password").getAsString());
            account.realname = a.get("realname").getAsString();
            account.areaId = a.get("areaId").getAsLong();
            account.schoolId = a.get("schoolId").getAsLong();
            account.gradeId = a.get("gradeId").getAsLong();
            account.classesId = a.get("classesId").getAsLong();
            account.isImprove = 1;
        }
    }

    private static JsonObject load() {
        try (InputStream in = State.class.getResourceAsStream("/server/data.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stubs/server/data.json not found", e);
        }
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    long newId() {
        return nextId++;
    }

    static String date(long millis, String pattern) {
        return millis <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** A media path of data.json, or an upload, as a full URL of this server. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return baseUrl + path;
    }

    // ---------------- content lookups ----------------

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject find(String listName, String key, long id) {
        for (JsonElement element : list(listName)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(String.valueOf(id))) return item;
        }
        return null;
    }

    JsonObject need(String listName, String key, long id, String what) {
        JsonObject item = find(listName, key, id);
        if (item == null) throw new BackendServer.Fail(404, what + "不存在");
        return item;
    }

    static long num(JsonObject item, String key) {
        JsonElement value = item == null ? null : item.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : (long) value.getAsDouble();
    }

    static double dbl(JsonObject item, String key) {
        JsonElement value = item == null ? null : item.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsDouble();
    }

    static String text(JsonObject item, String key) {
        JsonElement value = item == null ? null : item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The district, city and province objects of a district code. */
    JsonObject[] area(long districtId) {
        for (JsonElement p : list("areas")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("area")) {
                    if (num(a.getAsJsonObject(), "id") == districtId) {
                        return new JsonObject[] {a.getAsJsonObject(), c.getAsJsonObject(), p.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    List<JsonObject> questionOnes(long paperId) {
        List<JsonObject> ones = new ArrayList<>();
        for (JsonElement element : list("questionOnes")) {
            if (num(element.getAsJsonObject(), "testPaperId") == paperId) ones.add(element.getAsJsonObject());
        }
        return ones;
    }

    double paperTotal(long paperId) {
        double total = 0;
        for (JsonObject one : questionOnes(paperId)) {
            for (JsonElement small : one.getAsJsonArray("smalls")) total += dbl(small.getAsJsonObject(), "fraction");
        }
        return total;
    }

    int paperSmallCount(long paperId) {
        int count = 0;
        for (JsonObject one : questionOnes(paperId)) count += one.getAsJsonArray("smalls").size();
        return count;
    }

    /** The question-one that holds this small question, or null. */
    JsonObject oneOfSmall(long smallId) {
        for (JsonElement element : list("questionOnes")) {
            for (JsonElement small : element.getAsJsonObject().getAsJsonArray("smalls")) {
                if (num(small.getAsJsonObject(), "id") == smallId) return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject small(JsonObject one, long smallId) {
        for (JsonElement small : one.getAsJsonArray("smalls")) {
            if (num(small.getAsJsonObject(), "id") == smallId) return small.getAsJsonObject();
        }
        return null;
    }

    /** The lesson (classification four) whose paper this is, or null for exam papers. */
    JsonObject lessonOfPaper(long paperId) {
        return find("lessons", "testPaperId", paperId);
    }

    /** topicType of a paper's questions: 1 key words, 2 mock test, 3 man-machine (exam papers count as 3). */
    String topicType(long paperId) {
        long type = num(find("papers", "id", paperId), "type");
        return String.valueOf(type == 1 ? 1 : type == 2 ? 2 : 3);
    }

    // ---------------- accounts, tokens, SMS ----------------

    Account createAccount(String phone, String password) {
        if (accountByPhone(phone) != null) throw new BackendServer.Fail(409, "该手机号已注册");
        Account account = new Account();
        account.id = newId();
        account.phone = phone;
        account.password = password;
        account.studentNo = "2024" + String.format("%05d", account.id);
        accounts.put(account.id, account);
        return account;
    }

    Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) return account;
        }
        return null;
    }

    Account userOfToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Long id = sessions.get(token);
        return id == null ? null : accounts.get(id);
    }

    String newToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), account.id);
        return token.toString();
    }

    void dropTokens(Account account) {
        sessions.values().removeIf(id -> id == account.id);
    }

    static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new BackendServer.Fail(400, "手机号格式错误");
    }

    static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) throw new BackendServer.Fail(400, "密码长度应为6-20位");
    }

    void sendSms(String purpose, String phone) {
        SmsCode code = new SmsCode();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.expiresAt = now() + SMS_LIFETIME;
        smsCodes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code.code);
        System.out.println("[server] 短信验证码 " + phone + " (" + purpose + "): " + code.code);
    }

    /** Checks and uses up a code; a wrong code leaves it valid, an expired one is dropped. */
    void checkSms(String purpose, String phone, String code) {
        SmsCode sent = smsCodes.get(purpose + ":" + phone);
        if (code == null || code.isEmpty()) throw new BackendServer.Fail(400, "验证码不能为空");
        if (sent == null) throw new BackendServer.Fail(400, "请先获取验证码");
        if (sent.expiresAt < now()) {
            smsCodes.remove(purpose + ":" + phone);
            throw new BackendServer.Fail(400, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) throw new BackendServer.Fail(400, "验证码错误");
        smsCodes.remove(purpose + ":" + phone);
    }

    String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    // ---------------- membership ----------------

    /** 1001 none, 1002 trial running, 1003 trial over, 1004 VIP running, 1005 VIP over. */
    String isOverdue(Account account) {
        long now = now();
        if (account.vipEnd > now) return "1004";
        if (account.trialEnd > now) return "1002";
        if (account.vipEnd > 0) return "1005";
        if (account.trialEnd > 0) return "1003";
        return "1001";
    }

    boolean isMember(Account account) {
        String state = isOverdue(account);
        return "1002".equals(state) || "1004".equals(state);
    }

    String suiteEndTime(Account account) {
        return date(Math.max(account.vipEnd, account.trialEnd), "yyyy-MM-dd");
    }

    // ---------------- uploads ----------------

    String store(BackendServer.Upload upload) {
        if (upload == null || upload.bytes == null || upload.bytes.length == 0) throw new BackendServer.Fail(400, "请选择要上传的文件");
        if (upload.bytes.length > 10 * 1024 * 1024) throw new BackendServer.Fail(400, "文件不能超过10MB");
        String name = upload.fileName == null ? "" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "");
        String key = newId() + "_" + (name.isEmpty() ? "upload" : name);
        files.put(key, upload);
        return baseUrl + "files/" + key;
    }

    // ---------------- orders ----------------

    String lastOrderNo(String phone) {
        Account account = accountByPhone(phone);
        String last = null;
        for (Order order : orders.values()) {
            if (account != null && order.accountId == account.id) last = order.orderNo;
        }
        return last;
    }

    boolean payOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) return false;
        order.paid = true;
        Account account = accounts.get(order.accountId);
        for (JsonObject item : order.items) {
            String itemId = text(item, "itemId");
            long quantity = Math.max(1, num(item, "itemQuantity"));
            switch (order.orderTypeCode) {
                case "1001":
                    long days = num(find("vipSuites", "id", Long.parseLong(itemId)), "days") * quantity;
                    account.vipEnd = Math.max(now(), account.vipEnd) + days * DAY;
                    break;
                case "1002":
                    for (SignUp signUp : signUps) {
                        if (orderNo.equals(signUp.orderNo)) signUp.paid = true;
                    }
                    break;
                default:
                    account.purchases.add(order.orderTypeCode + ":" + itemId);
            }
        }
        addMessage(account.id, 1, "支付成功", order.orderName + "已支付成功，金额" + money(order.amount) + "元。");
        return true;
    }

    boolean bought(Account account, String orderTypeCode, long itemId) {
        return account.purchases.contains(orderTypeCode + ":" + itemId);
    }

    // ---------------- messages ----------------

    Message addMessage(long accountId, int msgType, String title, String content) {
        Message message = new Message();
        message.msgId = (int) newId() + 10000;
        message.accountId = accountId;
        message.msgType = msgType;
        message.title = title;
        message.content = content;
        message.time = now();
        messages.add(message);
        return message;
    }

    void inviteToClass(String phone, long classesId) {
        Account account = accountByPhone(phone);
        if (account == null) throw new IllegalArgumentException("no account " + phone);
        JsonObject classes = find("classes", "classesId", classesId);
        if (classes == null) throw new IllegalArgumentException("no class " + classesId);
        JsonObject teacher = find("teachers", "id", num(classes, "teacherId"));
        Message message = addMessage(account.id, 3, "入班邀请",
            text(teacher, "name") + "邀请你加入" + text(classes, "classesName"));
        message.inviteClassId = classesId;
    }

    /** Messages the student sees: everyone's, their own, and one per started homework of their class. */
    List<Message> messagesOf(Account account) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.accountId == 0 || message.accountId == account.id) result.add(message);
        }
        for (JsonObject homework : homeworkOf(account)) {
            long start = startedAt + num(homework, "startInDays") * DAY;
            if (start > now()) continue;
            Message message = new Message();
            message.msgId = 50000 + (int) num(homework, "id");
            message.accountId = account.id;
            message.msgType = 4;
            message.title = "新作业";
            message.content = "老师布置了作业：" + text(homework, "name") + "，截止时间"
                + date(startedAt + num(homework, "endInDays") * DAY, "yyyy-MM-dd HH:mm");
            message.time = start;
            result.add(message);
        }
        return result;
    }

    // ---------------- homework ----------------

    List<JsonObject> homeworkOf(Account account) {
        List<JsonObject> result = new ArrayList<>();
        if (account.classesId == 0) return result;
        for (JsonElement element : list("homework")) {
            JsonObject homework = element.getAsJsonObject();
            if (num(homework, "classesId") == account.classesId) result.add(homework);
        }
        return result;
    }

    Attempt homeworkAttempt(Account account, long homeworkId) {
        Attempt found = null;
        for (Attempt attempt : attempts) {
            if (attempt.accountId == account.id && attempt.homeworkId == homeworkId) found = attempt;
        }
        return found;
    }

    // ---------------- scoring ----------------

    /**
     * Scores one answer against the paper's own question. A choice or text answer scores the full
     * fraction when it matches the standard answer (or the text of that option), else 0. A
     * recording (a URL) was scored by the app's speech engine: its score is kept within 0..fraction,
     * 0 included; a recording sent without a score of its own (NaN: the exam submit always sends 0)
     * counts in full. An empty answer scores 0.
     */
    JsonObject score(long smallId, String answer, double clientScore, String testResult) {
        JsonObject one = oneOfSmall(smallId);
        if (one == null) throw new BackendServer.Fail(400, "题目不存在：" + smallId);
        JsonObject small = small(one, smallId);
        double fraction = dbl(small, "fraction");
        String standard = text(small, "standardAnswer");
        double score;
        answer = answer == null ? "" : answer.trim();
        if (answer.isEmpty()) {
            score = 0;
        } else if (answer.startsWith("http") || answer.endsWith(".mp3") || answer.endsWith(".wav")) {
            score = Double.isNaN(clientScore) ? fraction : Math.max(0, Math.min(clientScore, fraction));
        } else {
            score = sameAnswer(answer, standard, small) ? fraction : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("smallId", smallId);
        result.addProperty("oneId", num(one, "id"));
        result.addProperty("answer", answer);
        result.addProperty("score", score);
        result.addProperty("fraction", fraction);
        result.addProperty("correct", score >= fraction && fraction > 0);
        result.addProperty("testResult", testResult == null ? "" : testResult);
        return result;
    }

    private static String normalize(String text) {
        return text.toLowerCase().replaceAll("[\\s.,!?。，！？]", "");
    }

    private static boolean sameAnswer(String answer, String standard, JsonObject small) {
        if (normalize(answer).equals(normalize(standard))) return true;
        for (JsonElement option : small.getAsJsonArray("options")) {
            String text = option.getAsString();
            if (text.startsWith(standard + ".")) {
                String content = text.substring(standard.length() + 1);
                return normalize(answer).equals(normalize(text)) || normalize(answer).equals(normalize(content));
            }
        }
        return false;
    }

    /** Stores the scored answers of an attempt; unless told not to, files wrong ones in the wrong-question bag and takes right ones out. */
    Attempt saveAttempt(Account account, long paperId, List<JsonObject> scored, int answerSeconds, boolean fileWrongs) {
        Attempt attempt = new Attempt();
        attempt.id = newId();
        attempt.accountId = account.id;
        attempt.paperId = paperId;
        attempt.totalScore = paperTotal(paperId);
        attempt.answerSeconds = Math.max(0, answerSeconds);
        attempt.time = now();
        int number = 1;
        for (Attempt other : attempts) {
            if (other.accountId == account.id && other.paperId == paperId) number++;
        }
        attempt.number = number;
        JsonObject lesson = lessonOfPaper(paperId);
        attempt.lessonId = num(lesson, "id");
        for (JsonObject answer : scored) {
            long smallId = answer.get("smallId").getAsLong();
            if (questionOnes(paperId).stream().noneMatch(one -> small(one, smallId) != null)) {
                throw new BackendServer.Fail(400, "题目不属于该试卷：" + smallId);
            }
            attempt.answers.put(smallId, answer);
            attempt.score += answer.get("score").getAsDouble();
            String key = account.id + ":" + smallId;
            if (!fileWrongs) continue;
            if (answer.get("correct").getAsBoolean()) wrongs.remove(key);
            else wrongs.put(key, attempt.time);
        }
        attempts.add(attempt);
        return attempt;
    }

    boolean passed(Attempt attempt) {
        double rate = dbl(find("papers", "id", attempt.paperId), "passRate");
        return attempt.totalScore > 0 && attempt.score * 100 >= rate * attempt.totalScore;
    }

    // ---------------- question content (QuestionListBean / TestQuestionThreeVO shapes) ----------------

    JsonObject smallJson(JsonObject one, JsonObject small, String topicType, JsonObject answer) {
        JsonObject vo = new JsonObject();
        long id = num(small, "id");
        vo.addProperty("id", id);
        vo.addProperty("type", num(small, "type"));
        vo.addProperty("testQuestionOneId", num(one, "id"));
        vo.addProperty("fraction", dbl(small, "fraction"));
        vo.addProperty("topicType", topicType);
        for (String key : new String[] {"standardAnswer", "keyAnswers", "analysis", "translate", "phoneticSymbols", "questionDescribe", "imgUrl"}) {
            vo.addProperty(key, text(small, key));
        }
        vo.addProperty("mp3Url", url(text(small, "mp3Url")));
        vo.addProperty("readyTimeLength", small.has("readyTimeLength") ? text(small, "readyTimeLength") : "5");
        vo.addProperty("answerTime", small.has("answerTime") ? num(small, "answerTime") : 30);
        vo.addProperty("mp3TimeLength", 0);
        vo.addProperty("createDate", startedAt);
        vo.addProperty("sort", num(small, "id"));
        JsonArray fours = new JsonArray();
        int index = 0;
        for (JsonElement option : small.getAsJsonArray("options")) {
            JsonObject four = new JsonObject();
            four.addProperty("id", id * 10 + index);
            four.addProperty("option", option.getAsString());
            four.addProperty("sort", ++index);
            fours.add(four);
        }
        vo.add("testQuestionFourList", fours);
        if (answer != null) {
            String given = text(answer, "answer");
            boolean recording = given.startsWith("http");
            vo.addProperty("studentAnswers", recording ? "" : given);
            vo.addProperty("studentMp3Url", recording ? given : "");
            vo.addProperty("studentFraction", dbl(answer, "score"));
            vo.addProperty("correctType", answer.get("correct").getAsBoolean() ? 1 : 2);
            vo.addProperty("testResult", text(answer, "testResult"));
            // The app draws testResult in place of the word once hasresult is set: only a scored reading has one.
            vo.addProperty("hasresult", !text(answer, "testResult").isEmpty());
        }
        return vo;
    }

    /** A big question with its small questions; answers (may be null) fill the student's side. */
    JsonObject oneJson(JsonObject one, Map<Long, JsonObject> answers, Set<Long> onlySmalls) {
        long paperId = num(one, "testPaperId");
        String topicType = topicType(paperId);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", String.valueOf(num(one, "id")));
        bean.addProperty("httpid", String.valueOf(num(one, "id")));
        bean.addProperty("testPaperId", String.valueOf(paperId));
        bean.addProperty("title", text(one, "title"));
        bean.addProperty("titleDescribe", text(one, "titleDescribe"));
        bean.addProperty("titleDescription", text(one, "titleDescribe"));
        bean.addProperty("type", num(one, "type"));
        bean.addProperty("imgUrl", text(one, "imgUrl"));
        bean.addProperty("testOptions", text(one, "testOptions"));
        bean.addProperty("mp3Url", url(text(one, "mp3Url")));
        JsonArray smalls = new JsonArray();
        for (JsonElement element : one.getAsJsonArray("smalls")) {
            JsonObject small = element.getAsJsonObject();
            long smallId = num(small, "id");
            if (onlySmalls != null && !onlySmalls.contains(smallId)) continue;
            smalls.add(smallJson(one, small, topicType, answers == null ? null : answers.get(smallId)));
        }
        bean.add("testQuestionThreeVOList", smalls);
        return bean;
    }

    JsonArray paperJson(long paperId, Map<Long, JsonObject> answers) {
        if (find("papers", "id", paperId) == null) throw new BackendServer.Fail(404, "试卷不存在");
        JsonArray result = new JsonArray();
        for (JsonObject one : questionOnes(paperId)) result.add(oneJson(one, answers, null));
        return result;
    }

    /** The TestInfoBean data of a paper, flat and again under "paper". */
    JsonObject paperInfo(long paperId, Account account) {
        JsonObject paper = need("papers", "id", paperId, "试卷");
        JsonObject info = new JsonObject();
        info.addProperty("name", text(paper, "name"));
        info.addProperty("minuteTime", num(paper, "minuteTime"));
        // The app counts a paper by its big questions: it resumes from its cache once that many are saved.
        info.addProperty("topicsNum", questionOnes(paperId).size());
        info.addProperty("totalScore", paperTotal(paperId));
        info.addProperty("illustrate", text(paper, "illustrate"));
        info.addProperty("type", num(paper, "type"));
        info.addProperty("previewSeconds", num(paper, "previewSeconds"));
        info.addProperty("passRate", text(paper, "passRate"));
        JsonObject full = info.deepCopy();
        full.add("paper", info);
        full.addProperty("paperId", paperId);
        int done = 0;
        for (Attempt attempt : attempts) {
            if (attempt.accountId == account.id && attempt.paperId == paperId) done++;
        }
        full.addProperty("number", done);
        full.addProperty("classificationFourId", num(lessonOfPaper(paperId), "id"));
        full.addProperty("examId", "0");
        full.addProperty("schoolId", "0");
        full.addProperty("stageDetailId", "0");
        return full;
    }

    static JsonObject page(JsonArray all, long pageIndex, long pageSize, String listKey) {
        long size = pageSize <= 0 ? 10 : pageSize;
        long index = pageIndex <= 0 ? 1 : pageIndex;
        JsonArray list = new JsonArray();
        for (long i = (index - 1) * size; i < all.size() && i < index * size; i++) list.add(all.get((int) i));
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.addProperty("pageIndex", index);
        page.addProperty("pageSize", size);
        page.add(listKey, list);
        return page;
    }
}
