package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * Homework: the tasks the teachers set for a child's class, the read marks, and the replies to a
 * task (a parent may delete only their own).
 */
class HomeworkApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/task/getTaskList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = child(server, parent, r.get("studentId"));
            if (child == null) {
                return result(false, "未找到该学生");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : server.store.list("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("classId").equals(child.get("classId"))) {
                    JsonObject item = task.deepCopy();
                    item.add("senderName", teacher(server, task.get("senderId").getAsString()).get("name"));
                    all.add(item);
                }
            }
            all.sort(Comparator.comparing((JsonObject t) -> t.get("createtime").getAsString()).reversed());
            int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
            int page = r.get("pageNum").isEmpty() ? 1 : Integer.parseInt(r.get("pageNum"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                data.add(all.get(i));
            }
            JsonObject o = result(true, "");
            // Task pictures are named relative to reqPath, joined with "/".
            o.addProperty("reqPath", server.store.origin + "files");
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/task/getIsReadTask", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject child = parent == null ? null : child(server, parent, r.get("studentId"));
            JsonObject task = task(server, r.get("taskId"));
            if (child == null || task == null || !task.get("classId").equals(child.get("classId"))) {
                return result(false, "作业不存在");
            }
            for (JsonElement e : server.store.list("taskReads")) {
                if (e.getAsJsonObject().get("taskId").equals(task.get("uuid")) && e.getAsJsonObject().get("studentId").equals(child.get("studentUuid"))) {
                    return result(true, "");
                }
            }
            JsonObject read = new JsonObject();
            read.add("taskId", task.get("uuid"));
            read.add("studentId", child.get("studentUuid"));
            read.addProperty("readTime", now());
            server.store.list("taskReads").add(read);
            return result(true, "");
        });
        server.route("schoolEcology_c/android/task/getPatrReply", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject task = task(server, r.get("taskId"));
            if (parent == null || task == null || childInClass(server, parent, task) == null) {
                return result(false, "作业不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("taskReplies")) {
                if (e.getAsJsonObject().get("taskId").equals(task.get("uuid"))) {
                    data.add(e);
                }
            }
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/task/sendTaskReply", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject task = task(server, r.get("taskId"));
            JsonObject child = parent == null || task == null ? null : childInClass(server, parent, task);
            if (child == null) {
                return result(false, "作业不存在");
            }
            if (r.get("replyContent").trim().isEmpty()) {
                return result(false, "请输入回复内容");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            reply.add("taskId", task.get("uuid"));
            reply.add("replyUserId", parent.get("userId"));
            reply.add("realName", parent.get("name"));
            reply.add("studentName", child.get("studentName"));
            reply.addProperty("replyContent", r.get("replyContent"));
            reply.addProperty("replyTime", now());
            reply.addProperty("imgs", r.get("imgs"));
            reply.add("avatarUrl", parent.get("avatarUrl"));
            server.store.list("taskReplies").add(reply);
            return result(true, "回复成功");
        });
        server.route("schoolEcology_c/android/task/deleteTaskReply", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonArray replies = server.store.list("taskReplies");
            for (int i = 0; i < replies.size(); i++) {
                JsonObject reply = replies.get(i).getAsJsonObject();
                if (reply.get("uuid").getAsString().equals(r.get("replyId"))) {
                    if (!reply.get("replyUserId").equals(parent.get("userId"))) {
                        return result(false, "只能删除自己的回复");
                    }
                    replies.remove(i);
                    return result(true, "删除成功");
                }
            }
            return result(false, "回复不存在");
        });
    }

    /**
     * The parent's child with this id, or null.
     */
    static JsonObject child(SchoolServer server, JsonObject parent, String studentId) {
        for (JsonElement e : server.store.list("children")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parentId").equals(parent.get("userId")) && c.get("studentUuid").getAsString().equals(studentId)) {
                return c;
            }
        }
        return null;
    }

    static JsonObject teacher(SchoolServer server, String userId) {
        for (JsonElement e : server.store.list("teachers")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonObject task(SchoolServer server, String uuid) {
        for (JsonElement e : server.store.list("tasks")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The parent's child in the task's class, or null.
     */
    private static JsonObject childInClass(SchoolServer server, JsonObject parent, JsonObject task) {
        for (JsonElement e : server.store.list("children")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parentId").equals(parent.get("userId")) && c.get("classId").equals(task.get("classId"))) {
                return c;
            }
        }
        return null;
    }
}
