package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.UUID;

import static standin.backend.SafetyApi.find;
import static standin.backend.SchoolServer.result;

/**
 * What the app's web pages reach natively: the XiaoE course shop's login (a shop user per parent,
 * a fresh shop token each login) and the sign-in make-up cards a shared page earns.
 */
class WebShopApi {
    static void register(SchoolServer server) {
        // Bean LoginEntity: {result, data: {code, data: {token_key, token_value}}}.
        server.route("schoolEcology_c/android/xiaoe/login", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject user = find(server.store.list("xiaoeUsers"), "userId", parent.get("userId").getAsString());
            if (user == null) {
                user = new JsonObject();
                user.add("userId", parent.get("userId"));
                user.addProperty("xeUserId", "u_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                server.store.list("xiaoeUsers").add(user);
            }
            user.addProperty("userName", r.get("userName"));
            user.addProperty("userImg", r.get("userImg"));
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject token = new JsonObject();
            token.addProperty("token_key", "xe_token_" + user.get("xeUserId").getAsString());
            token.add("token_value", user.get("token"));
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            data.addProperty("msg", "success");
            data.add("data", token);
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // Bean VirtualCardBean: {success, errorMessage}; only the session's own user gets cards.
        server.route("schoolEcology_c/android/shopping/getSignCard", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            String error = parent == null ? "登录已过期"
                    : !parent.get("userId").getAsString().equals(r.get("uid")) ? "用户信息有误"
                    : !r.get("action").equals("add") || !r.get("amount").matches("[1-9]\\d{0,2}") ? "参数有误" : null;
            JsonObject o = new JsonObject();
            o.addProperty("success", error == null);
            o.addProperty("errorMessage", error == null ? "" : error);
            if (error == null) {
                JsonObject card = new JsonObject();
                card.add("userId", parent.get("userId"));
                card.addProperty("amount", Integer.parseInt(r.get("amount")));
                card.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                server.store.list("signCards").add(card);
                int total = 0;
                for (JsonElement e : server.store.list("signCards")) {
                    total += e.getAsJsonObject().get("userId").equals(parent.get("userId")) ? e.getAsJsonObject().get("amount").getAsInt() : 0;
                }
                o.addProperty("cardCount", total);
            }
            return o;
        });
    }
}
