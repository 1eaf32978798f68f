// Part of the backend stand-in (see StubServer): the endpoints of the web pages and the JS bridge:
// the pages under api.example/web (files/web), the hybrid upload the pages' record and image calls use,
// and the task summary page.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

final class WebApi {
    private WebApi() {
    }

    static void register(StubServer s) {
        s.on("GET", "api.example", "/web/(?<name>.+)", req ->
                new String(Files.readAllBytes(StubServer.HOME.resolve("files/web").resolve(req.path("name")).normalize()), StandardCharsets.UTF_8));

        // A file a page has the app upload (a recording, or a picture with type=image); answers its uuid.
        s.on("POST", "ms.server.example", "/hybrid/file", req -> {
            String uid = req.uid();
            List<Object[]> file = req.uploads.get("file");
            if (file == null) return StubServer.fail(400, "没有文件");
            String uuid = UUID.randomUUID().toString();
            s.files.put("hybrid/" + uuid, (byte[]) file.get(0)[1]);
            JsonObject f = new JsonObject();
            f.addProperty("uuid", uuid);
            f.addProperty("uid", uid);
            f.addProperty("type", req.param("type", "voice"));
            f.addProperty("name", (String) file.get(0)[0]);
            s.list("hybridFiles").add(f);
            JsonObject data = new JsonObject();
            data.addProperty("uuid", uuid);
            return StubServer.ok(data);
        });

        // 任务小结: the signed-in student's state of the task on a book.
        s.on("GET", "service.example", "/task/summary", req -> {
            String bid = req.param("bid", "");
            JsonObject book = s.find("books", "bid", bid);
            JsonObject state = null;
            for (JsonObject t : s.filter("taskStates", "bid", bid)) {
                if (t.get("uid").getAsString().equals(req.uid())) state = t;
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>任务小结</title></head><body>");
            html.append("<h3>《").append(book == null ? "" : book.get("name").getAsString()).append("》任务小结</h3>");
            if (state == null) {
                html.append("<p>还没有这本书的任务</p>");
            } else {
                html.append("<p>完成进度 ").append(state.get("rate").getAsString()).append("%，剩余 ")
                        .append(state.get("rest_day").getAsString()).append(" 天</p><p>阅读 ").append(done(state, "readStatus"))
                        .append("，客观题 ").append(done(state, "objectStatus")).append("，主观题 ").append(done(state, "subjectStatus")).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
    }

    private static String done(JsonObject state, String field) {
        return "1".equals(state.get(field).getAsString()) ? "已完成" : "未完成";
    }
}
