package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.backend.SchoolServer.result;

/**
 * The parent's children: their cards (class, school, teacher, wristband), each child's hobbies
 * and whether the child's school offers the paid services.
 */
class SchoolTabApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/parent/getCardDetailListByParentId", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonArray cards = new JsonArray();
            for (JsonObject c : children(server, parent)) {
                cards.add(card(server, c));
            }
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("cardList", cards);
            return o;
        });
        // The catalogue of hobbies, each marked selected ("1") when chosen for the child.
        server.route("schoolEcology_c/android/student/queryHobit", r -> {
            JsonObject child = own(server, r.get("token"), r.get("studentUuid"));
            if (child == null) {
                return result(false, "未找到该学生");
            }
            List<String> chosen = new ArrayList<>();
            for (JsonElement e : server.store.list("hobbyChoices")) {
                if (e.getAsJsonObject().get("studentUuid").equals(child.get("studentUuid"))) {
                    chosen.addAll(Arrays.asList(e.getAsJsonObject().get("propIds").getAsString().split(",")));
                }
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("hobbies")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("selected", chosen.contains(h.get("code").getAsString()) ? "1" : "0");
                data.add(h);
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // data is 1 when the child's school offers the paid services, else 0 (also without a child).
        server.route("schoolEcology_c/api/order/getSchoolIsPayService", r -> {
            if (server.store.parentByToken(r.get("token")) == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = own(server, r.get("token"), r.get("stuUuid"));
            boolean open = false;
            for (JsonElement e : server.store.list("payServiceUnits")) {
                open |= child != null && e.getAsString().equals(unitId(server));
            }
            JsonObject o = result(true, "");
            o.addProperty("data", open ? 1 : 0);
            return o;
        });
    }

    /**
     * One child as the app's ChildList.CardListBean reads it.
     */
    static JsonObject card(SchoolServer server, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"studentUuid", "studentName", "birthday", "height", "weight", "classId"}) {
            o.add(key, c.get(key));
        }
        o.addProperty("sex", "1".equals(c.get("sex").getAsString()) ? "男" : "女");
        String cardId = c.has("cardId") ? c.get("cardId").getAsString() : "";
        o.addProperty("cardId", cardId.isEmpty() ? null : cardId);
        o.addProperty("hasDevice", cardId.isEmpty() ? 0 : 1);
        o.addProperty("img", c.has("img") && !c.get("img").getAsString().isEmpty() ? server.store.fileUrl() + c.get("img").getAsString() : null);
        o.addProperty("status", c.has("status") ? c.get("status").getAsInt() : 1);
        o.addProperty("unitId", unitId(server));
        o.add("unitName", server.store.seed.getAsJsonObject("school").get("unitName"));
        for (JsonElement e : server.store.list("classes")) {
            if (e.getAsJsonObject().get("classId").equals(c.get("classId"))) {
                o.add("className", e.getAsJsonObject().get("className"));
                o.addProperty("classSpaceImage", e.getAsJsonObject().has("spaceImage") ? e.getAsJsonObject().get("spaceImage").getAsString() : "");
            }
        }
        for (JsonElement e : server.store.list("teachers")) {
            if (e.getAsJsonObject().get("classId").equals(c.get("classId"))) {
                o.add("teacherName", e.getAsJsonObject().get("name"));
            }
        }
        return o;
    }

    static String unitId(SchoolServer server) {
        return server.store.seed.getAsJsonObject("school").get("unitId").getAsString();
    }

    static List<JsonObject> children(SchoolServer server, JsonObject parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list("children")) {
            if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * The child with this id if it is one of the token's parent's, else null.
     */
    static JsonObject own(SchoolServer server, String token, String studentUuid) {
        JsonObject parent = server.store.parentByToken(token);
        if (parent != null) {
            for (JsonObject c : children(server, parent)) {
                if (c.get("studentUuid").getAsString().equals(studentUuid)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Whether the child has a purchase of the goods that lasts until today or later.
     */
    static boolean bought(SchoolServer server, JsonObject child, JsonElement goods) {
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
