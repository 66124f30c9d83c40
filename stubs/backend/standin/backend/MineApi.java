package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * The "mine" tab: the parent's profile, points and number of orders.
 */
class MineApi {
    static void register(SchoolServer server) {
        // A parent is a member (isVip) while a child has a current purchase of a member module.
        server.route("schoolEcology_c/android/parent/getParentDetail", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            boolean vip = false;
            for (JsonElement e : server.store.list("modules")) {
                JsonObject m = e.getAsJsonObject();
                for (JsonObject c : SchoolTabApi.children(server, parent)) {
                    vip |= m.has("is_vip") && m.get("is_vip").getAsInt() == 1 && SchoolTabApi.bought(server, c, m.get("goods_uuid"));
                }
            }
            JsonObject info = new JsonObject();
            info.add("id", parent.get("userId"));
            info.add("mobile", parent.get("account"));
            for (String key : new String[]{"name", "birthday", "job", "avatarUrl"}) {
                info.add(key, parent.get(key));
            }
            info.addProperty("sex", parent.has("sex") ? parent.get("sex").getAsInt() : 0);
            info.addProperty("qualifications", parent.has("qualifications") ? parent.get("qualifications").getAsString() : "");
            info.addProperty("sign", parent.has("sign") ? parent.get("sign").getAsString() : "");
            info.addProperty("isVip", vip ? 1 : 0);
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("patriarchInfo", info);
            return o;
        });
        server.route("schoolEcology_c/android/shopping/getIntegralsValue", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null || !parent.get("userId").getAsString().equals(r.get("userId"))) {
                return result(false, "登录已过期");
            }
            int value = 0;
            for (JsonElement e : server.store.list("points")) {
                if (e.getAsJsonObject().get("userId").equals(parent.get("userId"))) {
                    value = e.getAsJsonObject().get("integralsValue").getAsInt();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("integralsValue", value);
            data.addProperty("userType", 2);
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // The parent's orders are the services bought for their children.
        server.route("schoolEcology_c/api/order/orderCount", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            int count = 0;
            for (JsonElement e : server.store.list("purchases")) {
                for (JsonObject c : SchoolTabApi.children(server, parent)) {
                    count += e.getAsJsonObject().get("studentUuid").equals(c.get("studentUuid")) ? 1 : 0;
                }
            }
            JsonObject o = result(true, "");
            o.addProperty("data", String.valueOf(count));
            return o;
        });
    }
}
