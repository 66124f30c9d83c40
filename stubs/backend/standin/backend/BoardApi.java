package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.backend.SchoolServer.result;

/**
 * The parents' message board (leaveWords): a child's messages to their teachers, newest first,
 * with an optional voice clip; writing, editing and deleting them, the day check and the tags a
 * parent can insert; and the child's teachers to choose from (safety/getTeachersByStu).
 */
class BoardApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/leaveWords/getList", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject w : words(server, parent)) {
                if (w.get("studentId").getAsString().equals(r.get("studentId"))) {
                    all.add(w);
                }
            }
            all.sort(Comparator.comparing((JsonObject w) -> w.get("createtime").getAsString()).reversed());
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", Pupils.page(all, r));
            return o;
        });
        server.route("schoolEcology_c/android/leaveWords/getLeaveWordsByDay", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            for (JsonObject w : words(server, parent)) {
                if (w.get("studentId").getAsString().equals(r.get("studentId")) && w.get("theDay").getAsString().equals(r.get("theDay"))) {
                    return result(true, "今天已留言");
                }
            }
            return result(false, "今天还没有留言");
        });
        server.route("schoolEcology_c/android/leaveWords/getLeaveWordsTag", r -> SafetyApi.types(server, r, "leaveWordTags"));
        server.route("schoolEcology_c/android/safety/getTeachersByStu", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = Pupils.child(server, parent, r.get("studentUuid"));
            if (child == null) {
                return result(false, "学生信息有误");
            }
            JsonObject o = result(true, "");
            o.add("data", Pupils.teachers(server, child));
            return o;
        });
        server.route("schoolEcology_c/android/leaveWords/saveLeaveWords", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = Pupils.child(server, parent, r.get("studentId"));
            if (child == null) {
                return result(false, "学生信息有误");
            }
            if (r.get("content").trim().isEmpty()) {
                return result(false, "请您输入留言内容");
            }
            if (r.get("receiverId").trim().isEmpty()) {
                return result(false, "请您选择谁可以查看");
            }
            for (String id : r.get("receiverId").split(",")) {
                if (Pupils.teacher(server, child, id) == null) {
                    return result(false, "接收老师不是孩子的老师");
                }
            }
            JsonArray list = server.store.list("leaveWords");
            JsonObject w = new JsonObject();
            w.addProperty("id", String.valueOf(Pupils.nextId(list)));
            w.add("studentId", child.get("studentUuid"));
            w.add("studentName", child.get("studentName"));
            w.add("classId", child.get("classId"));
            w.addProperty("className", Pupils.className(server, child.get("classId").getAsString()));
            w.add("unitId", server.store.seed.getAsJsonObject("school").get("unitId"));
            w.add("unitName", server.store.seed.getAsJsonObject("school").get("unitName"));
            w.add("parentId", parent.get("userId"));
            w.add("parentName", parent.get("name"));
            w.addProperty("theDay", r.get("theDay"));
            w.addProperty("content", r.get("content"));
            w.addProperty("receiverId", r.get("receiverId").replace(" ", ""));
            w.addProperty("fileUrl", r.get("fileUrl"));
            w.addProperty("audioTime", r.get("audioTime"));
            w.addProperty("createtime", Pupils.now());
            list.add(w);
            return result(true, "留言成功");
        });
        server.route("schoolEcology_c/android/leaveWords/updateLeaveWords", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject w = word(server, parent, r.get("id"));
            if (w == null) {
                return result(false, "留言不存在");
            }
            if (r.get("content").trim().isEmpty()) {
                return result(false, "请您输入留言内容");
            }
            w.addProperty("content", r.get("content"));
            return result(true, "修改成功");
        });
        server.route("schoolEcology_c/android/leaveWords/deleteWords", r -> {
            JsonObject parent = Pupils.parent(server, r);
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject w = word(server, parent, r.get("id"));
            if (w == null) {
                return result(false, "留言不存在");
            }
            server.store.list("leaveWords").remove(w);
            return result(true, "删除成功");
        });
    }

    private static List<JsonObject> words(SchoolServer server, JsonObject parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list("leaveWords")) {
            if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject word(SchoolServer server, JsonObject parent, String id) {
        for (JsonObject w : words(server, parent)) {
            if (w.get("id").getAsString().equals(id)) {
                return w;
            }
        }
        return null;
    }
}
