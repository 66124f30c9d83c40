package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The older version's notifications (MsgFragment): the signed-in parent's messages (the shared
 * "messages" list), searched by keyword and tag, and confirming one as read.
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
                item.addProperty("fileCount", 0);
                item.add("canReply", m.get("canReply"));
                item.addProperty("isRead", m.get("isread").getAsString());
                item.add("affiliationId", parent.get("userId"));
                item.addProperty("affiliationType", "1");
                item.addProperty("tagId", m.get("msgType").getAsString());
                item.addProperty("replies", "");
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
                int read = 0;
                for (JsonElement id : n.getAsJsonArray("messages")) {
                    read += OldApi.find(server.store, "messages", "uuid", id.getAsString()).get("isread").getAsInt();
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
                item.addProperty("replyCount", 0);
                item.addProperty("replies", "");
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
    }
}
