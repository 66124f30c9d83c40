package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * The points tasks: the daily ones and the new user's ones, each with how often the parent may
 * still do it today (num), finished (finishFlag 2) once none is left.
 */
class PointsApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/shopping/listUserPointTask", r -> tasks(server, r, "daily"));
        server.route("schoolEcology_c/android/shopping/listNewUserPointTask", r -> tasks(server, r, "new"));
    }

    /**
     * The parent's tasks of one kind; without isAll=1 only those not finished yet.
     */
    static JsonObject tasks(SchoolServer server, SchoolServer.Request r, String kind) {
        JsonObject parent = server.store.parentByToken(r.get("token"));
        if (parent == null) {
            return result(false, "登录已过期");
        }
        JsonObject done = server.store.seed.getAsJsonObject("pointTaskDone").getAsJsonObject(parent.get("userId").getAsString());
        JsonArray data = new JsonArray();
        for (JsonElement e : server.store.list("pointTasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            if (!task.remove("kind").getAsString().equals(kind)) {
                continue;
            }
            String id = task.get("id").getAsString();
            int times = done != null && done.has(id) ? done.get(id).getAsInt() : 0;
            int num = Math.max(0, task.get("limitNum").getAsInt() - times);
            task.addProperty("num", num);
            task.addProperty("finishFlag", num == 0 ? 2 : 1);
            task.addProperty("finishPoint", times * task.get("point").getAsInt());
            task.addProperty("icon", server.store.fileUrl() + task.get("icon").getAsString());
            if (num > 0 || "1".equals(r.get("isAll"))) {
                data.add(task);
            }
        }
        JsonObject o = result(true, "");
        o.add("data", data);
        return o;
    }
}
