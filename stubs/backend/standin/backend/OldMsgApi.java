package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The older version's notifications (MsgFragment): the signed-in parent's messages (the shared
 * "messages" list), searched by keyword and tag, and confirming one as read; replies (the shared
 * "msgReplies": a parent's on their message, a teacher's on their notice, seen by both sides);
 * a teacher revoking their own notice within an hour of sending it.
 */
class OldMsgApi {
    private static final String BASE = "schoolApi/api-android-student/notification!";

    static void register(SchoolServer server) {
        server.route(BASE + "listQiniu.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return OldApi.error("请重新登录");
            }
            String keyword = r.get("keyword") == null ? "" : r.get("keyword");
            String tagId = r.get("tagId") == null ? "" : r.get("tagId");
            JsonObject o = OldApi.ok("");
            o.addProperty("page", r.get("page") == null ? "1" : r.get("page"));
            for (JsonElement e : server.store.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("parentId").getAsString().equals(parent.get("userId").getAsString())
                        || !(m.get("title").getAsString() + m.get("content").getAsString()).contains(keyword)
                        || !tagId.isEmpty() && !tagId.equals(m.get("msgType").getAsString())) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("id", m.get("uuid"));
                item.addProperty("senderId", "t01");
                item.add("senderName", m.get("senderName"));
                item.add("content", m.get("content"));
                item.add("receiveDate", m.get("createtime"));
                // A notice's pictures (uploads, under files/) and its one recording, if any.
                String imgs = m.has("imgs") ? m.get("imgs").getAsString() : "";
                item.addProperty("imageUrl", imgs.isEmpty() ? "" : "files/" + imgs.replace(",", ",files/"));
                item.addProperty("fileCount", m.has("sound") && !m.get("sound").getAsString().isEmpty() ? 1 : 0);
                item.add("canReply", m.get("canReply"));
                item.addProperty("isRead", m.get("isread").getAsString());
                item.add("affiliationId", parent.get("userId"));
                item.addProperty("affiliationType", "1");
                item.addProperty("tagId", m.get("msgType").getAsString());
                JsonObject n = notice(server.store, m.get("uuid").getAsString());
                item.addProperty("replies", replies(server.store, Arrays.asList(m.get("uuid").getAsString(),
                        n == null ? "" : n.get("id").getAsString())));
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        server.route("schoolApi/api-android-teacher/notification!listQiniu.do", r -> {
            JsonObject teacher = server.store.parentByToken(r.get("token"));
            if (teacher == null) {
                return OldApi.error("请重新登录");
            }
            JsonObject o = OldApi.ok("");
            o.addProperty("page", r.get("page") == null ? "1" : r.get("page"));
            for (JsonElement e : server.store.list("oldSent")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.get("teacher").getAsString().equals(teacher.get("userId").getAsString())) {
                    continue;
                }
                int read = 0, replied = 0;
                List<String> ids = new ArrayList<>(Collections.singletonList(n.get("id").getAsString()));
                for (JsonElement id : n.getAsJsonArray("messages")) {
                    read += OldApi.find(server.store, "messages", "uuid", id.getAsString()).get("isread").getAsInt();
                    ids.add(id.getAsString());
                    for (JsonElement e2 : server.store.list("msgReplies")) {
                        JsonObject reply = e2.getAsJsonObject();
                        replied += reply.get("msgId").equals(id) && !reply.get("replyUserId").equals(n.get("teacher")) ? 1 : 0;
                    }
                }
                JsonObject item = new JsonObject();
                item.add("id", n.get("id"));
                item.add("senderId", n.get("teacher"));
                item.add("senderName", teacher.get("name"));
                item.add("content", n.get("content"));
                item.add("receiveDate", n.get("createtime"));
                item.addProperty("fileCount", 0);
                item.addProperty("isRead", "1");
                item.add("affiliationId", n.get("teacher"));
                item.addProperty("affiliationType", "0");
                item.addProperty("tagId", n.get("msgType").getAsString());
                item.addProperty("sendCount", n.getAsJsonArray("messages").size());
                item.addProperty("receiveCount", n.getAsJsonArray("messages").size());
                item.addProperty("readCount", read);
                item.addProperty("replyCount", replied);
                item.addProperty("createDate", sentAt(n));
                item.addProperty("replies", replies(server.store, ids));
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        server.route("schoolApi/api-android-teacher/notification!isNotRead.do", r -> {
            JsonObject n = OldApi.find(server.store, "oldSent", "id", r.get("notificationId"));
            if (n == null) {
                return OldApi.error("通知不存在");
            }
            JsonObject o = OldApi.ok("");
            for (JsonElement id : n.getAsJsonArray("messages")) {
                JsonObject m = OldApi.find(server.store, "messages", "uuid", id.getAsString());
                JsonObject item = new JsonObject();
                item.add("name", OldApi.find(server.store, "children", "parentId", m.get("parentId").getAsString()).get("studentName"));
                item.addProperty("isRead", m.get("isread").getAsString());
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        server.route("schoolApi/sound!readSound.do", r -> {
            JsonObject m = OldApi.find(server.store, "messages", "uuid", r.get("notificationId"));
            if (m == null || !m.has("sound") || !UploadApi.uploaded(server, m.get("sound").getAsString())) {
                return OldApi.error("没有录音");
            }
            return java.util.Base64.getDecoder().decode(UploadApi.uploads(server)
                    .get(m.get("sound").getAsString().substring("upload/".length())).getAsString());
        });
        server.route(BASE + "confirmRead.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            for (JsonElement e : server.store.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (parent != null && m.get("uuid").getAsString().equals(r.get("notificationId"))
                        && m.get("parentId").getAsString().equals(parent.get("userId").getAsString())) {
                    m.addProperty("isread", 1);
                    return OldApi.ok("已确认");
                }
            }
            return OldApi.error("通知不存在");
        });
        server.route("schoolApi/api-android-student/notificationReply!reply.do", r -> reply(server, r, false));
        server.route("schoolApi/api-android-teacher/notificationReply!reply.do", r -> reply(server, r, true));
        server.route("schoolApi/api-android-teacher/notification!revoke.do", r -> {
            JsonObject teacher = server.store.parentByToken(r.get("token"));
            JsonObject n = OldApi.find(server.store, "oldSent", "id", r.get("notificationId"));
            if (teacher == null || n == null || !n.get("teacher").equals(teacher.get("userId"))) {
                return OldApi.error("通知不存在");
            }
            if (System.currentTimeMillis() - sentAt(n) >= 3600 * 1000L) {
                return OldApi.error("发送超过1小时的通知不能撤回");
            }
            // Its receivers no longer see it.
            server.store.list("oldSent").remove(n);
            for (Iterator<JsonElement> it = server.store.list("messages").iterator(); it.hasNext(); ) {
                if (n.getAsJsonArray("messages").contains(it.next().getAsJsonObject().get("uuid"))) {
                    it.remove();
                }
            }
            return OldApi.ok("撤回成功");
        });
    }

    /**
     * A parent replies to their message (when it takes replies), a teacher to their own notice.
     */
    private static JsonObject reply(SchoolServer server, SchoolServer.Request r, boolean byTeacher) {
        JsonObject user = server.store.parentByToken(r.get("token"));
        if (user == null) {
            return OldApi.error("请重新登录");
        }
        if (r.get("content").trim().isEmpty()) {
            return OldApi.error("请输入回复内容");
        }
        JsonObject target = byTeacher ? OldApi.find(server.store, "oldSent", "id", r.get("notificationId"))
                : OldApi.find(server.store, "messages", "uuid", r.get("notificationId"));
        if (target == null || !target.get(byTeacher ? "teacher" : "parentId").equals(user.get("userId"))) {
            return OldApi.error("通知不存在");
        }
        if (!byTeacher && !"1".equals(target.get("canReply").getAsString())) {
            return OldApi.error("该通知不能回复");
        }
        String now = LocalDateTime.now().format(TIME);
        JsonObject reply = new JsonObject();
        reply.addProperty("msgId", r.get("notificationId"));
        reply.add("replyUserId", user.get("userId"));
        reply.add("replyUserName", user.get("name"));
        reply.addProperty("replyContent", r.get("content").trim());
        reply.addProperty("replyTime", now);
        server.store.list("msgReplies").add(reply);
        JsonObject o = OldApi.ok("回复成功");
        o.addProperty("createDate", now);
        return o;
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The replies to any of the messages or notices, as the list sends them: a JSON array in a
     * string ("" for none); a reply's id is its place in "msgReplies".
     */
    private static String replies(Store store, List<String> ids) {
        JsonArray list = new JsonArray();
        JsonArray all = store.list("msgReplies");
        for (int i = 0; i < all.size(); i++) {
            JsonObject reply = all.get(i).getAsJsonObject();
            if (ids.contains(reply.get("msgId").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("replyId", String.valueOf(i));
                item.add("replyName", reply.get("replyUserName"));
                item.add("content", reply.get("replyContent"));
                item.add("createDate", reply.get("replyTime"));
                list.add(item);
            }
        }
        return list.size() == 0 ? "" : list.toString();
    }

    /**
     * The teacher's notice a parent's message came from, or null.
     */
    private static JsonObject notice(Store store, String messageId) {
        for (JsonElement e : store.list("oldSent")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("messages")) {
                if (id.getAsString().equals(messageId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * When the notice was sent, in milliseconds.
     */
    private static long sentAt(JsonObject n) {
        return LocalDateTime.parse(n.get("createtime").getAsString(), TIME).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }
}
