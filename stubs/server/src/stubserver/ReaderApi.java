// Part of the backend stand-in (see StubServer): the endpoints of the EPUB reader and its notes.
// Notes and recorded excerpts shared from the reader become shares of the zone ("shares", as IdeaApi lists
// them); the reader pushes the user's highlights and notes into "highlights" (LoginApi's batchget pulls them).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class ReaderApi {
    private ReaderApi() {
    }

    static void register(StubServer s) {
        // A note written in the reader (creation), on the passage it is about (text) if there is one.
        s.on("POST", "notes.example", "/share", req -> {
            String creation = req.param("creation", "").trim();
            if (creation.isEmpty()) return StubServer.fail(400, "内容不能为空");
            JsonObject sh = share(s, req);
            sh.addProperty("creation", creation);
            s.list("shares").add(sh);
            return StubServer.ok(new JsonObject());
        });

        // A recorded excerpt: the audio file, its length in seconds (time) and the passage (text) if any.
        s.on("POST", "share-server.example", "/share", req -> {
            List<Object[]> audio = req.uploads.get("audio");
            if (audio == null || ((byte[]) audio.get(0)[1]).length == 0) return StubServer.fail(400, "请先录音");
            JsonObject sh = share(s, req);
            String name = "ideas/" + sh.get("id").getAsString() + ".mp3";
            s.files.put(name, (byte[]) audio.get(0)[1]);
            sh.addProperty("creation", "");
            sh.addProperty("audio", "/" + name);
            sh.addProperty("time", req.param("time", "0") + "''");
            s.list("shares").add(sh);
            return StubServer.ok(new JsonObject());
        });

        // The user's highlights and notes not yet pushed: rows added, changed (kept by highlightId) or deleted.
        s.on("POST", "sync.example", "/highlight/batchsave", req -> {
            String uid = req.uid();
            for (JsonElement e : JsonParser.parseString(req.param("rows", "[]")).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                String id = row.get("highlightId").getAsString();
                List<JsonObject> mine = s.filter("highlights", "uid", uid);
                for (JsonObject h : mine) if (h.get("highlightId").getAsString().equals(id)) s.list("highlights").remove(h);
                if ("Del".equals(row.get("syncType").getAsString())) continue;
                JsonObject h = new JsonObject();
                h.addProperty("uid", uid);
                for (String k : new String[]{"highlightId", "bookId", "chapter", "content", "date", "note"}) h.add(k, row.get(k));
                s.list("highlights").add(h);
            }
            return StubServer.ok(new JsonObject());
        });
    }

    /** A new share of the user on a book (bid), with the passage (text) if one is sent. */
    private static JsonObject share(StubServer s, Req req) {
        JsonObject sh = new JsonObject();
        sh.addProperty("id", s.nextId("shares"));
        sh.addProperty("uid", req.uid());
        sh.add("role", req.user().get("roleType"));
        sh.addProperty("bid", req.param("bid", ""));
        if (!req.param("text", "").isEmpty()) sh.addProperty("text", req.param("text"));
        sh.addProperty("shareTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return sh;
    }
}
