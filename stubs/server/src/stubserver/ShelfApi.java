// Part of the backend stand-in (see StubServer): the endpoints of the bookshelves and book search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ShelfApi {
    private ShelfApi() {
    }

    static void register(StubServer s) {
        // The shelf's tags; tid "0" is the page of all tags.
        s.on("GET", "api.example", "/tags", req -> {
            req.user();
            JsonObject data = new JsonObject();
            data.add("tags", s.list("tags"));
            return StubServer.ok(data);
        });

        // Covers and banner pictures of the shelf and the search, from stubs/server/files.
        s.on("GET", "s3.cn-north-1.amazonaws.com.cn", "/(coverbucket|bookcovers|example-bucket)/(?<name>.+)", req -> s.file(req.path("name")));

        for (String host : new String[]{"shelf-api.example", "api.shelf.example"}) {
            // The shelf's banner.
            s.on("GET", host, "/getNews", req -> {
                req.user();
                JsonObject data = new JsonObject();
                data.add("banner", s.list("banners"));
                return StubServer.ok(data);
            });

            // Each tag that has books, with its first `per` books.
            s.on("GET", host, "/books/all", req -> {
                req.user();
                int per = Integer.parseInt(req.param("per", "6"));
                JsonArray selections = new JsonArray();
                for (JsonElement e : s.list("tags")) {
                    JsonObject tag = e.getAsJsonObject();
                    List<JsonObject> books = tagBooks(s, tag.get("tid").getAsString(), null);
                    if (books.isEmpty()) continue;
                    JsonObject sel = new JsonObject();
                    sel.add("tid", tag.get("tid"));
                    sel.add("tagName", tag.get("title"));
                    sel.add("books", rows(books, 1, per));
                    selections.add(sel);
                }
                JsonObject data = new JsonObject();
                data.add("selections", selections);
                return StubServer.ok(data);
            });
        }

        // A page of a tag's books (student), and of a tag's books of a level (teacher: the position of the
        // level in the home's "levels", 一年级 first, which is book level 1).
        s.on("GET", "shelf-api.example", "/books", req -> page(s, req, null));
        s.on("GET", "api.shelf.example", "/teacher/books", req -> page(s, req, String.valueOf(Integer.parseInt(req.param("level", "0")) + 1)));

        // Every book, for the search box to filter.
        s.on("GET", "api.example", "/book/search/list", req -> {
            req.user();
            JsonArray books = new JsonArray();
            for (JsonElement e : s.list("books")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("b", b.get("bid"));
                o.add("i", b.get("picture"));
                o.add("bn", b.get("name"));
                o.add("a", b.get("author"));
                o.add("q", b.get("haveQues"));
                o.add("canPublish", b.get("canPublish"));
                books.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("books", books);
            return StubServer.ok(data);
        });
    }

    private static Object page(StubServer s, Req req, String level) {
        req.user();
        List<JsonObject> books = tagBooks(s, req.param("tid", ""), level);
        JsonObject data = new JsonObject();
        data.add("books", rows(books, Integer.parseInt(req.param("page", "1")), Integer.parseInt(req.param("per", "15"))));
        return StubServer.ok(data);
    }

    /** The books of a tag, of one level unless the level is null. */
    private static List<JsonObject> tagBooks(StubServer s, String tid, String level) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("books")) {
            JsonObject b = e.getAsJsonObject();
            boolean inTag = false;
            for (JsonElement t : b.getAsJsonArray("tids")) inTag |= t.getAsString().equals(tid);
            if (inTag && (level == null || b.get("level").getAsString().equals(level))) out.add(b);
        }
        return out;
    }

    /** One page of books as the shelf lists them. */
    private static JsonArray rows(List<JsonObject> books, int page, int per) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(books.size(), page * per); i++) {
            JsonObject b = books.get(i);
            JsonObject o = new JsonObject();
            o.add("bid", b.get("bid"));
            o.add("book_name", b.get("name"));
            o.add("book_picture", b.get("picture"));
            o.add("author", b.get("author"));
            o.add("haveQues", b.get("haveQues"));
            o.add("canPublish", b.get("canPublish"));
            out.add(o);
        }
        return out;
    }
}
