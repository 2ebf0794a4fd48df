/*
 * Study endpoints of the backend stand-in (the app's real server can't be had): the practice
 * catalogue (types, books, units, lessons, papers, questions), submitting and scoring papers,
 * results, analyses, records and rankings, the wrong-question bag, and class homework with its
 * records. Paths chosen for open_main's IMainRequest.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import server.BackendServer.Fail;
import server.BackendServer.Reply;
import server.BackendServer.Req;
import server.State.Account;
import server.State.Attempt;

final class StudyRoutes {
    private StudyRoutes() {
    }

    static void register(BackendServer s, State st) {
        // ---- catalogue ----
        s.get("exercise/classificationOne/findAll", false, r -> st.list("exerciseTypes"));
        s.get("common/grade/findPracticeGrade", false, r -> {
            JsonArray grades = new JsonArray();
            // Row 0 is "all grades", as the filters read it; id 0 filters nothing.
            JsonObject all = new JsonObject();
            all.addProperty("id", 0);
            all.addProperty("name", "全部年级");
            grades.add(all);
            for (JsonElement element : st.list("grades")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", State.num(element.getAsJsonObject(), "gradeId"));
                item.addProperty("gradeId", State.text(element.getAsJsonObject(), "gradeId"));
                item.addProperty("name", State.text(element.getAsJsonObject(), "gradeName"));
                grades.add(item);
            }
            return grades;
        });
        s.get("common/teachingEdition/findAll", false, r -> st.list("editions"));
        s.get("exercise/filtrate/findAll", false, r -> st.list("filtrates"));
        s.get("exercise/classificationTwo/findPage", false, r -> {
            List<JsonObject> books = new ArrayList<>();
            // The area filter may send a district's code: a book carries its city's, so the district's city stands for it.
            JsonObject[] district = r.str("cityId").matches("\\d+") ? st.area(r.num("cityId", 0)) : null;
            String cityId = district == null ? r.str("cityId") : State.text(district[1], "id");
            for (JsonElement element : st.list("books")) {
                JsonObject book = element.getAsJsonObject();
                if (!matches(r, "teachingEditionId", book, "teachingEditionId") || !matches(r, "gradeId", book, "gradeId")
                    || !matches(r, "classificationOneId", book, "classificationOneId")) continue;
                if (!cityId.isEmpty() && !State.text(book, "cityId").isEmpty() && !cityId.equals(State.text(book, "cityId"))) continue;
                if (r.str("showDate").length() >= 4 && !State.text(book, "showDate").startsWith(r.str("showDate").substring(0, 4))) continue;
                books.add(book);
            }
            if ("2".equals(r.str("filtrateId"))) books.sort(Comparator.comparingLong((JsonObject b) -> -State.num(b, "learnNum")));
            else books.sort(Comparator.comparing((JsonObject b) -> State.text(b, "showDate")).reversed());
            return State.page(bookList(st, books), r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
        s.get("exercise/classificationTwo/search", false, r -> {
            String keyword = r.need("keyword").toLowerCase();
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement element : st.list("books")) {
                JsonObject book = element.getAsJsonObject();
                if (matches(r, "classificationOneId", book, "classificationOneId") && State.text(book, "name").toLowerCase().contains(keyword)) books.add(book);
            }
            return State.page(bookList(st, books), r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
        s.get("exercise/search/findAll", false, r -> {
            String keyword = r.need("keyword").toLowerCase();
            long type = r.num("type", 1);
            JsonArray found = new JsonArray();
            addFound(found, type, 2, st.list("books"), "id", "name", keyword);
            addFound(found, type, 3, st.list("exams"), "examinationId", "examinationTitle", keyword);
            addFound(found, type, 4, st.list("tutorials"), "id", "tutorialName", keyword);
            addFound(found, type, 5, AccountRoutes.withUrls(st, st.list("newUserTour"), "videoUrl", "imgUrl"), "videoUrl", "name", keyword);
            // The app reads the reply's data as the list itself (AllSearchBean).
            return State.page(found, r.num("pageIndex", 1), r.num("pageSize", 10), "list").get("list");
        });
        s.get("exercise/classificationTwo/findRead", false, r -> {
            JsonObject book = st.need("books", "id", r.needNum("id"), "教材");
            JsonArray result = new JsonArray();
            for (JsonObject unit : children(st, "units", "classificationTwoId", State.num(book, "id"))) {
                for (JsonObject lesson : children(st, "lessons", "classificationThreeId", State.num(unit, "id"))) {
                    for (JsonObject one : st.questionOnes(State.num(lesson, "testPaperId"))) result.add(bigQuestion(book, one));
                }
            }
            return result;
        });
        s.get("exercise/classificationThree/findPage", false, r -> {
            long bookId = r.needNum("classificationTwoId");
            st.need("books", "id", bookId, "教材");
            JsonArray units = new JsonArray();
            for (JsonObject unit : children(st, "units", "classificationTwoId", bookId)) {
                boolean open = unitOpen(st, r.user, unit);
                if ("1".equals(r.str("isOpen")) && !open) continue;
                if ("1".equals(r.str("isCharge")) && State.dbl(unit, "price") <= 0) continue;
                JsonObject item = unit.deepCopy();
                item.addProperty("isOpen", open ? 1 : 2);
                item.addProperty("isBuy", st.bought(r.user, "1005", State.num(unit, "id")) ? 1 : 0);
                item.addProperty("lessonNum", children(st, "lessons", "classificationThreeId", State.num(unit, "id")).size());
                item.addProperty("selected", false);
                units.add(item);
            }
            return State.page(units, r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
        s.get("exercise/classificationFour/findPage", false, r -> {
            JsonObject unit = st.need("units", "id", r.needNum("classificationThreeId"), "单元");
            if (!unitOpen(st, r.user, unit)) throw new Fail(402, "该单元需购买或开通会员后才能练习");
            JsonArray lessons = new JsonArray();
            for (JsonObject lesson : children(st, "lessons", "classificationThreeId", State.num(unit, "id"))) {
                JsonObject item = lesson.deepCopy();
                Attempt best = null;
                for (Attempt attempt : st.attempts) {
                    if (attempt.accountId == r.user.id && attempt.lessonId == State.num(lesson, "id") && (best == null || attempt.score > best.score)) best = attempt;
                }
                item.addProperty("score", best == null ? 0 : best.score);
                item.addProperty("isPass", best != null && st.passed(best) ? 1 : 0);
                lessons.add(item);
            }
            return State.page(lessons, r.num("pageIndex", 1), r.num("pageSize", 10), "list");
        });
        s.get("exercise/testQuestionOne/findByPaper", false, r -> {
            long paperId = r.needNum("testPaperId");
            st.need("papers", "id", paperId, "试卷");
            JsonObject book = bookOfPaper(st, paperId);
            JsonArray ones = new JsonArray();
            for (JsonObject one : st.questionOnes(paperId)) ones.add(bigQuestion(book, one));
            return State.page(ones, r.num("pageIndex", 1), r.num("pageSize", 100), "list");
        });
        s.get("exercise/testQuestionThree/findPage", false, r -> {
            JsonObject one = st.need("questionOnes", "id", r.needNum("testQuestionOneId"), "题目");
            checkPaperOpen(st, r.user, State.num(one, "testPaperId"));
            JsonArray smalls = st.oneJson(one, null, null).getAsJsonArray("testQuestionThreeVOList");
            return State.page(smalls, r.num("pageIndex", 1), r.num("pageSize", 100), "list");
        });

        // ---- papers ----
        s.get("exercise/paper/findDetail", false, r -> {
            long paperId = r.num("paperId", 0);
            if (paperId == 0) paperId = State.num(st.need("lessons", "id", r.needNum("id"), "课时"), "testPaperId");
            return st.paperInfo(paperId, r.user);
        });
        s.get("exam/paper/findDetail", false, r -> {
            long id = r.needNum("testPaperId");
            JsonObject stage = ClassExamVideoRoutes.stage(st, id);
            if (stage == null) return st.paperInfo(id, r.user);
            State.SignUp signUp = ClassExamVideoRoutes.signUp(st, r.user, id);
            if (signUp == null || !signUp.paid) throw new Fail(400, "请先完成报名");
            JsonObject info = st.paperInfo(State.num(stage, "paperId"), r.user);
            JsonObject student = st.matchStudents.get(r.user.id + ":" + State.num(stage, "examinationId"));
            info.addProperty("examId", String.valueOf(State.num(stage, "examinationId")));
            info.addProperty("schoolId", String.valueOf(student == null ? r.user.schoolId : State.num(student, "schoolId")));
            info.addProperty("stageDetailId", String.valueOf(id));
            return info;
        });
        s.get("exercise/paper/content", false, r -> {
            long paperId = r.needNum("testPaperId");
            checkPaperOpen(st, r.user, paperId);
            JsonObject data = new JsonObject();
            JsonArray ones = st.paperJson(paperId, null);
            data.addProperty("count", ones.size());
            data.add("datums", ones);
            return data;
        });
        s.get("exercise/paper/manMachineContent", false, r -> {
            long paperId = r.needNum("testPaperId");
            checkPaperOpen(st, r.user, paperId);
            return st.paperJson(paperId, null);
        });
        s.get("exam/paper/content", false, r -> {
            long paperId = r.needNum("testPaperId");
            if (State.num(st.need("papers", "id", paperId, "试卷"), "type") == 4) {
                boolean allowed = false;
                for (State.SignUp signUp : st.signUps) {
                    JsonObject stage = ClassExamVideoRoutes.stage(st, signUp.stageDetailId);
                    allowed |= signUp.accountId == r.user.id && signUp.paid && State.num(stage, "paperId") == paperId;
                }
                if (!allowed) throw new Fail(400, "请先完成报名");
            } else {
                checkPaperOpen(st, r.user, paperId);
            }
            return st.paperJson(paperId, null);
        });
        s.post("exercise/paper/save", false, r -> {
            JsonObject body = r.json();
            long paperId = longOf(body, "paperId");
            st.need("papers", "id", paperId, "试卷");
            JsonArray records = body.getAsJsonArray("records");
            if (records == null || records.size() == 0) throw new Fail(400, "没有答题记录");
            List<JsonObject> scored = new ArrayList<>();
            int seconds = 0;
            for (JsonElement element : records) {
                JsonObject record = element.getAsJsonObject();
                seconds = (int) Math.max(seconds, longOf(record, "answerTime"));
                scored.add(st.score(longOf(record, "testQuestionThreeId"), State.text(record, "ownerAnswer"),
                    doubleOf(record, "score"), ""));
            }
            Attempt attempt = st.saveAttempt(r.user, paperId, scored, seconds, true);
            return new Reply("提交成功", attemptJson(st, attempt));
        });
        s.post("exam/paper/save", false, r -> {
            JsonObject body = r.json();
            long stageId = longOf(body, "stageId", "stageDetailId");
            JsonObject stage = ClassExamVideoRoutes.stage(st, stageId);
            if (stage == null) throw new Fail(404, "比赛阶段不存在");
            State.SignUp signUp = ClassExamVideoRoutes.signUp(st, r.user, stageId);
            if (signUp == null || !signUp.paid) throw new Fail(400, "请先完成报名");
            for (Attempt attempt : st.attempts) {
                if (attempt.accountId == r.user.id && attempt.stageDetailId == stageId) throw new Fail(400, "本阶段考试已提交，不能重复提交");
            }
            JsonArray records = body.has("records") ? body.getAsJsonArray("records") : body.getAsJsonArray("recordList");
            if (records == null || records.size() == 0) throw new Fail(400, "没有答题记录");
            List<JsonObject> scored = new ArrayList<>();
            for (JsonElement element : records) {
                JsonObject record = element.getAsJsonObject();
                String answer = firstText(record, "studentMp3Url", "ownerAnswer", "answer", "studentAnswers");
                // The exam submit sends 0 as every recording's score: it has none of its own.
                scored.add(st.score(longOf(record, "testQuestionThreeId", "httpid", "id"), answer, Double.NaN, ""));
            }
            Attempt attempt = st.saveAttempt(r.user, State.num(stage, "paperId"), scored, 0, false);
            attempt.stageDetailId = stageId;
            return new Reply("提交成功", attemptJson(st, attempt));
        });
        s.get("exercise/paper/findResult", false, r -> {
            long lessonId = r.needNum("classificationFourId");
            List<Attempt> mine = attemptsOf(st, r.user, a -> a.lessonId == lessonId);
            if (mine.isEmpty()) throw new Fail(404, "暂无成绩");
            Attempt last = mine.get(mine.size() - 1);
            double sum = 0;
            int passes = 0;
            for (Attempt attempt : mine) {
                sum += attempt.score;
                if (st.passed(attempt)) passes++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", last.score);
            data.addProperty("totalScore", last.totalScore);
            data.addProperty("passNumber", passes);
            data.addProperty("countNumber", mine.size());
            data.addProperty("avgScore", round(sum / mine.size()));
            return data;
        });
        s.get("exercise/paper/findAnalysis", false, r -> {
            long lessonId = r.num("classificationFourId", 0);
            long paperId = r.num("paperId", 0);
            long number = r.num("number", 0);
            List<Attempt> mine = attemptsOf(st, r.user, a -> a.homeworkId == 0 && (paperId == 0 || a.paperId == paperId) && (lessonId == 0 || a.lessonId == lessonId));
            if (mine.isEmpty()) throw new Fail(404, "暂无答题记录");
            Attempt chosen = mine.get(mine.size() - 1);
            for (Attempt attempt : mine) {
                if (attempt.number == number) chosen = attempt;
            }
            JsonObject data = new JsonObject();
            data.add("datums", st.paperJson(chosen.paperId, chosen.answers));
            return data;
        });
        s.get("exercise/paper/findRecord", false, r -> {
            long lessonId = r.needNum("classificationFourId");
            JsonArray records = new JsonArray();
            List<Attempt> mine = attemptsOf(st, r.user, a -> a.lessonId == lessonId && a.homeworkId == 0);
            for (int i = mine.size() - 1; i >= 0; i--) records.add(recordJson(st, mine.get(i)));
            return State.page(records, r.num("pageIndex", 1), r.num("pageSize", 10), "datums");
        });

        // ---- rankings ----
        s.get("exercise/rank/findPage", false, r -> {
            JsonArray ranks = ranking(st, r);
            return State.page(ranks, r.num("pageIndex", 1), r.num("pageSize", 100), "datums");
        });
        s.get("exercise/rank/findSelf", false, r -> {
            for (JsonElement element : ranking(st, r)) {
                if (State.num(element.getAsJsonObject(), "studentId") == r.user.id) return element;
            }
            JsonObject self = rankRow(st, r.user, 0, 0, "");
            self.addProperty("paperName", "暂未上榜");
            return self;
        });
        s.get("exercise/rank/findTotal", false, r -> State.page(totalRanking(st), r.num("pageIndex", 1), r.num("pageSize", 100), "list"));
        s.get("exercise/rank/findSelfTotal", false, r -> {
            for (JsonElement element : totalRanking(st)) {
                if (State.num(element.getAsJsonObject(), "studentId") == r.user.id) return element;
            }
            JsonObject self = rankRow(st, r.user, 0, 0, "");
            self.addProperty("avgScore", 0);
            self.addProperty("avgTimeName", "0秒");
            return self;
        });

        // ---- paying for units ----
        s.get("exercise/classificationTwo/findPayType", false, r -> {
            JsonObject book = st.need("books", "id", r.needNum("id"), "教材");
            List<JsonObject> units = children(st, "units", "classificationTwoId", State.num(book, "id"));
            JsonObject threes = new JsonObject();
            double price = 0;
            if (r.str("ids").isEmpty()) {
                for (JsonObject unit : units) {
                    if (!unitOpen(st, r.user, unit)) price += State.dbl(unit, "price");
                }
                if ("1".equals(State.text(book, "sellType")) && book.has("price")) price = State.dbl(book, "price");
            } else {
                for (String id : r.str("ids").split(",")) {
                    JsonObject unit = st.need("units", "id", Long.parseLong(id.trim()), "单元");
                    if (State.num(unit, "classificationTwoId") != State.num(book, "id")) throw new Fail(400, "单元不属于该教材");
                    price += State.dbl(unit, "price");
                    threes.addProperty(id.trim(), State.text(unit, "unitName"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("sellType", State.text(book, "sellType"));
            data.addProperty("price", State.money(price));
            data.add("threes", threes);
            return data;
        });

        WrongBag.register(s, st);
        Homework.register(s, st);
    }

    // ---------------- helpers ----------------

    static boolean matches(Req r, String param, JsonObject item, String key) {
        String wanted = r.str(param);
        return wanted.isEmpty() || "0".equals(wanted) || "-1".equals(wanted) || wanted.equals(State.text(item, key));
    }

    static List<JsonObject> children(State st, String list, String key, long parentId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : st.list(list)) {
            if (State.num(element.getAsJsonObject(), key) == parentId) result.add(element.getAsJsonObject());
        }
        return result;
    }

    private static JsonArray bookList(State st, List<JsonObject> books) {
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonObject item = book.deepCopy();
            item.addProperty("textbookName", State.text(book, "name"));
            item.addProperty("classificationTwoId", State.text(book, "id"));
            item.addProperty("titlePicUrl", st.url(State.text(book, "titlePicUrl")));
            item.addProperty("size", String.valueOf(children(st, "units", "classificationTwoId", State.num(book, "id")).size()));
            item.addProperty("learnNum", State.text(book, "learnNum"));
            list.add(item);
        }
        return list;
    }

    private static void addFound(JsonArray found, long wanted, int type, JsonArray items, String idKey, String nameKey, String keyword) {
        if (wanted != 1 && wanted != type) return;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!State.text(item, nameKey).toLowerCase().contains(keyword)) continue;
            JsonObject hit = new JsonObject();
            hit.addProperty("type", type);
            if (type == 5) hit.addProperty("skipUrl", State.text(item, idKey));
            else hit.addProperty("id", State.num(item, idKey));
            hit.addProperty("name", State.text(item, nameKey));
            found.add(hit);
        }
    }

    private static JsonObject bigQuestion(JsonObject book, JsonObject one) {
        JsonObject item = new JsonObject();
        item.addProperty("id", State.num(one, "id"));
        item.addProperty("title", State.text(one, "title"));
        item.addProperty("testPaperId", State.num(one, "testPaperId"));
        item.addProperty("type", State.num(one, "type"));
        item.addProperty("titleDescribe", State.text(one, "titleDescribe"));
        item.addProperty("classificationOneId", State.num(book, "classificationOneId"));
        return item;
    }

    static JsonObject bookOfPaper(State st, long paperId) {
        JsonObject lesson = st.lessonOfPaper(paperId);
        JsonObject unit = lesson == null ? null : st.find("units", "id", State.num(lesson, "classificationThreeId"));
        return unit == null ? null : st.find("books", "id", State.num(unit, "classificationTwoId"));
    }

    static boolean unitOpen(State st, Account account, JsonObject unit) {
        return State.dbl(unit, "price") <= 0 || st.isMember(account) || st.bought(account, "1005", State.num(unit, "id"));
    }

    /** A practice paper of a paid unit needs membership or the unit bought; homework and exam papers are checked elsewhere. */
    static void checkPaperOpen(State st, Account account, long paperId) {
        st.need("papers", "id", paperId, "试卷");
        JsonObject lesson = st.lessonOfPaper(paperId);
        JsonObject unit = lesson == null ? null : st.find("units", "id", State.num(lesson, "classificationThreeId"));
        boolean homework = false;
        for (JsonObject item : st.homeworkOf(account)) homework |= State.num(item, "paperId") == paperId;
        if (unit != null && !homework && !unitOpen(st, account, unit)) throw new Fail(402, "该单元需购买或开通会员后才能练习");
    }

    static long longOf(JsonObject item, String... keys) {
        for (String key : keys) {
            if (item.has(key) && !item.get(key).isJsonNull() && !item.get(key).getAsString().isEmpty()) {
                try {
                    return (long) item.get(key).getAsDouble();
                } catch (NumberFormatException e) {
                    throw new Fail(400, "参数格式错误：" + key);
                }
            }
        }
        return 0;
    }

    static double doubleOf(JsonObject item, String key) {
        try {
            return State.dbl(item, key);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String firstText(JsonObject item, String... keys) {
        for (String key : keys) {
            if (!State.text(item, key).isEmpty()) return State.text(item, key);
        }
        return "";
    }

    static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    static String duration(int seconds) {
        return seconds >= 60 ? seconds / 60 + "分" + seconds % 60 + "秒" : seconds + "秒";
    }

    interface AttemptFilter {
        boolean test(Attempt attempt);
    }

    static List<Attempt> attemptsOf(State st, Account account, AttemptFilter filter) {
        List<Attempt> result = new ArrayList<>();
        for (Attempt attempt : st.attempts) {
            if (attempt.accountId == account.id && filter.test(attempt)) result.add(attempt);
        }
        return result;
    }

    static JsonObject attemptJson(State st, Attempt attempt) {
        JsonObject data = new JsonObject();
        data.addProperty("id", attempt.id);
        data.addProperty("paperId", attempt.paperId);
        data.addProperty("classificationFourId", attempt.lessonId);
        data.addProperty("number", attempt.number);
        data.addProperty("score", attempt.score);
        data.addProperty("totalScore", attempt.totalScore);
        data.addProperty("isPass", st.passed(attempt) ? 1 : 2);
        data.addProperty("passRate", State.text(st.find("papers", "id", attempt.paperId), "passRate"));
        data.addProperty("answerTime", attempt.answerSeconds);
        return data;
    }

    private static JsonObject recordJson(State st, Attempt attempt) {
        JsonObject paper = st.find("papers", "id", attempt.paperId);
        JsonObject lesson = st.lessonOfPaper(attempt.paperId);
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(attempt.id));
        row.addProperty("create_date", attempt.time);
        row.addProperty("createTime", State.date(attempt.time, "yyyy-MM-dd HH:mm:ss"));
        row.addProperty("isPass", st.passed(attempt) ? 1 : 2);
        row.addProperty("testPaperId", String.valueOf(attempt.paperId));
        row.addProperty("testPaperName", State.text(paper, "name"));
        row.addProperty("paperId", attempt.paperId);
        row.addProperty("paperName", State.text(paper, "name"));
        row.addProperty("testScore", attempt.score);
        row.addProperty("score", attempt.score);
        row.addProperty("totalScore", attempt.totalScore);
        row.addProperty("avgScore", attempt.score);
        row.addProperty("avgTime", attempt.answerSeconds);
        row.addProperty("classificationFourId", attempt.lessonId);
        row.addProperty("classificationFourName", State.text(lesson, "name"));
        row.addProperty("countNumber", 1);
        row.addProperty("number", attempt.number);
        row.addProperty("passNumber", st.passed(attempt) ? 1 : 0);
        row.addProperty("passScore", round(State.dbl(paper, "passRate") * attempt.totalScore / 100));
        row.addProperty("sortId", 0);
        row.addProperty("studentId", attempt.accountId);
        row.addProperty("studentName", st.accounts.containsKey(attempt.accountId) ? st.accounts.get(attempt.accountId).realname : "");
        return row;
    }

    private static JsonObject rankRow(State st, Account account, int sort, double score, String paperName) {
        JsonObject row = new JsonObject();
        row.addProperty("sortId", sort);
        row.addProperty("studentId", account.id);
        row.addProperty("studentName", account.realname.isEmpty() ? account.studentNo : account.realname);
        row.addProperty("avatar", account.avatar);
        row.addProperty("score", score);
        row.addProperty("paperName", paperName);
        return row;
    }

    /** Best score per student among attempts of the filter (paperId, classificationFourId, topicType or testQuestionOneId). */
    private static JsonArray ranking(State st, Req r) {
        long paperId = r.num("paperId", 0);
        long lessonId = r.num("classificationFourId", 0);
        String topicType = r.str("topicType");
        long oneId = r.num("testQuestionOneId", 0);
        Map<Long, Attempt> best = new LinkedHashMap<>();
        for (Attempt attempt : st.attempts) {
            if (!st.accounts.containsKey(attempt.accountId) || attempt.homeworkId != 0) continue;
            if (paperId != 0 && attempt.paperId != paperId) continue;
            if (lessonId != 0 && attempt.lessonId != lessonId) continue;
            if (!topicType.isEmpty() && !topicType.equals(st.topicType(attempt.paperId))) continue;
            if (oneId != 0 && st.questionOnes(attempt.paperId).stream().noneMatch(one -> State.num(one, "id") == oneId)) continue;
            Attempt known = best.get(attempt.accountId);
            if (known == null || attempt.score > known.score) best.put(attempt.accountId, attempt);
        }
        List<Attempt> sorted = new ArrayList<>(best.values());
        sorted.sort((a, b) -> a.score != b.score ? Double.compare(b.score, a.score) : Long.compare(a.time, b.time));
        JsonArray rows = new JsonArray();
        for (Attempt attempt : sorted) {
            rows.add(rankRow(st, st.accounts.get(attempt.accountId), rows.size() + 1, attempt.score,
                State.text(st.find("papers", "id", attempt.paperId), "name")));
        }
        return rows;
    }

    /** All practice attempts per student: total score, average score and average time. */
    private static JsonArray totalRanking(State st) {
        Map<Long, List<Attempt>> byStudent = new LinkedHashMap<>();
        for (Attempt attempt : st.attempts) {
            if (st.accounts.containsKey(attempt.accountId) && attempt.homeworkId == 0) {
                byStudent.computeIfAbsent(attempt.accountId, k -> new ArrayList<>()).add(attempt);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, List<Attempt>> entry : byStudent.entrySet()) {
            double score = 0;
            int seconds = 0;
            for (Attempt attempt : entry.getValue()) {
                score += attempt.score;
                seconds += attempt.answerSeconds;
            }
            int count = entry.getValue().size();
            JsonObject row = rankRow(st, st.accounts.get(entry.getKey()), 0, score, "");
            row.addProperty("avgScore", round(score / count));
            row.addProperty("avgTime", seconds / count);
            row.addProperty("avgTimeName", duration(seconds / count));
            row.addProperty("number", count);
            row.addProperty("countNumber", count);
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(State.dbl(b, "score"), State.dbl(a, "score")));
        JsonArray result = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("sortId", result.size() + 1);
            result.add(row);
        }
        return result;
    }

    // ---------------- wrong-question bag ----------------

    static final class WrongBag {
        private WrongBag() {
        }

        /** One wrong small question of the student, with where it sits in the catalogue. */
        static final class Wrong {
            String key;
            long time;
            long smallId;
            JsonObject one;
            long paperId;
            JsonObject lesson;
            JsonObject unit;
            JsonObject book;
        }

        static List<Wrong> wrongsOf(State st, Account account, long sinceDays) {
            List<Wrong> result = new ArrayList<>();
            for (Map.Entry<String, Long> entry : st.wrongs.entrySet()) {
                String[] parts = entry.getKey().split(":");
                if (Long.parseLong(parts[0]) != account.id) continue;
                if (sinceDays > 0 && entry.getValue() < st.now() - sinceDays * State.DAY) continue;
                Wrong wrong = new Wrong();
                wrong.key = entry.getKey();
                wrong.time = entry.getValue();
                wrong.smallId = Long.parseLong(parts[1]);
                wrong.one = st.oneOfSmall(wrong.smallId);
                wrong.paperId = State.num(wrong.one, "testPaperId");
                wrong.lesson = st.lessonOfPaper(wrong.paperId);
                wrong.unit = wrong.lesson == null ? null : st.find("units", "id", State.num(wrong.lesson, "classificationThreeId"));
                wrong.book = wrong.unit == null ? null : st.find("books", "id", State.num(wrong.unit, "classificationTwoId"));
                result.add(wrong);
            }
            return result;
        }

        static long days(String dateType) {
            return "2".equals(dateType) ? 7 : "3".equals(dateType) ? 30 : "6".equals(dateType) ? 180 : 0;
        }

        /** The student's latest answer to a small question. */
        static JsonObject lastAnswer(State st, Account account, long smallId) {
            JsonObject answer = null;
            for (Attempt attempt : st.attempts) {
                if (attempt.accountId == account.id && attempt.answers.containsKey(smallId)) answer = attempt.answers.get(smallId);
            }
            return answer;
        }

        private static JsonObject node(long id, String name) {
            JsonObject node = new JsonObject();
            node.addProperty("id", id);
            node.addProperty("name", name);
            node.addProperty("count", 0);
            node.add("son", new JsonArray());
            return node;
        }

        private static void count(JsonObject node) {
            node.addProperty("count", State.num(node, "count") + 1);
        }

        /** First level and its sons: 1 book/unit, 2 paper/big question, 3 book/paper. */
        static JsonObject tree(State st, Account account, String paperType, String dateType, long pageIndex, long pageSize) {
            Map<Long, JsonObject> firsts = new LinkedHashMap<>();
            Map<String, JsonObject> sons = new LinkedHashMap<>();
            int total = 0;
            for (Wrong wrong : wrongsOf(st, account, days(dateType))) {
                if (!paperType.equals(st.topicType(wrong.paperId))) continue;
                total++;
                long firstId;
                String firstName;
                long sonId;
                String sonName;
                JsonObject paper = st.find("papers", "id", wrong.paperId);
                if ("2".equals(paperType)) {
                    firstId = wrong.paperId;
                    firstName = State.text(paper, "name");
                    sonId = State.num(wrong.one, "id");
                    sonName = State.text(wrong.one, "title");
                } else {
                    firstId = State.num(wrong.book, "id");
                    firstName = wrong.book == null ? "考试" : State.text(wrong.book, "name");
                    sonId = "1".equals(paperType) ? State.num(wrong.unit, "id") : wrong.paperId;
                    sonName = "1".equals(paperType) ? State.text(wrong.unit, "unitName") : State.text(paper, "name");
                }
                JsonObject first = firsts.computeIfAbsent(firstId, id -> node(id, firstName));
                if ("2".equals(paperType)) first.addProperty("passRate", State.text(paper, "passRate"));
                count(first);
                JsonObject son = sons.get(firstId + ":" + sonId);
                if (son == null) {
                    son = node(sonId, sonName);
                    son.remove("son");
                    sons.put(firstId + ":" + sonId, son);
                    first.getAsJsonArray("son").add(son);
                }
                count(son);
            }
            JsonArray list = new JsonArray();
            for (JsonObject first : firsts.values()) list.add(first);
            JsonObject page = State.page(list, pageIndex, pageSize, "list");
            page.addProperty("count", total);
            return page;
        }

        static int remove(State st, Account account, WrongFilter filter) {
            int removed = 0;
            for (Wrong wrong : wrongsOf(st, account, 0)) {
                if (filter.test(wrong)) {
                    st.wrongs.remove(wrong.key);
                    removed++;
                }
            }
            return removed;
        }

        interface WrongFilter {
            boolean test(Wrong wrong);
        }

        private static Reply removed(int count) {
            if (count == 0) throw new Fail(404, "没有可删除的错题");
            JsonObject data = new JsonObject();
            data.addProperty("deleted", count);
            return new Reply("删除成功", data);
        }

        static void register(BackendServer s, State st) {
            s.get("wrongBag/findPage", false, r -> tree(st, r.user, r.need("paperType"), r.str("dateType"),
                r.num("pageIndex", 1), r.num("pageSize", 10)));
            s.get("wrongBag/findPaperPage", false, r -> tree(st, r.user, "2", r.str("dateType"),
                r.num("pageIndex", 1), r.num("pageSize", 10)));
            s.get("wrongBag/findKeyWordTwo", false, r -> {
                long bookId = r.needNum("classificationTwoId");
                Map<Long, JsonObject> units = new LinkedHashMap<>();
                for (Wrong wrong : wrongsOf(st, r.user, 0)) {
                    if (State.num(wrong.book, "id") != bookId || wrong.unit == null) continue;
                    JsonObject unit = units.computeIfAbsent(State.num(wrong.unit, "id"), id -> node(id, State.text(wrong.unit, "unitName")));
                    unit.addProperty("classificationThreeId", State.num(wrong.unit, "id"));
                    unit.remove("son");
                    count(unit);
                }
                return datums(units);
            });
            s.get("wrongBag/findPaperTwo", false, r -> {
                long lessonId = r.needNum("classificationFourId");
                Map<Long, JsonObject> ones = new LinkedHashMap<>();
                for (Wrong wrong : wrongsOf(st, r.user, 0)) {
                    if (State.num(wrong.lesson, "id") != lessonId) continue;
                    JsonObject one = ones.computeIfAbsent(State.num(wrong.one, "id"), id -> node(id, State.text(wrong.one, "title")));
                    one.addProperty("testQuestionOneId", State.num(wrong.one, "id"));
                    one.remove("son");
                    count(one);
                }
                return datums(ones);
            });
            s.post("wrongBag/delete", false, r -> {
                if (r.params.isEmpty()) throw new Fail(400, "缺少删除条件");
                long unitId = r.num("classificationThreeId", -1);
                long oneId = r.num("testQuestionOneId", -1);
                long paperId = r.num("paperId", -1);
                long bookId = r.num("classificationTwoId", -1);
                // A unit is a key-word son (type 1), a book a key-word or man-machine first level (1, 3).
                return removed(remove(st, r.user, w -> (State.num(w.unit, "id") == unitId && "1".equals(st.topicType(w.paperId)))
                    || State.num(w.one, "id") == oneId || w.paperId == paperId
                    || (w.book != null && State.num(w.book, "id") == bookId && !"2".equals(st.topicType(w.paperId)))));
            });
            s.get("wrongBag/count", false, r -> {
                JsonObject data = new JsonObject();
                int[] counts = new int[4];
                for (Wrong wrong : wrongsOf(st, r.user, 0)) counts[Integer.parseInt(st.topicType(wrong.paperId))]++;
                data.addProperty("count", counts[1] + counts[2] + counts[3]);
                data.addProperty("keyWordNum", counts[1]);
                data.addProperty("paperNum", counts[2]);
                data.addProperty("manMachineNum", counts[3]);
                return data;
            });
            s.get("wrongBag/findBigQuestion", false, r -> {
                long unitId = r.needNum("classificationThreeId");
                Map<Long, JsonObject> ones = new LinkedHashMap<>();
                for (Wrong wrong : wrongsOf(st, r.user, 0)) {
                    if (State.num(wrong.unit, "id") != unitId || !"1".equals(st.topicType(wrong.paperId))) continue;
                    JsonObject one = ones.computeIfAbsent(State.num(wrong.one, "id"), id -> node(id, State.text(wrong.one, "title")));
                    one.addProperty("title", State.text(wrong.one, "title"));
                    one.remove("son");
                    count(one);
                }
                JsonArray list = new JsonArray();
                for (JsonObject one : ones.values()) list.add(one);
                return list;
            });
            s.get("wrongBag/findSmallQuestion", false, r -> {
                long unitId = r.needNum("classificationThreeId");
                long oneId = r.num("type", 0);
                JsonArray smalls = new JsonArray();
                for (Wrong wrong : wrongsOf(st, r.user, 0)) {
                    if (State.num(wrong.unit, "id") != unitId || !"1".equals(st.topicType(wrong.paperId))
                        || (oneId != 0 && State.num(wrong.one, "id") != oneId)) continue;
                    smalls.add(st.smallJson(wrong.one, st.small(wrong.one, wrong.smallId), st.topicType(wrong.paperId),
                        lastAnswer(st, r.user, wrong.smallId)));
                }
                return smalls;
            });
            s.post("wrongBag/deleteKeyWord", false, r -> {
                long bookId = r.needNum("classificationTwoId");
                long unitId = r.needNum("classificationThreeId");
                return removed(remove(st, r.user, w -> State.num(w.book, "id") == bookId && State.num(w.unit, "id") == unitId));
            });
            s.post("wrongBag/deleteSmall", false, r -> {
                long smallId = r.needNum("testQuestionThreeId");
                return removed(remove(st, r.user, w -> w.smallId == smallId));
            });
            s.get("wrongBag/paperContent", false, r -> {
                long oneId = r.needNum("testQuestionOneId");
                Set<Long> smalls = new HashSet<>();
                Map<Long, JsonObject> answers = new LinkedHashMap<>();
                for (Wrong wrong : wrongsOf(st, r.user, 0)) {
                    if (State.num(wrong.one, "id") != oneId) continue;
                    smalls.add(wrong.smallId);
                    answers.put(wrong.smallId, lastAnswer(st, r.user, wrong.smallId));
                }
                if (smalls.isEmpty()) throw new Fail(404, "该题没有错题");
                return st.oneJson(st.need("questionOnes", "id", oneId, "题目"), answers, smalls);
            });
            s.post("wrongBag/deletePaper", false, r -> {
                long oneId = r.needNum("testQuestionOneId");
                return removed(remove(st, r.user, w -> State.num(w.one, "id") == oneId));
            });
        }

        private static JsonObject datums(Map<Long, JsonObject> items) {
            JsonArray list = new JsonArray();
            for (JsonObject item : items.values()) list.add(item);
            JsonObject data = new JsonObject();
            data.add("datums", list);
            return data;
        }
    }

    // ---------------- homework ----------------

    static final class Homework {
        private Homework() {
        }

        static long start(State st, JsonObject homework) {
            return st.startedAt + State.num(homework, "startInDays") * State.DAY;
        }

        static long end(State st, JsonObject homework) {
            return st.startedAt + State.num(homework, "endInDays") * State.DAY;
        }

        /** 1 to do, 2 done, 3 expired without being done. */
        static int state(State st, Account account, JsonObject homework) {
            if (st.homeworkAttempt(account, State.num(homework, "id")) != null) return 2;
            return end(st, homework) < st.now() ? 3 : 1;
        }

        static JsonObject mine(State st, Account account, long homeworkId) {
            for (JsonObject homework : st.homeworkOf(account)) {
                if (State.num(homework, "id") == homeworkId) {
                    if (start(st, homework) > st.now()) throw new Fail(400, "作业尚未开始");
                    return homework;
                }
            }
            throw new Fail(404, "作业不存在");
        }

        static Attempt submitted(State st, Account account, long homeworkId) {
            Attempt attempt = st.homeworkAttempt(account, homeworkId);
            if (attempt == null) throw new Fail(404, "作业尚未提交");
            return attempt;
        }

        private static JsonObject item(State st, Account account, JsonObject homework) {
            long paperId = State.num(homework, "paperId");
            Attempt attempt = st.homeworkAttempt(account, State.num(homework, "id"));
            JsonObject classes = st.find("classes", "classesId", State.num(homework, "classesId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", State.num(homework, "id"));
            item.addProperty("assignClassesId", State.num(homework, "id"));
            item.addProperty("name", State.text(homework, "name"));
            item.addProperty("homeworkName", State.text(homework, "name"));
            item.addProperty("type", State.num(homework, "type"));
            item.addProperty("assignType", State.num(homework, "type"));
            item.addProperty("paperId", paperId);
            item.addProperty("testPaperId", paperId);
            item.addProperty("state", state(st, account, homework));
            item.addProperty("startTime", State.date(start(st, homework), "yyyy-MM-dd HH:mm"));
            item.addProperty("endTime", State.date(end(st, homework), "yyyy-MM-dd HH:mm"));
            item.addProperty("teacherName", State.text(st.find("teachers", "id", State.num(classes, "teacherId")), "name"));
            item.addProperty("topicsNum", st.paperSmallCount(paperId));
            item.addProperty("totalScore", st.paperTotal(paperId));
            item.addProperty("score", attempt == null ? 0 : attempt.score);
            item.addProperty("isPass", attempt != null && st.passed(attempt) ? 2 : 1);
            JsonArray ones = new JsonArray();
            JsonArray smalls = new JsonArray();
            for (JsonObject one : st.questionOnes(paperId)) {
                ones.add(State.num(one, "id"));
                for (JsonElement small : one.getAsJsonArray("smalls")) smalls.add(State.num(small.getAsJsonObject(), "id"));
            }
            item.add("bigQuest", ones);
            item.add("smallQuest", smalls);
            item.add("paperQuest", ones);
            item.addProperty("isSelected", false);
            return item;
        }

        private static JsonObject grouped(State st, Account account, long homeworkId, boolean withAnswers) {
            JsonObject homework = mine(st, account, homeworkId);
            Attempt attempt = withAnswers ? submitted(st, account, homeworkId) : null;
            long paperId = State.num(homework, "paperId");
            // One page per topicType, as the app keys its pages and word-type tabs.
            JsonArray page = new JsonArray();
            for (JsonObject one : st.questionOnes(paperId)) {
                page.addAll(st.oneJson(one, attempt == null ? null : attempt.answers, null).getAsJsonArray("testQuestionThreeVOList"));
            }
            JsonObject map = new JsonObject();
            map.add(st.topicType(paperId), page);
            return map;
        }

        private static JsonArray types(State st, Account account, long homeworkId) {
            long paperId = State.num(mine(st, account, homeworkId), "paperId");
            JsonArray types = new JsonArray();
            JsonObject type = new JsonObject();
            type.addProperty("id", Long.parseLong(st.topicType(paperId)));
            type.addProperty("name", State.text(st.find("papers", "id", paperId), "name"));
            types.add(type);
            return types;
        }

        private static JsonArray records(State st, Account account, long type) {
            JsonArray rows = new JsonArray();
            for (JsonObject homework : st.homeworkOf(account)) {
                Attempt attempt = st.homeworkAttempt(account, State.num(homework, "id"));
                if (attempt == null || State.num(homework, "type") != type) continue;
                JsonObject row = item(st, account, homework);
                row.addProperty("createTime", State.date(attempt.time, "yyyy-MM-dd HH:mm:ss"));
                row.addProperty("answerTimeName", duration(attempt.answerSeconds));
                rows.add(row);
            }
            return rows;
        }

        static void register(BackendServer s, State st) {
            s.get("homework/student/findPage", false, r -> {
                String wanted = r.str("state").isEmpty() ? "1" : r.str("state");
                JsonArray list = new JsonArray();
                for (JsonObject homework : st.homeworkOf(r.user)) {
                    if (start(st, homework) > st.now() || r.user.hiddenHomework.contains(State.num(homework, "id"))) continue;
                    int state = state(st, r.user, homework);
                    if ("1".equals(r.str("isHome")) && state != 1) continue;
                    if (!"1".equals(wanted) && !wanted.equals(String.valueOf(state))) continue;
                    list.add(item(st, r.user, homework));
                }
                return State.page(list, r.num("pageIndex", 1), r.num("pageSize", 10), "list");
            });
            s.post("homework/student/delete", false, r -> {
                List<Long> ids = new ArrayList<>();
                for (String id : r.need("ids").split(",")) {
                    JsonObject homework = mine(st, r.user, Long.parseLong(id.trim()));
                    if (state(st, r.user, homework) == 1) throw new Fail(400, "只能删除已完成或已过期的作业");
                    ids.add(State.num(homework, "id"));
                }
                r.user.hiddenHomework.addAll(ids);
                return new Reply("删除成功", null);
            });
            s.get("homework/student/findDetail", false, r -> {
                JsonObject homework = mine(st, r.user, r.needNum("homeworkId"));
                JsonObject info = st.paperInfo(State.num(homework, "paperId"), r.user);
                info.addProperty("name", State.text(homework, "name"));
                info.addProperty("number", st.homeworkAttempt(r.user, State.num(homework, "id")) == null ? 0 : 1);
                return info;
            });
            s.get("homework/student/findWordType", false, r -> types(st, r.user, r.needNum("id")));
            s.get("homework/student/findWordRecordType", false, r -> {
                submitted(st, r.user, r.needNum("id"));
                return types(st, r.user, r.needNum("id"));
            });
            s.get("homework/student/findSmallDetail", false, r -> grouped(st, r.user, r.needNum("id"), false));
            s.get("homework/student/findSmallAnalysis", false, r -> grouped(st, r.user, r.needNum("id"), true));
            s.get("homework/student/paperContent", false, r ->
                st.paperJson(State.num(mine(st, r.user, r.needNum("homeworkId")), "paperId"), null));
            s.get("homework/student/manMachineContent", false, r ->
                st.paperJson(State.num(mine(st, r.user, r.needNum("homeworkId")), "paperId"), null));
            s.post("homework/student/save", false, r -> {
                JsonObject body = r.json();
                JsonObject homework = mine(st, r.user, longOf(body, "id", "homeworkId", "assignClassesId", "classificationThreeId"));
                if (end(st, homework) < st.now()) throw new Fail(400, "作业已截止，无法提交");
                JsonArray records = body.has("records") ? body.getAsJsonArray("records") : body.getAsJsonArray("list");
                if (records == null || records.size() == 0) throw new Fail(400, "没有答题记录");
                List<JsonObject> scored = new ArrayList<>();
                for (JsonElement element : records) {
                    JsonObject record = element.getAsJsonObject();
                    scored.add(st.score(longOf(record, "subjectSubId"), State.text(record, "answer"), doubleOf(record, "score"),
                        State.text(record, "testResult")));
                }
                Attempt previous = st.homeworkAttempt(r.user, State.num(homework, "id"));
                if (previous != null) st.attempts.remove(previous);
                Attempt attempt = st.saveAttempt(r.user, State.num(homework, "paperId"), scored,
                    (int) longOf(body, "answerTime"), true);
                attempt.homeworkId = State.num(homework, "id");
                attempt.lessonId = 0;
                return new Reply("提交成功", null);
            });
            s.get("homework/student/findResult", false, r -> {
                long id = r.needNum("assignClassesId");
                JsonObject homework = mine(st, r.user, id);
                Attempt attempt = submitted(st, r.user, id);
                JsonObject data = new JsonObject();
                data.addProperty("assignType", State.num(homework, "type"));
                data.addProperty("assignClassesId", id);
                data.addProperty("isPass", st.passed(attempt) ? 2 : 1);
                data.addProperty("score", attempt.score);
                data.addProperty("totalScore", attempt.totalScore);
                data.addProperty("answerTimeName", duration(attempt.answerSeconds));
                int wrongCount = 0;
                for (JsonObject answer : attempt.answers.values()) if (!answer.get("correct").getAsBoolean()) wrongCount++;
                data.addProperty("wrongCount", wrongCount);
                data.add("quests", st.paperJson(attempt.paperId, attempt.answers));
                return data;
            });
            s.get("homework/student/findAnalysis", false, r -> {
                Attempt attempt = submitted(st, r.user, mine(st, r.user, r.needNum("assignClassesId")).get("id").getAsLong());
                JsonObject data = new JsonObject();
                data.add("datums", st.paperJson(attempt.paperId, attempt.answers));
                return data;
            });
            s.get("homework/student/findAnalyse", false, r -> {
                int count = 0;
                int passes = 0;
                int wrong = 0;
                double total = 0;
                for (Attempt attempt : st.attempts) {
                    if (attempt.accountId != r.user.id || attempt.homeworkId == 0) continue;
                    count++;
                    total += attempt.score;
                    if (st.passed(attempt)) passes++;
                    for (JsonObject answer : attempt.answers.values()) if (!answer.get("correct").getAsBoolean()) wrong++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("passCount", passes);
                data.addProperty("wrongCount", wrong);
                data.addProperty("allScore", total);
                data.addProperty("avgScore", count == 0 ? 0 : round(total / count));
                data.addProperty("content", count == 0 ? "还没有完成作业，快去完成第一份作业吧。"
                    : "已完成" + count + "份作业，其中" + passes + "份达标，平均分" + round(total / count) + "分。");
                return data;
            });
            s.get("homework/student/findUnitTestRecord", false, r -> records(st, r.user, 2));
            s.get("homework/student/findManMachineRecord", false, r -> records(st, r.user, 3));
            s.get("homework/student/findGrowRecord", false, r -> {
                java.util.Calendar from = java.util.Calendar.getInstance();
                try {
                    from.setTime(new java.text.SimpleDateFormat("yyyy/MM/dd").parse(r.need("startTime")));
                } catch (java.text.ParseException e) {
                    throw new Fail(400, "日期格式应为yyyy/MM/dd");
                }
                long begin = from.getTimeInMillis();
                from.add(java.util.Calendar.MONTH, 1);
                long until = from.getTimeInMillis();
                Map<String, double[]> byDay = new LinkedHashMap<>();
                int count = 0;
                int seconds = 0;
                double total = 0;
                for (Attempt attempt : st.attempts) {
                    if (attempt.accountId != r.user.id || attempt.time < begin || attempt.time >= until) continue;
                    count++;
                    seconds += attempt.answerSeconds;
                    total += attempt.score;
                    double[] day = byDay.computeIfAbsent(State.date(attempt.time, "yyyy-MM-dd 00:00:00"), k -> new double[2]);
                    day[0] += attempt.score;
                    day[1]++;
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, double[]> day : byDay.entrySet()) {
                    JsonObject point = new JsonObject();
                    point.addProperty("endTime", day.getKey());
                    point.addProperty("avgScore", String.valueOf(round(day.getValue()[0] / day.getValue()[1])));
                    list.add(point);
                }
                JsonObject data = new JsonObject();
                data.addProperty("fixNum", count);
                data.addProperty("avgScore", count == 0 ? 0 : round(total / count));
                data.addProperty("avgTime", String.valueOf(count == 0 ? 0 : seconds / count));
                data.addProperty("studentName", r.user.realname);
                data.add("list", list);
                return data;
            });
        }
    }
}
