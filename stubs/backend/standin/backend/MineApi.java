package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * The "mine" tab: the parent's points and number of orders (the profile is ProfileApi's).
 */
class MineApi {
    static void register(SchoolServer server) {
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
                for (JsonObject c : ChildApi.children(server, parent)) {
                    count += e.getAsJsonObject().get("studentUuid").equals(c.get("studentUuid")) ? 1 : 0;
                }
            }
            JsonObject o = result(true, "");
            o.addProperty("data", String.valueOf(count));
            return o;
        });
    }
}
