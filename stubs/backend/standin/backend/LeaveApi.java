package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.backend.OldApi.find;
import static standin.backend.SchoolServer.result;

/**
 * Leave requests: the types and reason tags, the children with their class masters (the
 * approvers), applying, and the parent's requests with their approval flow. A request is pending
 * (0) until every approver agrees (1), refused (2) when one disagrees.
 */
class LeaveApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/leave/leaveType", r -> list(server, r, server.store.list("leaveTypes")));
        server.route("schoolEcology_c/android/leave/leaveTag", r -> list(server, r, server.store.list("leaveTags")));
        server.route("schoolEcology_c/android/leave/studentList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("children")) {
                JsonObject c = e.getAsJsonObject();
                if (parent != null && c.get("parentId").equals(parent.get("userId"))) {
                    JsonObject item = new JsonObject();
                    item.add("uuid", c.get("studentUuid"));
                    item.add("studentName", c.get("studentName"));
                    item.add("classId", c.get("classId"));
                    item.add("className", find(server.store, "classes", "classId", c.get("classId").getAsString()).get("className"));
                    item.add("unitName", server.store.seed.getAsJsonObject("school").get("unitName"));
                    item.addProperty("img", c.has("img") ? c.get("img").getAsString() : "");
                    JsonObject master = find(server.store, "teachers", "classId", c.get("classId").getAsString());
                    item.add("classMasterId", master.get("userId"));
                    item.add("classMasterName", master.get("name"));
                    item.addProperty("avatarUrl", "");
                    data.add(item);
                }
            }
            return list(server, r, data);
        });
        server.route("schoolEcology_c/android/leave/applyLeave", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = HomeworkApi.child(server, parent, r.get("studentId"));
            if (child == null || !child.get("classId").getAsString().equals(r.get("classId"))) {
                return result(false, "请选择请假学生");
            }
            String type = null;
            for (JsonElement e : server.store.list("leaveTypes")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("keyname").getAsString().equals(r.get("leaveType")) || t.get("keyvalue").getAsString().equals(r.get("leaveType"))) {
                    type = t.get("keyname").getAsString();
                }
            }
            if (type == null) {
                return result(false, "请选择请假类型");
            }
            LocalDate start, end;
            try {
                start = LocalDate.parse(r.get("startTime"), DAY);
                end = LocalDate.parse(r.get("endTime"), DAY);
            } catch (DateTimeParseException e) {
                return result(false, "请选择请假时间");
            }
            if (end.isBefore(start)) {
                return result(false, "结束时间不能早于开始时间");
            }
            if (r.get("reason").trim().isEmpty()) {
                return result(false, "请填写请假事由");
            }
            // approvals: "<userId>_<name>" of each approver, joined with ","; each a teacher of the class.
            JsonArray approvals = new JsonArray();
            for (String approver : r.get("approvals").split(",")) {
                JsonObject teacher = HomeworkApi.teacher(server, approver.split("_")[0]);
                if (teacher == null || !teacher.get("classId").equals(child.get("classId"))) {
                    return result(false, "审批人有误");
                }
                JsonObject a = new JsonObject();
                a.add("userId", teacher.get("userId"));
                a.addProperty("approvalType", 0);
                a.addProperty("approvalTime", "");
                a.addProperty("opinion", "");
                approvals.add(a);
            }
            JsonObject leave = new JsonObject();
            leave.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            leave.add("parentId", parent.get("userId"));
            leave.add("studentId", child.get("studentUuid"));
            leave.add("classId", child.get("classId"));
            leave.addProperty("leaveType", type);
            leave.addProperty("startTime", start.toString());
            leave.addProperty("endTime", end.toString());
            for (String key : new String[]{"reason", "pictures", "voicePath"}) {
                leave.addProperty(key, r.get(key));
            }
            leave.addProperty("createTime", HomeworkApi.now());
            leave.add("approvals", approvals);
            server.store.list("leaves").add(leave);
            return result(true, "请假申请已提交");
        });
        server.route("schoolEcology_c/android/leave/leaveList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : server.store.list("leaves")) {
                if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                    all.add(summary(server, e.getAsJsonObject()));
                }
            }
            all.sort(Comparator.comparing((JsonObject l) -> l.get("createTime").getAsString()).reversed());
            int size = r.get("pageSize").isEmpty() ? 15 : Integer.parseInt(r.get("pageSize"));
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                data.add(all.get(i));
            }
            return list(server, r, data);
        });
        server.route("schoolEcology_c/android/leave/leaveDetail", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject leave = find(server.store, "leaves", "uuid", r.get("leaveId"));
            if (parent == null || leave == null || !leave.get("parentId").equals(parent.get("userId"))) {
                return result(false, "请假记录不存在");
            }
            JsonObject data = summary(server, leave);
            data.add("reason", leave.get("reason"));
            data.add("pictures", leave.get("pictures"));
            JsonArray flow = new JsonArray();
            for (JsonElement e : leave.getAsJsonArray("approvals")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("approvalUserName", HomeworkApi.teacher(server, a.get("userId").getAsString()).get("name"));
                item.addProperty("avatarUrl", "");
                for (String key : new String[]{"approvalTime", "approvalType", "opinion"}) {
                    item.add(key, a.get(key));
                }
                item.addProperty("isMe", "0");
                flow.add(item);
            }
            data.add("approvalList", flow);
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", data);
            return o;
        });
    }

    /**
     * A request as the record list shows it, its status worked out from the approvals.
     */
    private static JsonObject summary(SchoolServer server, JsonObject leave) {
        JsonObject child = find(server.store, "children", "studentUuid", leave.get("studentId").getAsString());
        int status = 1;
        for (JsonElement e : leave.getAsJsonArray("approvals")) {
            int type = e.getAsJsonObject().get("approvalType").getAsInt();
            status = type == 2 || status == 2 ? 2 : type == 0 ? 0 : status;
        }
        JsonObject o = new JsonObject();
        o.add("uuid", leave.get("uuid"));
        o.add("studentName", child.get("studentName"));
        o.addProperty("img", child.has("img") ? child.get("img").getAsString() : "");
        for (String key : new String[]{"leaveType", "startTime", "endTime", "createTime", "voicePath"}) {
            o.add(key, leave.get(key));
        }
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject list(SchoolServer server, SchoolServer.Request r, JsonArray data) {
        if (server.store.parentByToken(r.get("token")) == null) {
            return result(false, "登录已过期");
        }
        JsonObject o = result(true, "");
        o.addProperty("BASE_FILE_URL", server.store.fileUrl());
        o.add("data", data);
        return o;
    }
}
