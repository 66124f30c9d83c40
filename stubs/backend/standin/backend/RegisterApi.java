package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.backend.SchoolServer.result;

/**
 * Accounts by SMS code: the area directory (which area's server holds an account, switching it),
 * codes sent by SMS, registering, resetting a forgotten password and changing it with a code.
 * Areas are the seed "area" on this server's own host and the "otherAreas", each a host name on
 * this server's port (so every area reaches this same server). A parent's area is its "area" name,
 * the first area if unset. An issued code is kept under "smsCodes" by phone (one at a time, with
 * its type: 1 register, 2 reset, 6 change) and is used up by the request it allows.
 */
class RegisterApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(SchoolServer server) {
        server.route("schoolhosts/android/host/getHostList", r -> {
            JsonObject o = result(true, "");
            o.add("data", areas(server));
            return o;
        });
        server.route("schoolhosts/android/host/getDomainByUserAccount", r -> {
            JsonObject parent = server.store.parentByAccount(r.get("phone"));
            JsonArray data = new JsonArray();
            if (parent != null) {
                data.add(areaOf(server, parent));
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route("schoolhosts/android/host/changeService", r -> {
            JsonObject parent = server.store.parentByAccount(r.get("phone"));
            if (parent == null) {
                return result(false, "该账号未注册");
            }
            for (JsonElement e : areas(server)) {
                if (e.getAsJsonObject().get("host").getAsString().equals(r.get("to"))) {
                    parent.add("area", e.getAsJsonObject().get("name"));
                    return result(true, "切换成功");
                }
            }
            return result(false, "区域不存在");
        });
        server.route("schoolEcology_c/android/login/sendYzmMsg", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return result(false, "手机号格式不正确");
            }
            boolean exists = server.store.parentByAccount(mobile) != null;
            if ("1".equals(r.get("type")) && exists) {
                return result(false, "该手机号已注册");
            }
            if (!"1".equals(r.get("type")) && !exists) {
                return result(false, "该手机号未注册");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("type", r.get("type"));
            sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            server.store.seed.getAsJsonObject("smsCodes").add(mobile, sent);
            return result(true, "验证码已发送");
        });
        server.route("schoolEcology_c/android/login/doAddSchoolUser", r -> {
            String mobile = r.get("mobile");
            if (server.store.parentByAccount(mobile) != null) {
                return result(false, "该手机号已注册");
            }
            if (Store.isWeak(r.get("password"))) {
                return result(false, "密码强度不够");
            }
            if (!useCode(server, mobile, "1", r.get("applyYzm"))) {
                return result(false, "验证码错误");
            }
            JsonObject parent = new JsonObject();
            int n = server.store.list("parents").size() + 1;
            while (byUserId(server, "p" + String.format("%02d", n)) != null) {
                n++;
            }
            parent.addProperty("userId", "p" + String.format("%02d", n));
            parent.addProperty("account", mobile);
            parent.addProperty("password", r.get("password"));
            for (String key : new String[]{"name", "birthday", "job", "avatarUrl"}) {
                parent.addProperty(key, "");
            }
            server.store.list("parents").add(parent);
            return result(true, "注册成功");
        });
        server.route("schoolEcology_c/android/parent/resetModifyPwd", r -> {
            JsonObject parent = server.store.parentByAccount(r.get("mobile"));
            if (parent == null) {
                return result(false, "该手机号未注册");
            }
            if (Store.isWeak(r.get("newPassword"))) {
                return result(false, "密码强度不够");
            }
            if (!useCode(server, r.get("mobile"), "2", r.get("applyYzm"))) {
                return result(false, "验证码错误");
            }
            parent.addProperty("password", r.get("newPassword"));
            return result(true, "密码重置成功");
        });
        server.route("schoolEcology_c/android/parent/doModifyPwd", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (!parent.get("account").getAsString().equals(r.get("mobile"))) {
                return result(false, "手机号与当前账号不符");
            }
            if (!r.get("newPassword1").equals(r.get("newPassword2"))) {
                return result(false, "两次输入密码不一致");
            }
            if (Store.isWeak(r.get("newPassword1"))) {
                return result(false, "密码强度不够");
            }
            if (!useCode(server, r.get("mobile"), "6", r.get("applyYzm"))) {
                return result(false, "验证码错误");
            }
            parent.addProperty("password", r.get("newPassword1"));
            return result(true, "修改成功");
        });
    }

    /**
     * Every area as the app's RegisterAreaBean.DataBean reads it: name, protocol, host[:port].
     */
    static JsonArray areas(SchoolServer server) {
        String origin = server.store.origin;
        String home = origin.substring(origin.indexOf("//") + 2, origin.length() - 1);
        JsonArray list = new JsonArray();
        list.add(area(server.store.seed.getAsJsonObject("area").get("name").getAsString(), home));
        for (JsonElement e : server.store.list("otherAreas")) {
            JsonObject other = e.getAsJsonObject();
            list.add(area(other.get("name").getAsString(), other.get("host").getAsString() + home.substring(home.lastIndexOf(':'))));
        }
        return list;
    }

    static JsonObject areaOf(SchoolServer server, JsonObject parent) {
        JsonArray all = areas(server);
        for (JsonElement e : all) {
            if (parent.has("area") && e.getAsJsonObject().get("name").equals(parent.get("area"))) {
                return e.getAsJsonObject();
            }
        }
        return all.get(0).getAsJsonObject();
    }

    private static JsonObject area(String name, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("protocol", "http");
        o.addProperty("host", host);
        return o;
    }

    /**
     * Whether the code is the one last sent to the phone for this type; a right code is used up.
     */
    private static boolean useCode(SchoolServer server, String mobile, String type, String code) {
        JsonObject codes = server.store.seed.getAsJsonObject("smsCodes");
        JsonObject sent = codes.getAsJsonObject(mobile);
        if (sent == null || !sent.get("type").getAsString().equals(type) || !sent.get("code").getAsString().equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private static JsonObject byUserId(SchoolServer server, String userId) {
        for (JsonElement e : server.store.list("parents")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
