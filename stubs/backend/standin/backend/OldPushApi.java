package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The older version's push receipts (MyReceiver): the signed-in parent confirms a pushed
 * notification of theirs as received; the receipts are kept in "oldReceipts".
 */
class OldPushApi {
    static void register(SchoolServer server) {
        server.route("schoolApi/api-android-student/notification!confirmReceive.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return OldApi.error("请重新登录");
            }
            JsonObject m = OldApi.find(server.store, "messages", "uuid", r.get("notificationId"));
            if (m == null || !m.get("parentId").getAsString().equals(parent.get("userId").getAsString())) {
                return OldApi.error("通知不存在");
            }
            for (JsonElement e : server.store.list("oldReceipts")) {
                if (e.getAsJsonObject().get("notificationId").getAsString().equals(r.get("notificationId"))) {
                    return OldApi.ok("已接收");
                }
            }
            JsonObject receipt = new JsonObject();
            receipt.addProperty("notificationId", r.get("notificationId"));
            receipt.add("userId", parent.get("userId"));
            server.store.list("oldReceipts").add(receipt);
            return OldApi.ok("已接收");
        });
    }
}
