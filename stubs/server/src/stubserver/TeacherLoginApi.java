// Part of the backend stand-in (see StubServer): the endpoints of the teacher login (WeChat's
// sign-in server, phone binding, password login) and the teacher home.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;
import java.util.UUID;

final class TeacherLoginApi {
    private TeacherLoginApi() {
    }

    static void register(StubServer s) {
        // WeChat's sign-in server: a registered app trades a one-time code for an access token,
        // then reads the user's profile with it. Its answers carry no envelope; errors are errcode/errmsg.
        s.on("GET", "api.weixin.qq.com", "/sns/oauth2/access_token", req -> {
            JsonObject app = s.find("wechatApps", "appid", req.param("appid", ""));
            if (app == null || !app.get("secret").getAsString().equals(req.param("secret"))) {
                return wxError(40125, "invalid appsecret");
            }
            JsonObject code = s.find("wechatCodes", "code", req.param("code", ""));
            if (code == null || !"authorization_code".equals(req.param("grant_type"))) return wxError(40029, "invalid code");
            // Codes are single-use as on WeChat's server, but here they never lapse, while
            // WeChat's expire after five minutes unused.
            s.remove("wechatCodes", "code", code.get("code").getAsString());
            // This answer lacks the refresh_token and scope fields that WeChat returns.
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString());
            token.addProperty("expires_in", 7200);
            token.add("openid", code.get("openid"));
            s.list("wechatTokens").add(token);
            return token;
        });
        s.on("GET", "api.weixin.qq.com", "/sns/userinfo", req -> {
            // A token's age is never checked here, although WeChat rejects tokens once expires_in
            // seconds have passed.
            JsonObject token = s.find("wechatTokens", "access_token", req.param("access_token", ""));
            if (token == null || !token.get("openid").getAsString().equals(req.param("openid"))) {
                return wxError(40001, "invalid credential");
            }
            return s.find("wechatUsers", "openid", req.param("openid"));
        });

        // The app's WeChat login: a teacher whose WeChat is bound and who has a phone gets a token;
        // otherwise the phone must be bound first (hasMobile "0").
        s.on("POST", "api.example", "/wechat/login", req -> {
            JsonObject info = JsonParser.parseString(req.param("wechatInfo", "{}")).getAsJsonObject();
            String unionId = info.has("unionid") && !info.get("unionid").isJsonNull() ? info.get("unionid").getAsString() : "";
            if (unionId.isEmpty()) return StubServer.fail(400, "微信授权失败");
            JsonObject t = s.find("teachers", "unionId", unionId);
            JsonObject data = new JsonObject();
            if (t == null || t.get("mobile").getAsString().isEmpty()) {
                data.addProperty("hasMobile", "0");
            } else {
                data.addProperty("hasMobile", "1");
                data.addProperty("jwt", s.issueToken(t.get("uid").getAsString(), "2"));
            }
            return StubServer.ok(data);
        });

        // Phone binding: an SMS code for the phone, then the code binds the WeChat to the teacher
        // with that phone.
        s.on("POST", "api.booksite.example", "/sms/wechat", req -> {
            String mobile = req.param("mobile", "");
            if (!mobile.matches("\\d{11}")) return StubServer.fail(400, "手机号格式不合法");
            s.remove("smsCodes", "mobile", mobile);
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("code", String.format("%04d", new Random().nextInt(10000)));
            s.list("smsCodes").add(sms);
            return StubServer.ok(new JsonObject());
        });
        s.on("POST", "api.booksite.example", "/wechat/bind", req -> {
            String mobile = req.param("mobile", "");
            JsonObject sms = s.find("smsCodes", "mobile", mobile);
            if (sms == null || !sms.get("code").getAsString().equals(req.param("code"))) return StubServer.fail(400, "验证码错误");
            JsonObject t = s.find("teachers", "mobile", mobile);
            if (t == null) return StubServer.fail(404, "该手机号未注册");
            s.remove("smsCodes", "mobile", mobile);
            t.addProperty("unionId", req.param("unionId", ""));
            JsonObject data = new JsonObject();
            data.addProperty("jwt", s.issueToken(t.get("uid").getAsString(), "2"));
            data.addProperty("hasMobile", "1");
            return StubServer.ok(data);
        });

        // The student password login (login id and password).
        s.on("POST", "api.school.example", "/student/pwd/login", req -> {
            JsonObject st = s.find("students", "loginId", req.param("login_id", ""));
            if (st == null || !st.get("password").getAsString().equals(req.param("pwd"))) return StubServer.fail(401, "账号或密码错误");
            JsonObject data = new JsonObject();
            data.addProperty("jwt", s.issueToken(st.get("sid").getAsString(), "1"));
            return StubServer.ok(data);
        });

        // The teacher home's start: the popup info, the shelf levels and the teacher's classes.
        s.on("GET", "teacher-api.example", "/init", req -> {
            JsonObject t = s.find("teachers", "uid", req.uid());
            if (t == null) return StubServer.fail(404, "教师不存在");
            JsonArray grade = new JsonArray();
            for (JsonElement id : t.getAsJsonArray("gradeIds")) {
                JsonObject g = s.find("grades", "gradeId", id.getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("id", g.get("gradeId").getAsInt());
                o.addProperty("name", g.get("gradeName").getAsString() + g.get("className").getAsString());
                grade.add(o);
            }
            JsonObject thrCom = new JsonObject();
            thrCom.add("levels", s.list("levels"));
            thrCom.add("grade", grade);
            JsonObject data = new JsonObject();
            data.add("popUp", s.store.get("popUp"));
            data.add("thrCom", thrCom);
            return StubServer.ok(data);
        });
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }
}
