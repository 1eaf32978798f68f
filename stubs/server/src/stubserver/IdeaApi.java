// Part of the backend stand-in (see StubServer): the endpoints of the idea zone and comments:
// the public and personal share lists, praise, share delete, a share's comments (list, post, delete),
// and the media hosts the zone reads its images, voices and avatars from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class IdeaApi {
    private IdeaApi() {
    }

    static void register(StubServer s) {
        // The public feed (any user's shares) and one user's feed (uid and role).
        s.on("GET", "api.example", "/share", req -> shares(s, req, false));
        s.on("GET", "share-api.example", "/share", req -> shares(s, req, true));
        for (String host : new String[]{"api.example", "share-api.example"}) {
            s.on("DELETE", host, "/share/{id}", req -> {
                JsonObject share = s.find("shares", "id", req.path("id"));
                if (share == null) return StubServer.fail(404, "该分享已删除");
                if (!mine(req, share)) return StubServer.fail(403, "只能删除自己的分享");
                s.remove("shares", "id", req.path("id"));
                s.remove("praises", "shareId", req.path("id"));
                s.remove("comments", "shareId", req.path("id"));
                return StubServer.ok(new JsonObject());
            });
        }
        for (String host : new String[]{"api.example", "api.service.example"}) {
            s.on("POST", host, "/share/praise", req -> {
                String id = req.param("shareId", "");
                if (s.find("shares", "id", id) == null) return StubServer.fail(404, "该分享已删除");
                if (praiseOf(s, req, id) == null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("shareId", id);
                    p.addProperty("uid", req.uid());
                    p.addProperty("role", role(req));
                    s.list("praises").add(p);
                }
                return StubServer.ok(new JsonObject());
            });
            s.on("DELETE", host, "/share/praise/{id}", req -> {
                JsonObject p = praiseOf(s, req, req.path("id"));
                if (p != null) s.list("praises").remove(p);
                return StubServer.ok(new JsonObject());
            });
        }

        // A share's comments, newest first, a page at a time.
        s.on("GET", "api.service.example", "/share/{id}/comment", req -> {
            req.user();
            List<JsonObject> all = s.filter("comments", "shareId", req.path("id"));
            all.sort(Comparator.comparingLong((JsonObject c) -> num(c.get("id").getAsString())).reversed());
            int num = Integer.parseInt(req.param("num", "10"));
            int from = (Integer.parseInt(req.param("page", "1")) - 1) * num;
            JsonArray out = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + num); i++) out.add(comment(s, all.get(i)));
            JsonObject data = new JsonObject();
            data.add("comments", out);
            return StubServer.ok(data);
        });
        // A comment (text and/or voice) on a share, or a reply to one of its comments (commentId).
        s.on("POST", "api.example", "/share/{id}/comment", req -> {
            req.user();
            if (s.find("shares", "id", req.path("id")) == null) return StubServer.fail(404, "该分享已删除");
            String text = req.param("text", "");
            List<Object[]> audio = req.uploads.get("audio");
            if (text.isEmpty() && audio == null) return StubServer.fail(400, "评论不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("comments"));
            c.addProperty("shareId", req.path("id"));
            c.addProperty("uid", req.uid());
            c.addProperty("role", role(req));
            c.addProperty("text", text);
            if (audio != null) {
                String name = "comments/" + c.get("id").getAsString() + ".mp3";
                s.files.put(name, (byte[]) audio.get(0)[1]);
                c.addProperty("audio", "/" + name);
            }
            if (req.param("commentId", "").length() > 0) c.addProperty("parentId", req.param("commentId"));
            c.addProperty("created", now());
            s.list("comments").add(c);
            JsonObject data = new JsonObject();
            data.add("row", c);
            return StubServer.ok(data);
        });
        s.on("DELETE", "api.service.example", "/share/{id}/comment/{cid}", req -> {
            JsonObject c = s.find("comments", "id", req.path("cid"));
            if (c == null || !c.get("shareId").getAsString().equals(req.path("id"))) return StubServer.fail(404, "该评论已删除");
            if (!mine(req, c)) return StubServer.fail(403, "只能删除自己的评论");
            s.list("comments").remove(c);
            return StubServer.ok(new JsonObject());
        });

        // The zone's media: stored files and uploads, under each base the screens prefix.
        s.on("GET", "media.example", "/oss/(?<name>.+)", req -> s.file(req.path("name")));
        s.on("GET", "s3.cn-north-1.amazonaws.com.cn", "/app-bucket/(?<name>.+)", req -> s.file(req.path("name")));
    }

    private static Object shares(StubServer s, Req req, boolean personal) {
        req.user();
        String op = req.param("op", "first");
        long from = num(req.param("from", ""));
        int num = Integer.parseInt(req.param("num", "10"));
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement e : s.list("shares")) {
            JsonObject sh = e.getAsJsonObject();
            long id = num(sh.get("id").getAsString());
            if (personal && !(sh.get("uid").getAsString().equals(req.param("uid")) && sh.get("role").getAsString().equals(req.param("role")))) continue;
            if (op.equals("after") && id <= from || op.equals("before") && id >= from) continue;
            picked.add(sh);
        }
        Comparator<JsonObject> byId = Comparator.comparingLong(sh -> num(sh.get("id").getAsString()));
        // Newer than "from": the ones right after it; otherwise the newest (first) or those right before it.
        picked.sort(op.equals("after") ? byId : byId.reversed());
        picked = new ArrayList<>(picked.subList(0, Math.min(num, picked.size())));
        if (op.equals("after")) picked.sort(byId.reversed());
        JsonArray out = new JsonArray();
        for (JsonObject sh : picked) out.add(share(s, req, sh));
        JsonObject data = new JsonObject();
        data.add("shares", out);
        return StubServer.ok(data);
    }

    /** A stored share as the list shows it: its author, school, class, book and counts. */
    private static JsonObject share(StubServer s, Req req, JsonObject sh) {
        JsonObject o = sh.deepCopy();
        String uid = sh.get("uid").getAsString();
        String role = sh.get("role").getAsString();
        JsonObject u = user(s, uid, role);
        JsonObject user = new JsonObject();
        user.addProperty("id", uid);
        user.add("name", u.get("name"));
        user.add("img", u.get("img"));
        o.add("user", user);
        JsonObject school = new JsonObject();
        school.add("name", u.get("schoolName"));
        o.add("school", school);
        if (u.get("className").isJsonNull()) {
            o.add("gradeClass", JsonNull.INSTANCE);
        } else {
            JsonObject gc = new JsonObject();
            gc.add("name", u.get("className"));
            o.add("gradeClass", gc);
        }
        JsonObject book = new JsonObject();
        JsonObject b = sh.has("bid") ? s.find("books", "bid", sh.get("bid").getAsString()) : null;
        if (b != null) {
            book.add("bid", b.get("bid"));
            book.add("name", b.get("name"));
            book.add("bookWriter", b.get("author"));
            book.add("img", b.get("picture"));
        }
        o.add("book", book);
        if (!o.has("transpond")) o.add("transpond", new JsonObject());
        String id = sh.get("id").getAsString();
        o.addProperty("praised", praiseOf(s, req, id) != null ? "1" : "0");
        o.addProperty("praiseAmount", s.filter("praises", "shareId", id).size());
        o.addProperty("commentAmount", s.filter("comments", "shareId", id).size());
        return o;
    }

    /** A stored comment as the comment list shows it, with its author and the comment it answers. */
    private static JsonObject comment(StubServer s, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "text", "audio", "role", "created"}) o.add(f, c.get(f));
        o.add("user", commentUser(s, c));
        if (c.has("parentId")) {
            JsonObject parent = s.find("comments", "id", c.get("parentId").getAsString());
            JsonObject p = new JsonObject();
            if (parent != null) {
                for (String f : new String[]{"id", "text", "role", "created"}) p.add(f, parent.get(f));
                p.add("user", commentUser(s, parent));
            }
            o.add("parentComment", p);
        }
        return o;
    }

    private static JsonObject commentUser(StubServer s, JsonObject c) {
        JsonObject u = user(s, c.get("uid").getAsString(), c.get("role").getAsString());
        u.addProperty("id", c.get("uid").getAsString());
        return u;
    }

    /** {name, img, schoolName, className} of a student (role "1") or a teacher (role "2"). */
    private static JsonObject user(StubServer s, String uid, String role) {
        JsonObject u = new JsonObject();
        if ("2".equals(role)) {
            JsonObject t = s.find("teachers", "uid", uid);
            u.add("name", t.get("name"));
            u.add("img", t.get("headImg"));
            u.add("schoolName", t.get("schoolName"));
            u.add("className", JsonNull.INSTANCE);
        } else {
            JsonObject st = s.find("students", "sid", uid);
            JsonObject g = s.find("grades", "gradeId", st.get("gradeId").getAsString());
            u.add("name", st.get("students_name"));
            u.add("img", st.get("students_headimg"));
            u.add("schoolName", g.get("schoolName"));
            u.addProperty("className", g.get("gradeName").getAsString() + g.get("className").getAsString());
        }
        return u;
    }

    private static JsonObject praiseOf(StubServer s, Req req, String shareId) {
        for (JsonObject p : s.filter("praises", "shareId", shareId)) {
            if (p.get("uid").getAsString().equals(req.uid()) && p.get("role").getAsString().equals(role(req))) return p;
        }
        return null;
    }

    private static boolean mine(Req req, JsonObject o) {
        return o.get("uid").getAsString().equals(req.uid()) && o.get("role").getAsString().equals(role(req));
    }

    private static String role(Req req) {
        return req.user().get("roleType").getAsString();
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

}
