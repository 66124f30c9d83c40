package standin.backend;

import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * Accounts: host lookup, login, session check and password change.
 */
class AccountApi {
    static void register(SchoolServer server) {
        server.route("schoolhosts/android/host/getHostByPhone", r -> {
            if (server.store.parentByAccount(r.get("phone")) == null) {
                return result(false, "该账号未注册");
            }
            JsonObject o = result(true, "");
            String origin = server.store.origin;
            o.addProperty("hosts", origin.substring(origin.indexOf("//") + 2, origin.length() - 1));
            o.addProperty("protocol", "http");
            o.addProperty("name", server.store.seed.getAsJsonObject("area").get("name").getAsString());
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            return o;
        });
        server.route("schoolEcology_c/android/login/checkLogin", r -> {
            JsonObject parent = server.store.parentByAccount(r.get("username"));
            if (parent == null || !parent.get("password").getAsString().equals(r.get("password"))) {
                return result(false, "账号或密码错误");
            }
            JsonObject o = result(true, "登录成功");
            o.addProperty("token", server.store.openSession(parent));
            o.addProperty("userId", parent.get("userId").getAsString());
            o.addProperty("isWeakPwd", Store.isWeak(parent.get("password").getAsString()) ? 1 : 0);
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            JsonObject info = new JsonObject();
            for (String key : new String[]{"name", "birthday", "job", "avatarUrl"}) {
                info.add(key, parent.get(key));
            }
            o.add("patriarchInfo", info);
            return o;
        });
        server.route("schoolEcology_c/android/login/checkToken", r -> {
            boolean valid = server.store.parentByToken(r.get("token")) != null;
            JsonObject o = new JsonObject();
            o.addProperty("code", valid ? 100 : 101);
            o.addProperty("msg", valid ? "" : "登录已过期");
            return o;
        });
        server.route("schoolEcology_c/android/parent/doModifyPwdNoYzm", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (!r.get("newPassword1").equals(r.get("newPassword2"))) {
                return result(false, "两次输入密码不一致");
            }
            if (Store.isWeak(r.get("newPassword1"))) {
                return result(false, "密码强度不够");
            }
            parent.addProperty("password", r.get("newPassword1"));
            return result(true, "修改成功");
        });
    }
}
