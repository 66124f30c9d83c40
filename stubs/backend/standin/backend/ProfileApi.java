package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static standin.backend.SchoolServer.result;

/**
 * The parent's own profile: reading it (with membership), the edit page's update (sex 1 man / 0 woman, avatar
 * relative to /files/) and the name, job and birth month the growth-coin sign-in asks for.
 */
class ProfileApi {
    static void register(SchoolServer server) {
        // Bean UserInfoBean. A parent is a member (isVip) while a child has a current purchase of
        // a member module.
        server.route("schoolEcology_c/android/parent/getParentDetail", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            boolean vip = false;
            for (JsonElement e : server.store.list("modules")) {
                JsonObject m = e.getAsJsonObject();
                for (JsonObject c : ChildApi.children(server, parent)) {
                    vip |= m.has("is_vip") && m.get("is_vip").getAsInt() == 1 && bought(server, c, m.get("goods_uuid"));
                }
            }
            JsonObject info = new JsonObject();
            info.add("id", parent.get("userId"));
            info.add("mobile", parent.get("account"));
            info.addProperty("sex", parent.has("sex") ? parent.get("sex").getAsInt() : -1);
            for (String key : new String[]{"name", "birthday", "job", "qualifications", "sign", "avatarUrl"}) {
                info.addProperty(key, parent.has(key) ? parent.get(key).getAsString() : "");
            }
            info.addProperty("isVip", vip ? 1 : 0);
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

    /**
     * Whether the child has a purchase of the goods that lasts until today or later.
     */
    private static boolean bought(SchoolServer server, JsonObject child, JsonElement goods) {
        for (JsonElement e : server.store.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("studentUuid").equals(child.get("studentUuid")) && p.get("goods_uuid").equals(goods)
                    && !LocalDate.parse(p.get("endDate").getAsString()).isBefore(LocalDate.now())) {
                return true;
            }
        }
        return false;
    }
}
