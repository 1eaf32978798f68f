// Part of the backend stand-in (see StubServer): the endpoints of the student login and the student home.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StubServer s) {
        // Step 1: the class a class number names.
        s.on("GET", "api.example", "/class/login", req -> {
            String number = req.param("classNumber", "");
            if (number.isEmpty()) return StubServer.fail(400, "请输入班级号");
            JsonObject grade = s.find("grades", "classNumber", number);
            if (grade == null) return StubServer.fail(404, "班级号不存在");
            JsonObject data = new JsonObject();
            data.add("gradeId", grade.get("gradeId"));
            return StubServer.ok(data);
        });

        // Step 2: the class's roster, then a student's PIN login.
        s.on("GET", "api.example", "/students", req -> {
            JsonObject grade = s.find("grades", "gradeId", req.param("gradeId", ""));
            if (grade == null) return StubServer.fail(404, "班级不存在");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"gradeName", "className", "schoolName"}) info.add(k, grade.get(k));
            JsonArray students = new JsonArray();
            for (JsonObject st : s.filter("students", "gradeId", grade.get("gradeId").getAsString())) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"sid", "students_name", "students_headimg"}) o.add(k, st.get(k));
                students.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("students", students);
            data.add("gradeInfo", info);
            return StubServer.ok(data);
        });
        s.on("POST", "api.example", "/student/login", req -> {
            JsonObject st = s.find("students", "sid", req.param("studentId", ""));
            if (st == null) return StubServer.fail(404, "学生不存在");
            if (!st.get("pin").getAsString().equals(req.param("pin"))) return StubServer.fail(401, "密码错误");
            JsonObject data = new JsonObject();
            data.addProperty("jwt", s.issueToken(st.get("sid").getAsString(), "1"));
            return StubServer.ok(data);
        });

        // The home's start: the popup (ad) info.
        s.on("GET", "api.example", "/init", req -> {
            req.user();
            JsonObject data = new JsonObject();
            data.add("popUp", s.store.get("popUp"));
            return StubServer.ok(data);
        });

        // The push account of a device (an empty token unregisters it).
        s.on("POST", "push-server.example", "/push/account", req -> {
            req.user();
            String account = req.param("account", "");
            s.remove("pushAccounts", "account", account);
            if (!req.param("token", "").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("account", account);
                o.addProperty("token", req.param("token"));
                o.addProperty("system", req.param("system", ""));
                s.list("pushAccounts").add(o);
            }
            return StubServer.ok(new JsonObject());
        });

        // The user's highlights, pulled once after a login.
        s.on("GET", "sync.example", "/highlight/batchget", req -> {
            String uid = req.uid();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("highlights")) {
                JsonObject h = e.getAsJsonObject();
                if (uid.equals(h.get("uid").getAsString())) rows.add(h);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            return StubServer.ok(data);
        });
    }
}
