// Part of the backend stand-in (see StubServer): the endpoints of the questions on a book and the student tasks.
// A student's steps on a book (readStatus, objectStatus, subjectStatus: "1" done) are kept in "taskStates", which
// the book detail reads too; the scores of the steps go to "taskScores", which the teacher's class results read.
// Dates of the seed's "tasks" may be given as days from today ("+7", "-3").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class QuizApi {
    /** The objective step scores only when at least this share (in percent) of its answers is right. */
    private static final int PASS = 60;

    private QuizApi() {
    }

    static void register(StubServer s) {
        // A book's objective questions, each with the user's earlier answer ("" when none).
        s.on("GET", "api.quiz.example", "/objects/{bid}", req -> {
            String uid = req.uid();
            JsonObject book = s.find("books", "bid", req.path("bid"));
            if (book == null) return StubServer.fail(404, "书籍不存在");
            JsonArray out = new JsonArray();
            for (JsonObject q : s.filter("objects", "bid", req.path("bid"))) {
                JsonObject o = q.deepCopy();
                o.add("book_name", book.get("name"));
                JsonObject a = answerOf(s, "objAnswers", "qid", q.get("qid").getAsString(), uid);
                o.addProperty("answer", a == null ? "" : a.get("answer").getAsString());
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("objects", out);
            return StubServer.ok(data);
        });

        // The objective step ends: its answers (objAns, [{qid, answer}]) are kept and scored.
        s.on("POST", "api.example", "/task/object/ending", req -> {
            String uid = req.uid();
            String bid = req.param("bid", "");
            List<JsonObject> qs = s.filter("objects", "bid", bid);
            if (qs.isEmpty()) return StubServer.fail(404, "本书没有客观题");
            for (JsonElement e : JsonParser.parseString(req.param("objAns", "[]")).getAsJsonArray()) {
                JsonObject given = e.getAsJsonObject();
                String qid = given.get("qid").getAsString();
                JsonObject q = s.find("objects", "qid", qid);
                if (q == null || !bid.equals(q.get("bid").getAsString())) continue;
                JsonObject a = answerOf(s, "objAnswers", "qid", qid, uid);
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("uid", uid);
                    a.addProperty("qid", qid);
                    s.list("objAnswers").add(a);
                }
                a.add("answer", given.get("answer"));
            }
            int right = 0;
            for (JsonObject q : qs) {
                JsonObject a = answerOf(s, "objAnswers", "qid", q.get("qid").getAsString(), uid);
                if (a != null && a.get("answer").getAsString().equals(q.get("right_answer").getAsString())) right++;
            }
            int score = right * 100 / qs.size() >= PASS ? right * 30 / qs.size() : 0;
            return StubServer.ok(ending(s, uid, bid, "objectStatus", "object", score));
        });

        // The subjective step ends: it scores by the share of the book's questions answered.
        s.on("POST", "api.example", "/task/subject/ending", req -> {
            String uid = req.uid();
            String bid = req.param("bid", "");
            List<JsonObject> qs = s.filter("subjects", "bid", bid);
            if (qs.isEmpty()) return StubServer.fail(404, "本书没有主观题");
            int answered = 0;
            for (JsonObject q : qs) {
                JsonObject a = answerOf(s, "subAnswers", "subId", q.get("id").getAsString(), uid);
                if (a != null && !a.get("voice_url").getAsString().isEmpty()) answered++;
            }
            return StubServer.ok(ending(s, uid, bid, "subjectStatus", "subject", answered * 30 / qs.size()));
        });

        // A book's subjective questions with the answers of the user, or of the student sid (a teacher's view).
        s.on("GET", "api.example", "/subjects/{bid}", req -> {
            String sid = req.param("sid", req.uid());
            JsonObject book = s.find("books", "bid", req.path("bid"));
            if (book == null) return StubServer.fail(404, "书籍不存在");
            JsonObject student = s.find("students", "sid", sid);
            JsonArray out = new JsonArray();
            for (JsonObject q : s.filter("subjects", "bid", req.path("bid"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "zhuguan_question", "quesPic", "ans_type"}) o.add(k, q.get(k));
                o.add("book_name", book.get("name"));
                JsonObject a = answerOf(s, "subAnswers", "subId", q.get("id").getAsString(), sid);
                if (a == null || student == null) {
                    o.add("answer", JsonNull.INSTANCE);
                } else {
                    JsonObject ans = new JsonObject();
                    ans.add("student_name", student.get("students_name"));
                    ans.add("headimg", student.get("students_headimg"));
                    for (String k : new String[]{"desc", "voice_url", "voice_time"}) ans.add(k, a.get(k));
                    o.add("answer", ans);
                }
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("subjects", out);
            return StubServer.ok(data);
        });

        // An answer to a subjective question: a recording (file, voiceTime) or a photo (file), or its description (desc).
        s.on("POST", "api.example", "/subject", req -> {
            String uid = req.uid();
            String subId = req.param("subId", "");
            if (s.find("subjects", "id", subId) == null) return StubServer.fail(404, "题目不存在");
            JsonObject a = answerOf(s, "subAnswers", "subId", subId, uid);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("uid", uid);
                a.addProperty("subId", subId);
                a.addProperty("voice_url", "");
                a.addProperty("voice_time", "");
                a.addProperty("desc", "");
                s.list("subAnswers").add(a);
            }
            List<Object[]> file = req.uploads.get("file");
            if (file != null) {
                String given = (String) file.get(0)[0];
                String name = "answers/" + uid + "-" + subId + "-" + (s.files.size() + 1) + given.substring(Math.max(0, given.lastIndexOf('.')));
                s.files.put(name, (byte[]) file.get(0)[1]);
                a.addProperty("voice_url", "/" + name);
                a.addProperty("voice_time", req.param("voiceTime", ""));
            }
            if (req.param("desc") != null) a.addProperty("desc", req.param("desc"));
            return StubServer.ok(new JsonObject());
        });

        // The answers' files (as SubjectFragmnet prefixes them).
        s.on("GET", "s3.cn-north-1.amazonaws.com.cn", "/examplebucket/(?<name>.+)", req -> s.file(req.path("name")));

        // Share an answer to the 创享圈: a share tagged as a question's (is_sub "1") with the answer's voice or photo.
        s.on("POST", "api.example", "/share/subject", req -> {
            String uid = req.uid();
            JsonObject q = s.find("subjects", "id", req.param("subId", ""));
            JsonObject a = q == null ? null : answerOf(s, "subAnswers", "subId", q.get("id").getAsString(), uid);
            if (a == null || a.get("voice_url").getAsString().isEmpty()) return StubServer.fail(400, "请先回答题目");
            JsonObject sh = new JsonObject();
            sh.addProperty("id", s.nextId("shares"));
            sh.addProperty("uid", uid);
            sh.add("role", req.user().get("roleType"));
            sh.addProperty("is_sub", "1");
            sh.add("creation", q.get("zhuguan_question"));
            sh.add("bid", q.get("bid"));
            if ("1".equals(q.get("ans_type").getAsString())) {
                sh.add("audio", a.get("voice_url"));
                sh.addProperty("time", a.get("voice_time").getAsString() + "''");
            } else {
                JsonArray image = new JsonArray();
                image.add(a.get("voice_url"));
                sh.add("image", image);
                sh.add("text", a.get("desc"));
            }
            sh.addProperty("shareTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            s.list("shares").add(sh);
            return StubServer.ok(new JsonObject());
        });

        // The student's tasks (those of the student's class), running (ended=0) or ended (ended=1), newest first.
        s.on("GET", "service.example", "/tasks", req -> {
            String uid = req.uid();
            JsonObject student = s.find("students", "sid", uid);
            boolean ended = "1".equals(req.param("ended"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : s.filter("tasks", "classId", student == null ? "" : student.get("gradeId").getAsString())) {
                if (StubServer.day(t.get("completeTime").getAsString()).isBefore(LocalDate.now()) == ended) mine.add(0, t);
            }
            int num = Integer.parseInt(req.param("num", "10"));
            int page = Integer.parseInt(req.param("page", "1"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * num; i < Math.min(mine.size(), page * num); i++) {
                JsonObject t = mine.get(i);
                String bid = t.get("bid").getAsString();
                JsonObject st = state(s, uid, bid);
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.addProperty("task_type", "0");
                o.addProperty("overTime", StubServer.day(t.get("completeTime").getAsString()).toString());
                days(t, o);
                o.addProperty("rate", rate(st));
                JsonObject state = new JsonObject();
                state.add("read", st.get("readStatus"));
                state.add("object", st.get("objectStatus"));
                state.add("subject", st.get("subjectStatus"));
                state.addProperty("finished", rate(st).equals("100") ? "1" : "0");
                o.add("state", state);
                JsonObject b = s.find("books", "bid", bid);
                JsonObject book = new JsonObject();
                book.add("bid", b.get("bid"));
                book.add("book_name", b.get("name"));
                book.add("book_picture", b.get("picture"));
                book.add("book_writer", b.get("author"));
                o.add("book", book);
                rows.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("tasks", rows);
            return StubServer.ok(data);
        });

        // The banner above the task list.
        s.on("GET", "service.example", "/getNews", req -> {
            req.user();
            JsonObject data = new JsonObject();
            data.add("banner", s.list("taskBanners"));
            return StubServer.ok(data);
        });
    }

    /** Marks a step of the user's task on a book done, keeps its score, and answers the task's state as the step result shows it. */
    static JsonObject ending(StubServer s, String uid, String bid, String status, String part, int score) {
        JsonObject st = state(s, uid, bid);
        if (!s.list("taskStates").contains(st)) s.list("taskStates").add(st);
        st.addProperty(status, "1");
        JsonObject student = s.find("students", "sid", uid);
        for (JsonObject t : s.filter("tasks", "bid", bid)) {
            if (student != null && t.get("classId").getAsString().equals(student.get("gradeId").getAsString())) days(t, st);
        }
        st.addProperty("rate", rate(st));
        JsonObject sc = null;
        for (JsonObject r : s.filter("taskScores", "sid", uid)) if (r.get("bid").getAsString().equals(bid)) sc = r;
        if (sc == null) {
            sc = new JsonObject();
            sc.addProperty("bid", bid);
            sc.addProperty("sid", uid);
            for (String k : new String[]{"read", "object", "subject"}) sc.addProperty(k, "-1");
            s.list("taskScores").add(sc);
        }
        sc.addProperty(part, String.valueOf(score));
        sc.addProperty(part + "Time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        JsonObject out = st.deepCopy();
        out.addProperty("score", String.valueOf(score));
        out.addProperty("subStandard", PASS);
        return out;
    }

    /** The user's steps on a book (in "taskStates"), or a new entry with none done (not yet stored). */
    static JsonObject state(StubServer s, String uid, String bid) {
        for (JsonObject o : s.filter("taskStates", "uid", uid)) if (o.get("bid").getAsString().equals(bid)) return o;
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("bid", bid);
        o.addProperty("total_day", "");
        o.addProperty("rest_day", "");
        o.addProperty("rate", "0");
        for (String k : new String[]{"readStatus", "objectStatus", "subjectStatus"}) o.addProperty(k, "0");
        return o;
    }

    /** The user's answer (in a collection of answers) to a question, or null. */
    private static JsonObject answerOf(StubServer s, String name, String field, String id, String uid) {
        for (JsonObject a : s.filter(name, field, id)) if (a.get("uid").getAsString().equals(uid)) return a;
        return null;
    }

    /** The share of the three steps done, in percent (e.g. "67"). */
    static String rate(JsonObject st) {
        int n = 0;
        for (String k : new String[]{"readStatus", "objectStatus", "subjectStatus"}) if ("1".equals(st.get(k).getAsString())) n++;
        return String.valueOf(n * 100 / 3);
    }

    /** Puts a task's length and the days left (none once it ended) into o, as numbers in strings. */
    static void days(JsonObject task, JsonObject o) {
        LocalDate end = StubServer.day(task.get("completeTime").getAsString());
        o.addProperty("total_day", String.valueOf(ChronoUnit.DAYS.between(StubServer.day(task.get("createTime").getAsString()), end)));
        o.addProperty("rest_day", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end))));
    }

}
