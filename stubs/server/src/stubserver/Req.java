// Part of the backend stand-in (see StubServer): one request, with its query, form or multipart
// fields, uploaded files and the user its AUTHORIZATION token stands for.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public final class Req {
    public final StubServer server;
    public final HttpExchange exchange;
    public final String host;
    public final String method;
    public final byte[] body;
    /** Query and form fields; a field sent more than once keeps each value. */
    public final Map<String, List<String>> fields = new HashMap<>();
    /** Uploaded files by field name: each is {file name, bytes}. */
    public final Map<String, List<Object[]>> uploads = new HashMap<>();
    Matcher matcher;

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.exchange = ex;
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        this.method = ex.getRequestMethod();
        this.body = StubServer.readAll(ex.getRequestBody());
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    /** A field's first value, or null. */
    public String param(String name) {
        List<String> v = fields.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** A field's first value, or the default when it is missing or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A {name} part of the route's path. */
    public String path(String name) {
        return matcher.group(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The user ({uid, roleType}) of the AUTHORIZATION token; a missing or unknown token is refused. */
    public JsonObject user() {
        String jwt = header("AUTHORIZATION");
        JsonObject u = jwt == null ? null : server.tokens.get(jwt);
        if (u == null) throw new StubServer.Unauthorized();
        return u;
    }

    public String uid() {
        return user().get("uid").getAsString();
    }

    /** The body as text (for JSON bodies). */
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseMultipart(String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, sep, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String file = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                uploads.computeIfAbsent(name, x -> new ArrayList<>()).add(new Object[]{file, data});
            } else {
                fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
