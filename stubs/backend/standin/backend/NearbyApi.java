package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.backend.SchoolServer.result;

/**
 * School-surroundings reports (校园周边): the parent's own reports and their state, deleting one,
 * the hazard types, the area's districts and streets level by level, and a new report.
 */
class NearbyApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/nearby/getSchoolNearaylist", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : server.store.list("nearbyReports")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("userId").equals(parent.get("userId")) && n.get("studentUuid").getAsString().equals(r.get("studentUuid"))) {
                    all.add(n);
                }
            }
            all.sort(Comparator.comparing((JsonObject n) -> n.get("createTime").getAsString()).reversed());
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", Pupils.page(all, r));
            return o;
        });
        server.route("schoolEcology_c/android/nearby/deleteInfo", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject n = SafetyApi.find(server.store.list("nearbyReports"), "id", r.get("id"));
            if (n == null || !n.get("userId").equals(parent.get("userId"))) {
                return result(false, "记录不存在");
            }
            server.store.list("nearbyReports").remove(n);
            return result(true, "删除成功");
        });
        server.route("schoolEcology_c/android/nearby/getKeyValue", r -> SafetyApi.types(server, r, "nearbyTypes"));
        // Without pid the top level; a street has no children, which tells the app it is the end.
        server.route("schoolEcology_c/android/nearby/getAreaStreets", r -> {
            if (Pupils.parent(server, r) == null) {
                return result(false, "登录已过期");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("areaStreets")) {
                if (e.getAsJsonObject().get("parentid").getAsString().equals(r.get("pid"))) {
                    data.add(e);
                }
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/nearby/upReport", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (Pupils.child(server, parent, r.get("studentUuid")) == null) {
                return result(false, "学生信息有误");
            }
            if (r.get("context").trim().isEmpty() && r.get("imgUrl").isEmpty()) {
                return result(false, "内容不能为空");
            }
            JsonObject street = SafetyApi.find(server.store.list("areaStreets"), "id", r.get("streetId"));
            if (street == null || !street.get("orginternalcode").getAsString().equals(r.get("orgCode"))) {
                return result(false, "区域街道不能为空");
            }
            JsonArray list = server.store.list("nearbyReports");
            JsonObject n = new JsonObject();
            n.addProperty("id", String.valueOf(Pupils.nextId(list)));
            n.add("userId", parent.get("userId"));
            for (String key : new String[]{"studentUuid", "context", "imgUrl", "upType", "streetId", "orgCode", "location", "latitude", "longitude", "sourcePeople"}) {
                n.addProperty(key, r.get(key));
            }
            n.addProperty("status", 0);
            n.addProperty("createTime", Pupils.now());
            list.add(n);
            return result(true, "上报成功");
        });
    }
}
