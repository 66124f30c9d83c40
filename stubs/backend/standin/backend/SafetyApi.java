package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * The safety file / daily report (安全档案, 每日一报): a child's reports with the teachers they went
 * to and whether each has read it, the report types and validity periods to choose from, and
 * publishing and deleting a report.
 */
class SafetyApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/safety/SafetyArchivesList", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : server.store.list("safetyReports")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("studentUuid").getAsString().equals(r.get("studentUuid")) && Pupils.child(server, parent, r.get("studentUuid")) != null) {
                    all.add(bean(server, s));
                }
            }
            all.sort(Comparator.comparing((JsonObject s) -> s.get("upTime").getAsString()).reversed());
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", Pupils.page(all, r));
            return o;
        });
        server.route("schoolEcology_c/android/safety/getKeyValue", r -> types(server, r, "safetyTypes"));
        server.route("schoolEcology_c/android/safety/getExpDaysKeyValue", r -> types(server, r, "safetyExpDays"));
        server.route("schoolEcology_c/android/safety/saveSafetyReport", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = Pupils.child(server, parent, r.get("studentUuid"));
            if (child == null) {
                return result(false, "学生信息有误");
            }
            if (r.get("upContext").trim().isEmpty() && r.get("imgUrl").isEmpty()) {
                return result(false, "内容不能为空");
            }
            JsonObject type = find(server.store.list("safetyTypes"), "id", r.get("upType"));
            if (type == null) {
                return result(false, "请选择上报类型");
            }
            if (find(server.store.list("safetyExpDays"), "keyId", r.get("expDays")) == null) {
                return result(false, "请您选择有效期");
            }
            if (r.get("receiverId").isEmpty()) {
                return result(false, "请您指定谁可以查看");
            }
            JsonArray receivers = new JsonArray();
            for (String id : r.get("receiverId").split(",")) {
                if (Pupils.teacher(server, child, id) == null) {
                    return result(false, "接收老师不是孩子的老师");
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("receiverId", id);
                rec.addProperty("isread", 0);
                receivers.add(rec);
            }
            JsonArray list = server.store.list("safetyReports");
            JsonObject s = new JsonObject();
            s.addProperty("id", Pupils.nextId(list));
            s.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            s.add("studentUuid", child.get("studentUuid"));
            s.add("classId", child.get("classId"));
            s.add("unitId", server.store.seed.getAsJsonObject("school").get("unitId"));
            s.add("createUuid", parent.get("userId"));
            s.addProperty("title", r.get("title"));
            s.add("upType", type.get("id"));
            s.addProperty("upContext", r.get("upContext"));
            s.addProperty("imgUrl", r.get("imgUrl"));
            s.addProperty("expDays", r.get("expDays"));
            s.addProperty("upTime", Pupils.now());
            s.add("receivers", receivers);
            list.add(s);
            return result(true, "发布成功");
        });
        server.route("schoolEcology_c/android/safety/deleteReport", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject s = find(server.store.list("safetyReports"), "uuid", r.get("uuid"));
            if (s == null || Pupils.child(server, parent, s.get("studentUuid").getAsString()) == null) {
                return result(false, "记录不存在");
            }
            server.store.list("safetyReports").remove(s);
            return result(true, "删除成功");
        });
    }

    /**
     * A signed-in parent's key-value list: report types (safety/ and nearby/getKeyValue: id, keyname
     * and an icon path in remarks), expiry days, board tags.
     */
    static JsonObject types(SchoolServer server, SchoolServer.Request r, String key) {
        if (Pupils.parent(server, r) == null) {
            return result(false, "登录已过期");
        }
        JsonObject o = result(true, "");
        o.addProperty("BASE_FILE_URL", server.store.fileUrl());
        o.add("data", server.store.list(key));
        return o;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A report as the app's SafeFileBean reads it, its receivers named in repList.
     */
    private static JsonObject bean(SchoolServer server, JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("receivers");
        JsonObject type = find(server.store.list("safetyTypes"), "id", s.get("upType").getAsString());
        o.add("keyname", type == null ? null : type.get("keyname"));
        JsonArray repList = new JsonArray();
        int i = 0;
        for (JsonElement e : s.getAsJsonArray("receivers")) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            rec.addProperty("id", ++i);
            rec.add("archivesId", s.get("uuid"));
            rec.add("createtime", s.get("upTime"));
            rec.add("unitId", s.get("unitId"));
            for (String key : new String[]{"teachers", "subjectTeachers"}) {
                JsonObject t = find(server.store.list(key), "userId", rec.get("receiverId").getAsString());
                if (t != null) {
                    rec.add("name", t.get("name"));
                }
            }
            repList.add(rec);
        }
        o.add("repList", repList);
        return o;
    }
}
