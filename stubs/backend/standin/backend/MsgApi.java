package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.SchoolServer.result;

/**
 * The message centre (categories with unread counts, read marks, detail with replies, delete) over
 * the parent's "messages" (msgList itself is in {@link HomeApi}), and the parent's answers to a
 * roll call ("rollCalls": the school's roll calls by attendId, each with the feedback once given).
 */
class MsgApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/msg/getReveicedMessage", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            // One row per type the parent received: its newest message and how many are unread.
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject m : messages(server, parent)) {
                String type = m.get("msgType").getAsString();
                JsonObject row = types.get(type);
                if (row == null) {
                    row = new JsonObject();
                    row.add("msgType", m.get("msgType"));
                    row.add("msgTypeName", m.get("title"));
                    row.addProperty("iconPath", "");
                    for (JsonElement e : server.store.list("msgTypes")) {
                        if (e.getAsJsonObject().get("msgType").getAsString().equals(type)) {
                            row.add("msgTypeName", e.getAsJsonObject().get("msgTypeName"));
                            row.add("iconPath", e.getAsJsonObject().get("iconPath"));
                        }
                    }
                    row.addProperty("isreadNum", 0);
                    row.addProperty("createtime", "");
                    types.put(type, row);
                }
                if (m.get("isread").getAsInt() == 0) {
                    row.addProperty("isreadNum", row.get("isreadNum").getAsInt() + 1);
                }
                if (m.get("createtime").getAsString().compareTo(row.get("createtime").getAsString()) > 0) {
                    row.add("createtime", m.get("createtime"));
                    row.add("content", m.get("content"));
                }
            }
            List<JsonObject> rows = new ArrayList<>(types.values());
            rows.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
            JsonArray data = new JsonArray();
            rows.forEach(data::add);
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/msg/msgNotReadCount", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            int unread = 0;
            for (JsonObject m : messages(server, parent)) {
                unread += m.get("isread").getAsInt() == 0 ? 1 : 0;
            }
            JsonObject o = result(true, "");
            o.addProperty("msgNotReadCount", unread);
            return o;
        });
        // uuid is the parent's receipt of a message (uuida in the list).
        server.route("schoolEcology_c/android/msg/read", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject m = find(server, parent, "uuida", r.get("uuid"));
            if (m == null) {
                return result(false, "消息不存在");
            }
            m.addProperty("isread", 1);
            return result(true, "");
        });
        server.route("schoolEcology_c/android/msg/updateAllMsg", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            for (JsonObject m : messages(server, parent)) {
                if (r.get("msgType").isEmpty() || m.get("msgType").getAsString().equals(r.get("msgType"))) {
                    m.addProperty("isread", 1);
                }
            }
            return result(true, "已全部标记为已读");
        });
        server.route("schoolEcology_c/android/msg/msgDetail", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject m = find(server, parent, "uuid", r.get("msgId"));
            if (m == null) {
                return result(false, "消息不存在");
            }
            JsonObject data = m.deepCopy();
            data.remove("parentId");
            JsonArray replies = new JsonArray();
            for (JsonElement e : server.store.list("msgReplies")) {
                if (e.getAsJsonObject().get("msgId").getAsString().equals(m.get("uuid").getAsString())) {
                    replies.add(e);
                }
            }
            data.add("replyList", replies);
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/msg/reply", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject m = find(server, parent, "uuid", r.get("msgId"));
            if (m == null) {
                return result(false, "消息不存在");
            }
            if (!"1".equals(m.get("canReply").getAsString())) {
                return result(false, "该消息不能回复");
            }
            if (r.get("replyContent").trim().isEmpty()) {
                return result(false, "请输入评论内容");
            }
            JsonObject reply = new JsonObject();
            reply.add("msgId", m.get("uuid"));
            reply.add("replyUserId", parent.get("userId"));
            reply.addProperty("replyUserName", r.get("realName").isEmpty() ? parent.get("name").getAsString() : r.get("realName"));
            reply.addProperty("replyContent", r.get("replyContent"));
            reply.addProperty("replyTime", now());
            server.store.list("msgReplies").add(reply);
            return result(true, "回复成功");
        });
        server.route("schoolEcology_c/android/msg/deleteMsg", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            for (Iterator<JsonElement> it = server.store.list("messages").iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                if (m.get("parentId").equals(parent.get("userId")) && m.get("uuid").getAsString().equals(r.get("uuid"))) {
                    it.remove();
                    return result(true, "删除成功");
                }
            }
            return result(false, "消息不存在");
        });
        server.route("schoolEcology_c/android/attend/feedbackStatus", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject call = rollCall(server, parent, r.get("attendId"));
            if (call == null) {
                return result(false, "考勤记录不存在");
            }
            JsonObject o = result(true, "");
            o.add("data", call.get("feedback"));
            return o;
        });
        server.route("schoolEcology_c/android/attend/feedbackLate", r -> feedback(server, r, 1));
        server.route("schoolEcology_c/android/attend/feedbackLeave", r -> feedback(server, r, 2));
    }

    /**
     * Late (type 1: delay in minutes) or leave (type 2: from and to dates, as y-M-d) for a roll call
     * of the request's child, once.
     */
    private static JsonObject feedback(SchoolServer server, SchoolServer.Request r, int type) {
        JsonObject parent = server.store.parentByToken(r.get("token"));
        if (parent == null) {
            return result(false, "登录已过期");
        }
        JsonObject call = rollCall(server, parent, r.get("attendId"));
        if (call == null || !call.get("studentUuid").getAsString().equals(r.get("studentId"))
                || !call.get("teacheruserId").getAsString().equals(r.get("teacheruserId"))) {
            return result(false, "考勤记录不存在");
        }
        if (call.has("feedback")) {
            return result(false, "已反馈，请勿重复提交");
        }
        if (r.get("reason").trim().isEmpty()) {
            return result(false, "备注内容不能为空");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("type", type);
        feedback.addProperty("reason", r.get("reason"));
        if (type == 1) {
            if (!r.get("delay").matches("\\d{1,4}")) {
                return result(false, "请填写迟到分钟数");
            }
            feedback.addProperty("delay", r.get("delay"));
        } else {
            LocalDate start, end;
            try {
                DateTimeFormatter f = DateTimeFormatter.ofPattern("y-M-d");
                start = LocalDate.parse(r.get("leaveStartDate"), f);
                end = LocalDate.parse(r.get("leaveEndDate"), f);
            } catch (RuntimeException e) {
                return result(false, "请您选择请假时间");
            }
            if (end.isBefore(start)) {
                return result(false, "请您检查开始结束请假时间");
            }
            feedback.addProperty("leaveStartDate", start.toString());
            feedback.addProperty("leaveEndDate", end.toString());
        }
        feedback.addProperty("createtime", now());
        call.add("feedback", feedback);
        return result(true, "反馈成功");
    }

    /**
     * The roll call with this attendId of one of the parent's children, or null.
     */
    private static JsonObject rollCall(SchoolServer server, JsonObject parent, String attendId) {
        for (JsonElement e : server.store.list("rollCalls")) {
            JsonObject call = e.getAsJsonObject();
            if (call.get("attendId").getAsString().equals(attendId)) {
                for (JsonElement c : server.store.list("children")) {
                    if (c.getAsJsonObject().get("studentUuid").equals(call.get("studentUuid"))
                            && c.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                        return call;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The parent's messages (their receipts of the school's notices).
     */
    static List<JsonObject> messages(SchoolServer server, JsonObject parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list("messages")) {
            if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject find(SchoolServer server, JsonObject parent, String key, String value) {
        for (JsonObject m : messages(server, parent)) {
            if (m.get(key).getAsString().equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
