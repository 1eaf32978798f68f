// Part of the backend stand-in (see StubServer): the endpoints of the teacher questions, reading tasks and class report.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TeacherTaskApi {
    private TeacherTaskApi() {
    }

    static void register(StubServer s) {
        // A book's questions as the teacher sees them: the objective ones with their right answers, and the subjective ones.
        s.on("GET", "api.backend.example", "/objects/{bid}", req -> questions(s, req, "objects"));
        s.on("GET", "api.backend.example", "/subjects/{bid}", req -> questions(s, req, "subjects"));

        // The classes of the signed-in teacher that have no task with this book yet.
        s.on("GET", "api.backend.example", "/classes/unpublished", req -> {
            String bid = req.param("bookId", "");
            JsonArray grade = new JsonArray();
            for (JsonObject c : classesOf(s, req.uid())) {
                if (taskOf(s, bid, c.get("id").getAsString()) == null) grade.add(c);
            }
            JsonObject data = new JsonObject();
            if (grade.size() > 0) data.add("grade", grade);
            JsonObject out = StubServer.ok(data);
            if (grade.size() == 0) out.addProperty("msg", "所有班级都已布置此书");
            return out;
        });

        // Publish a reading task: a book for one of the teacher's classes, until an end date.
        s.on("POST", "api.backend.example", "/teacher/task", req -> {
            String uid = req.uid();
            String bid = req.param("bid", "");
            String classId = req.param("classId", "");
            JsonObject book = s.find("books", "bid", bid);
            if (book == null) return StubServer.fail(404, "书籍不存在");
            if (!teaches(s, uid, classId)) return StubServer.fail(404, "班级不存在");
            if (taskOf(s, bid, classId) != null) return StubServer.fail(409, "该班级已布置此书");
            LocalDate end = date(req.param("completeTime"));
            if (end == null || !end.isAfter(LocalDate.now())) return StubServer.fail(400, "请选择正确日期");
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId("tasks"));
            t.addProperty("bid", bid);
            t.addProperty("classId", classId);
            t.addProperty("createTime", LocalDate.now().toString());
            t.addProperty("completeTime", end.toString());
            s.list("tasks").add(t);
            return StubServer.ok(new JsonObject());
        });

        // Change a task's end date.
        s.on("PUT", "api.backend.example", "/teacher/task/{id}", req -> {
            JsonObject t = ownTask(s, req);
            if (t == null) return StubServer.fail(404, "任务不存在");
            LocalDate end = date(req.param("completeTime"));
            if (end == null || !end.isAfter(LocalDate.now())) return StubServer.fail(400, "请选择正确日期");
            if (end.equals(StubServer.day(t.get("completeTime").getAsString()))) return StubServer.fail(400, "结束时间没有修改");
            t.addProperty("completeTime", end.toString());
            return StubServer.ok(new JsonObject());
        });

        s.on("DELETE", "api.example", "/teacher/task/{id}", req -> {
            if (ownTask(s, req) == null) return StubServer.fail(404, "任务不存在");
            s.remove("tasks", "id", req.path("id"));
            return StubServer.ok(new JsonObject());
        });

        // The tasks of one of the teacher's classes, newest first, a page at a time.
        s.on("GET", "api.example", "/teacher/task", req -> {
            String classId = req.param("classId", "");
            List<JsonObject> all = teaches(s, req.uid(), classId) ? s.filter("tasks", "classId", classId) : new ArrayList<>();
            all.sort(Comparator.comparing((JsonObject t) -> StubServer.day(t.get("createTime").getAsString())).thenComparing(t -> t.get("id").getAsInt()).reversed());
            int num = Integer.parseInt(req.param("num", "15"));
            int from = (Integer.parseInt(req.param("page", "1")) - 1) * num;
            JsonObject cls = classOf(s, classId);
            JsonArray tasks = new JsonArray();
            for (int i = from; i >= 0 && i < all.size() && i < from + num; i++) {
                JsonObject t = all.get(i);
                JsonObject b = s.find("books", "bid", t.get("bid").getAsString());
                JsonObject book = new JsonObject();
                book.addProperty("id", b.get("bid").getAsInt());
                book.add("name", b.get("name"));
                book.add("img", b.get("picture"));
                book.add("writer", b.get("author"));
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.addProperty("createTime", StubServer.day(t.get("createTime").getAsString()).toString());
                o.addProperty("completeTime", StubServer.day(t.get("completeTime").getAsString()).toString());
                o.addProperty("completeRate", finished(s, t.get("bid").getAsString(), classId) + "/" + s.filter("students", "gradeId", classId).size());
                o.add("book", book);
                o.add("class", cls);
                tasks.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("tasks", tasks);
            return StubServer.ok(data);
        });

        // A class's results for a task book: each student's reading, objective and subjective score ("-1" not done).
        s.on("GET", "api.example", "/task/scores", req -> {
            req.user();
            String bid = req.param("bid", "");
            JsonArray rows = new JsonArray();
            for (JsonObject st : s.filter("students", "gradeId", req.param("gid", ""))) {
                JsonObject score = scoreOf(s, bid, st.get("sid").getAsString());
                JsonObject o = new JsonObject();
                o.add("sid", st.get("sid"));
                o.addProperty("bid", bid);
                o.add("studentName", st.get("students_name"));
                o.add("headImg", st.get("students_headimg"));
                o.add("score", score);
                rows.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("classTasks", rows);
            return StubServer.ok(data);
        });

        // Pictures as the app asks for them: task covers (http://storage.example/books + the book's picture) and
        // the subjective questions' pictures (s3 msseedu + quesPic).
        s.on("GET", "storage.example", "/books/(?<name>.+)", req -> s.file(req.path("name")));
        s.on("GET", "s3.cn-north-1.amazonaws.com.cn", "/msseedu/(?<name>.+)", req -> s.file(req.path("name")));
    }

    private static Object questions(StubServer s, Req req, String kind) {
        req.user();
        JsonObject book = s.find("books", "bid", req.path("bid"));
        if (book == null) return StubServer.fail(404, "书籍不存在");
        JsonArray out = new JsonArray();
        for (JsonObject q : s.filter(kind, "bid", req.path("bid"))) {
            JsonObject o = q.deepCopy();
            o.add("book_name", book.get("name"));
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add(kind, out);
        return StubServer.ok(data);
    }

    /** The classes a teacher teaches, as {id, name}. */
    private static List<JsonObject> classesOf(StubServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject teacher = s.find("teachers", "uid", uid);
        if (teacher == null) return out;
        for (JsonElement g : teacher.getAsJsonArray("gradeIds")) out.add(classOf(s, g.getAsString()));
        return out;
    }

    private static JsonObject classOf(StubServer s, String gradeId) {
        JsonObject g = s.find("grades", "gradeId", gradeId);
        JsonObject c = new JsonObject();
        c.addProperty("id", Integer.parseInt(gradeId));
        c.addProperty("name", g == null ? "" : g.get("gradeName").getAsString() + g.get("className").getAsString());
        return c;
    }

    private static boolean teaches(StubServer s, String uid, String classId) {
        for (JsonObject c : classesOf(s, uid)) if (c.get("id").getAsString().equals(classId)) return true;
        return false;
    }

    /** The task (in "tasks", shared with the students' task list) of a book for a class, or null. */
    private static JsonObject taskOf(StubServer s, String bid, String classId) {
        for (JsonObject t : s.filter("tasks", "bid", bid)) if (t.get("classId").getAsString().equals(classId)) return t;
        return null;
    }

    /** The task of the path's id, when it is for one of the teacher's classes. */
    private static JsonObject ownTask(StubServer s, Req req) {
        JsonObject t = s.find("tasks", "id", req.path("id"));
        return t != null && teaches(s, req.uid(), t.get("classId").getAsString()) ? t : null;
    }


    /** A student's scores for a book: read, object, subject ("-1" when not done) and their total. */
    private static JsonObject scoreOf(StubServer s, String bid, String sid) {
        JsonObject score = new JsonObject();
        int total = 0;
        for (JsonObject r : s.filter("taskScores", "sid", sid)) {
            if (!r.get("bid").getAsString().equals(bid)) continue;
            for (String k : new String[]{"read", "object", "subject"}) {
                score.add(k, r.get(k));
                if (!r.get(k).getAsString().equals("-1")) total += r.get(k).getAsInt();
            }
        }
        for (String k : new String[]{"read", "object", "subject"}) if (!score.has(k)) score.addProperty(k, "-1");
        score.addProperty("total", String.valueOf(total));
        return score;
    }

    /** How many students of a class have done every part of a book's task. */
    private static int finished(StubServer s, String bid, String classId) {
        int n = 0;
        for (JsonObject st : s.filter("students", "gradeId", classId)) if (finishedBy(s, bid, st.get("sid").getAsString())) n++;
        return n;
    }

    /** Whether a student has done every part (read, object, subject) of a book's task. */
    static boolean finishedBy(StubServer s, String bid, String sid) {
        JsonObject score = scoreOf(s, bid, sid);
        for (String k : new String[]{"read", "object", "subject"}) if (score.get(k).getAsString().equals("-1")) return false;
        return true;
    }

    /** A date the app sends as "yyyy-M-d" (or padded), or null. */
    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text, DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
