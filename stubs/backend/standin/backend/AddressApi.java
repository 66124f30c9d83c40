package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * The parent's delivery addresses ("addresses", one default among them) and the freight a shipped
 * order pays.
 */
class AddressApi {
    static final String BOOK = "schoolEcology_c/android/addrbook/";

    static void register(SchoolServer server) {
        server.route(BOOK + "getListByUser", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("addresses")) {
                if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.remove("parentId");
                    data.add(a);
                }
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route(BOOK + "insert", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            int id = 0;
            boolean first = true;
            for (JsonElement e : server.store.list("addresses")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                first &= !e.getAsJsonObject().get("parentId").equals(parent.get("userId"));
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", id + 1);
            a.add("parentId", parent.get("userId"));
            String refused = fill(server, parent, a, r, first);
            if (refused != null) {
                return result(false, refused);
            }
            server.store.list("addresses").add(a);
            return result(true, "添加成功");
        });
        server.route(BOOK + "update", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject a = address(server, parent, r.get("id"));
            if (a == null) {
                return result(false, parent == null ? "登录已过期" : "地址不存在");
            }
            JsonObject changed = a.deepCopy();
            String refused = fill(server, parent, changed, r, false);
            if (refused != null) {
                return result(false, refused);
            }
            changed.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
            return result(true, "修改成功");
        });
        // The default goes to the first address left when it is deleted.
        server.route(BOOK + "delete", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject a = address(server, parent, r.get("id"));
            if (a == null) {
                return result(false, parent == null ? "登录已过期" : "地址不存在");
            }
            server.store.list("addresses").remove(a);
            for (JsonElement e : server.store.list("addresses")) {
                if (a.get("isDefault").getAsBoolean() && e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                    makeDefault(server, parent, e.getAsJsonObject());
                    break;
                }
            }
            return result(true, "删除成功");
        });
        server.route(BOOK + "makeDefault", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject a = address(server, parent, r.get("id"));
            if (a == null) {
                return result(false, parent == null ? "登录已过期" : "地址不存在");
            }
            makeDefault(server, parent, a);
            return result(true, "设置成功");
        });
        server.route(BOOK + "getFreight", r -> {
            if (server.store.parentByToken(r.get("token")) == null) {
                return result(false, "登录已过期");
            }
            JsonObject o = result(true, "");
            o.add("freight", server.store.seed.get("freight"));
            return o;
        });
    }

    /**
     * Checks and takes the fields insert and update send alike; why they are refused, or null.
     */
    private static String fill(SchoolServer server, JsonObject parent, JsonObject a, SchoolServer.Request r, boolean first) {
        if (r.get("fullName").trim().isEmpty()) {
            return "收货人姓名不能为空";
        }
        if (!r.get("phoneNum").matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        if (r.get("province").isEmpty() || r.get("city").isEmpty() || r.get("fullAddr").trim().isEmpty()) {
            return "请填写完整的收货地址";
        }
        for (String key : new String[]{"fullName", "phoneNum", "province", "city", "area", "fullAddr", "zipCode", "addrTag"}) {
            a.addProperty(key, r.get(key).trim());
        }
        a.addProperty("isDefault", first || r.get("isDefault").equals("1"));
        if (a.get("isDefault").getAsBoolean()) {
            makeDefault(server, parent, a);
        }
        return null;
    }

    private static void makeDefault(SchoolServer server, JsonObject parent, JsonObject chosen) {
        for (JsonElement e : server.store.list("addresses")) {
            if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                e.getAsJsonObject().addProperty("isDefault", false);
            }
        }
        chosen.addProperty("isDefault", true);
    }

    /**
     * The parent's address with this id, or null.
     */
    static JsonObject address(SchoolServer server, JsonObject parent, String id) {
        for (JsonElement e : server.store.list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (parent != null && a.get("id").getAsString().equals(id) && a.get("parentId").equals(parent.get("userId"))) {
                return a;
            }
        }
        return null;
    }
}
