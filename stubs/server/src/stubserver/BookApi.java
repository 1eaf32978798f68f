// Part of the backend stand-in (see StubServer): the endpoints of the book detail, collections, reading history and scores.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BookApi {
    /** The score of a task book's reading step (the reader hands the same 30 to the step result). */
    private static final int READ = 30;

    private BookApi() {
    }

    static void register(StubServer s) {
        // A book's detail for the user: the tag it was opened from (else its first tag), whether it is
        // collected, and the user's task state on it.
        s.on("GET", "api.reader-service.example", "/api/v1/book/{id}", req -> {
            String uid = req.uid();
            JsonObject b = s.find("books", "bid", req.path("id"));
            if (b == null) return StubServer.fail(404, "书籍不存在");
            String tid = req.param("tagId", "0");
            if (tid.equals("0")) tid = b.getAsJsonArray("tids").get(0).getAsString();
            JsonObject tag = s.find("tags", "tid", tid);
            JsonObject state = mine(s, "taskStates", uid, b.get("bid").getAsString());
            JsonObject d = new JsonObject();
            d.add("bookId", b.get("bid"));
            d.add("bookName", b.get("name"));
            d.add("bookWriter", b.get("author"));
            d.add("bookPress", b.get("press"));
            d.add("bookPicture", b.get("picture"));
            d.add("bookLevel", b.get("level"));
            d.add("bookType", b.get("bookType"));
            d.add("epub", b.get("epub"));
            d.add("description", b.get("description"));
            d.add("tagName", tag == null ? null : tag.get("title"));
            d.addProperty("isCollection", mine(s, "collections", uid, b.get("bid").getAsString()) == null ? "0" : "1");
            d.addProperty("isRead", state == null ? "0" : state.get("readStatus").getAsString());
            d.addProperty("objStatus", state == null ? "0" : state.get("objectStatus").getAsString());
            d.addProperty("subStatus", state == null ? "0" : state.get("subjectStatus").getAsString());
            return StubServer.ok(d);
        });

        // The book files (EPUBs, covers) under stubs/server/files, as the detail screen downloads them.
        s.on("GET", "s3.cn-north-1.amazonaws.com.cn", "/reader-assets/(?<name>.+)", req -> s.file(req.path("name")));

        // Collect and uncollect, from the detail (reader-service) and from the collection list (api.example).
        s.on("POST", "api.reader-service.example", "/collection", req -> {
            String uid = req.uid();
            String bid = req.param("bid", "");
            if (s.find("books", "bid", bid) == null) return StubServer.fail(404, "书籍不存在");
            if (mine(s, "collections", uid, bid) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", uid);
                c.addProperty("bid", bid);
                s.list("collections").add(c);
            }
            return StubServer.ok(new JsonObject());
        });
        for (String host : new String[]{"api.reader-service.example", "api.example"}) {
            s.on("DELETE", host, "/collection/{bid}", req -> {
                JsonObject c = mine(s, "collections", req.uid(), req.path("bid"));
                if (c == null) return StubServer.fail(404, "未收藏该书");
                s.list("collections").remove(c);
                return StubServer.ok(new JsonObject());
            });
        }

        // The user's collected books, `num` a page.
        s.on("GET", "api.example", "/collection", req -> {
            List<JsonObject> mine = s.filter("collections", "uid", req.uid());
            int num = Integer.parseInt(req.param("num", "15"));
            int page = Integer.parseInt(req.param("page", "1"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * num; i < Math.min(mine.size(), page * num); i++) {
                JsonObject b = s.find("books", "bid", mine.get(i).get("bid").getAsString());
                JsonObject o = new JsonObject();
                o.add("bid", b.get("bid"));
                o.add("bookName", b.get("name"));
                o.add("bookPicture", b.get("picture"));
                rows.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("collection", rows);
            return StubServer.ok(data);
        });

        // A reading session ends: it is kept as the user's latest reading of the book.
        s.on("POST", "api.reader-service.example", "/book/time", req -> {
            String uid = req.uid();
            String bid = req.param("bid", "");
            if (s.find("books", "bid", bid) == null) return StubServer.fail(404, "书籍不存在");
            JsonObject old = mine(s, "history", uid, bid);
            if (old != null) s.list("history").remove(old);
            JsonObject h = new JsonObject();
            h.addProperty("uid", uid);
            h.addProperty("bid", bid);
            h.addProperty("createTime", System.currentTimeMillis());
            for (String k : new String[]{"chapters", "wordNum", "process", "startTime", "endTime"}) h.addProperty(k, req.param(k));
            s.list("history").add(h);
            return StubServer.ok(new JsonObject());
        });

        // The reader closed on a book (the detail asks reader-service), or a task book was read to its end (the step
        // result asks api.example): for a task reading (isTask "1") of a task of the student's class, the reading step
        // is done and scores READ. Answers the user's state on that task (as QuizApi keeps it in "taskStates"), or nothing.
        StubServer.Handler readingEnding = req -> {
            String uid = req.uid();
            String bid = req.param("bid", "");
            JsonObject student = s.find("students", "sid", uid);
            JsonObject task = null;
            for (JsonObject t : s.filter("tasks", "bid", bid)) {
                if (student != null && t.get("classId").getAsString().equals(student.get("gradeId").getAsString())) task = t;
            }
            if (task == null) return StubServer.ok(new JsonObject());
            if ("1".equals(req.param("isTask"))) return StubServer.ok(QuizApi.ending(s, uid, bid, "readStatus", "read", READ));
            JsonObject st = QuizApi.state(s, uid, bid);
            if (!s.list("taskStates").contains(st)) s.list("taskStates").add(st);
            st.addProperty("rate", QuizApi.rate(st));
            QuizApi.days(task, st);
            return StubServer.ok(st);
        };
        s.on("POST", "api.reader-service.example", "/task/reading/ending", readingEnding);
        s.on("POST", "api.example", "/task/reading/ending", readingEnding);

        // The user's most recently read books.
        s.on("GET", "api.booksite.example", "/history", req -> {
            List<JsonObject> mine = s.filter("history", "uid", req.uid());
            mine.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
            JsonArray rows = new JsonArray();
            for (JsonObject h : mine.subList(0, Math.min(mine.size(), Integer.parseInt(req.param("recent", "15"))))) {
                JsonObject b = s.find("books", "bid", h.get("bid").getAsString());
                JsonObject o = new JsonObject();
                o.add("bid", b.get("bid"));
                o.add("bookName", b.get("name"));
                o.add("bookPicture", b.get("picture"));
                o.add("bookWriter", b.get("author"));
                o.add("createTime", h.get("createTime"));
                rows.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("readIngRecord", rows);
            return StubServer.ok(data);
        });

        // The user's score entries, `num` a page, and their total: one entry for each task step done, with the score
        // that the reading and quiz steps stored in "taskScores".
        s.on("GET", "api.example", "/score", req -> {
            List<JsonObject> mine = new ArrayList<>();
            int total = 0;
            for (JsonObject r : s.filter("taskScores", "sid", req.uid())) {
                for (String[] step : new String[][]{{"read", "完成阅读"}, {"object", "完成客观题"}, {"subject", "完成主观题"}}) {
                    if (r.get(step[0]).getAsString().equals("-1")) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("desc", step[1]);
                    o.add("integral", r.get(step[0]));
                    o.add("createTime", r.get(step[0] + "Time"));
                    mine.add(o);
                    total += r.get(step[0]).getAsInt();
                }
            }
            int num = Integer.parseInt(req.param("num", "15"));
            int page = Integer.parseInt(req.param("page", "1"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * num; i < Math.min(mine.size(), page * num); i++) rows.add(mine.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(total));
            data.add("scores", rows);
            return StubServer.ok(data);
        });
    }

    /** The user's entry for a book in a collection, or null. */
    private static JsonObject mine(StubServer s, String name, String uid, String bid) {
        for (JsonObject o : s.filter(name, "uid", uid)) {
            if (o.get("bid").getAsString().equals(bid)) return o;
        }
        return null;
    }


}
