package standin.backend;

import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * The parent's own profile: reading it, the edit page's update (sex 1 man / 0 woman, avatar
 * relative to /files/) and the name, job and birth month the growth-coin sign-in asks for.
 */
class ProfileApi {
    static void register(SchoolServer server) {
        // Also written by the mine tab's issue; same shape (bean UserInfoBean).
        server.route("schoolEcology_c/android/parent/getParentDetail", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject info = new JsonObject();
            info.add("id", parent.get("userId"));
            info.add("mobile", parent.get("account"));
            info.addProperty("sex", parent.has("sex") ? parent.get("sex").getAsInt() : -1);
            for (String key : new String[]{"name", "birthday", "job", "qualifications", "sign", "avatarUrl"}) {
                info.addProperty(key, parent.has(key) ? parent.get(key).getAsString() : "");
            }
            info.addProperty("isVip", 0);
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("patriarchInfo", info);
            return o;
        });
        server.route("schoolEcology_c/android/parent/update", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (r.get("name").trim().isEmpty() || !r.get("sex").matches("[01]")) {
                return result(false, "请填写姓名和性别");
            }
            parent.addProperty("sex", Integer.parseInt(r.get("sex")));
            // The app sends the avatar as the file address it shows: keep it relative.
            parent.addProperty("avatarUrl", r.get("avatarUrl").replace(server.store.fileUrl(), "").replaceFirst("^/+", ""));
            for (String key : new String[]{"name", "birthday", "qualifications", "job"}) {
                parent.addProperty(key, r.get(key).trim());
            }
            return result(true, "修改成功");
        });
        server.route("schoolEcology_c/android/parent/modifyParentSign", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (r.get("name").trim().isEmpty() || r.get("job").trim().isEmpty() || !r.get("birthday").matches("\\d{4}-\\d{2}")) {
                return result(false, "请填写姓名、职业和出生年月");
            }
            for (String key : new String[]{"name", "birthday", "job"}) {
                parent.addProperty(key, r.get(key).trim());
            }
            return result(true, "保存成功");
        });
    }
}
