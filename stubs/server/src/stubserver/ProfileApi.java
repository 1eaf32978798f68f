// Part of the backend stand-in (see StubServer): the endpoints of the profile, personal info, feedback, notices, settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(StubServer s) {
        // The student's profile tab: name, school, avatar, counts, task state and the links of its entries.
        s.on("GET", "api.example", "/person/info", req -> {
            String uid = req.uid();
            JsonObject st = s.find("students", "sid", uid);
            if (st == null) return StubServer.fail(404, "学生不存在");
            JsonObject grade = s.find("grades", "gradeId", st.get("gradeId").getAsString());
            JsonObject info = new JsonObject();
            info.add("name", st.get("students_name"));
            info.add("schoolName", grade.get("schoolName"));
            info.add("headImg", st.get("students_headimg"));
            info.addProperty("className", grade.get("gradeName").getAsString() + grade.get("className").getAsString());
            Set<String> books = new HashSet<>();
            for (JsonObject a : s.filter("objAnswers", "uid", uid)) {
                JsonObject q = s.find("objects", "qid", a.get("qid").getAsString());
                if (q != null) books.add(q.get("bid").getAsString());
            }
            int shares = 0;
            for (JsonObject sh : s.filter("shares", "uid", uid)) if ("1".equals(sh.get("role").getAsString())) shares++;
            JsonObject data = profile(s, uid);
            data.addProperty("taskState", done(s, uid, st.get("gradeId").getAsString()) ? 2 : 1);
            data.add("studentInfo", info);
            data.addProperty("evaluationsQty", String.valueOf(books.size()));
            data.addProperty("sharesQty", String.valueOf(shares));
            return StubServer.ok(data);
        });

        // The teacher's profile tab: name, school, class, student and task counts, avatar and links.
        s.on("GET", "api.example", "/teacher/info", req -> {
            String uid = req.uid();
            JsonObject t = s.find("teachers", "uid", uid);
            if (t == null) return StubServer.fail(404, "教师不存在");
            int students = 0, tasks = 0;
            for (JsonElement g : t.getAsJsonArray("gradeIds")) {
                students += s.filter("students", "gradeId", g.getAsString()).size();
                tasks += s.filter("tasks", "classId", g.getAsString()).size();
            }
            JsonObject data = profile(s, uid);
            data.add("name", t.get("name"));
            data.add("school", t.get("schoolName"));
            data.add("img", t.get("headImg"));
            data.addProperty("classCount", String.valueOf(t.getAsJsonArray("gradeIds").size()));
            data.addProperty("studentCount", String.valueOf(students));
            data.addProperty("taskCount", String.valueOf(tasks));
            return StubServer.ok(data);
        });

        // Personal info: the student's class, class number and phone, or the teacher's account.
        s.on("GET", "api.quiz.example", "/student/data", req -> {
            JsonObject st = s.find("students", "sid", req.uid());
            if (st == null) return StubServer.fail(404, "学生不存在");
            JsonObject grade = s.find("grades", "gradeId", st.get("gradeId").getAsString());
            JsonObject data = new JsonObject();
            data.add("name", st.get("students_name"));
            data.add("headImg", st.get("students_headimg"));
            data.add("schoolName", grade.get("schoolName"));
            data.addProperty("classInfo", grade.get("gradeName").getAsString() + grade.get("className").getAsString());
            data.add("classNumber", grade.get("classNumber"));
            data.add("phoneNumber", st.get("phoneNumber"));
            return StubServer.ok(data);
        });
        s.on("GET", "api.quiz.example", "/teacher/data", req -> {
            JsonObject t = s.find("teachers", "uid", req.uid());
            if (t == null) return StubServer.fail(404, "教师不存在");
            JsonObject data = new JsonObject();
            data.add("name", t.get("name"));
            data.add("headImg", t.get("headImg"));
            data.add("schoolName", t.get("schoolName"));
            data.add("account", t.get("account"));
            return StubServer.ok(data);
        });

        // A new avatar: kept as a file, and the user's avatar path changes to it.
        s.on("POST", "api.quiz.example", "/portrait/update", req -> {
            JsonObject u = req.user();
            String uid = u.get("uid").getAsString();
            // (The picture is taken whatever field it is sent in.)
            if (req.uploads.isEmpty()) return StubServer.fail(400, "请选择图片");
            String path = "/avatars/" + uid + "-" + System.currentTimeMillis() + ".png";
            s.files.put(path.substring(1), (byte[]) req.uploads.values().iterator().next().get(0)[1]);
            if ("1".equals(u.get("roleType").getAsString())) {
                s.find("students", "sid", uid).addProperty("students_headimg", path);
            } else {
                s.find("teachers", "uid", uid).addProperty("headImg", path);
            }
            JsonObject data = new JsonObject();
            data.addProperty("newPortrait", path);
            return StubServer.ok(data);
        });

        // Avatars under the bases the screens prefix them with.
        s.on("GET", "files.example", "/media/(?<name>.+)", req -> s.file(req.path("name")));
        s.on("GET", "images.example", "/media/(?<name>.+)", req -> s.file(req.path("name")));
        s.on("GET", "s3.cn-north-1.amazonaws.com.cn", "/avatar-store/(?<name>.+)", req -> s.file(req.path("name")));

        // Feedback: a description, an optional phone and up to 3 pictures.
        s.on("POST", "api.example", "/feedback", req -> {
            String uid = req.uid();
            String title = req.param("title", "").trim();
            if (title.isEmpty()) return StubServer.fail(400, "请填写问题描述");
            JsonObject f = new JsonObject();
            String id = s.nextId("feedback");
            f.addProperty("id", id);
            f.addProperty("uid", uid);
            f.addProperty("title", title);
            f.addProperty("tel", req.param("tel", ""));
            JsonArray pics = new JsonArray();
            int i = 0;
            for (List<Object[]> files : req.uploads.values()) {
                for (Object[] file : files) {
                    String name = "feedback/" + id + "-" + (i++) + "-" + file[0];
                    s.files.put(name, (byte[]) file[1]);
                    pics.add(name);
                }
            }
            f.add("files", pics);
            s.list("feedback").add(f);
            return StubServer.ok(new JsonObject());
        });

        // The user's notices.
        s.on("GET", "api.example", "/notifications", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : s.filter("notices", "uid", req.uid())) {
                JsonObject o = n.deepCopy();
                o.remove("uid");
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("notifications", list);
            return StubServer.ok(data);
        });
    }

    /** Whether the student has done every step of each task of the class. */
    private static boolean done(StubServer s, String sid, String classId) {
        for (JsonObject t : s.filter("tasks", "classId", classId)) if (!TeacherTaskApi.finishedBy(s, t.get("bid").getAsString(), sid)) return false;
        return true;
    }

    /** The stored part of a user's profile (links), or none. */
    private static JsonObject profile(StubServer s, String uid) {
        JsonObject p = s.find("profiles", "uid", uid);
        JsonObject data = p == null ? new JsonObject() : p.deepCopy();
        data.remove("uid");
        return data;
    }
}
