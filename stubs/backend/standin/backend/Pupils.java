package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;

/**
 * What the message board, safety file and school-surroundings answers share: the parent of the
 * request's session, their child by id, the child's teachers, the time and one page of a list.
 */
final class Pupils {
    private Pupils() {
    }

    static JsonObject parent(SchoolServer server, SchoolServer.Request r) {
        return server.store.parentByToken(r.get("token"));
    }

    /**
     * The parent's child with this studentUuid, or null when it is not theirs.
     */
    static JsonObject child(SchoolServer server, JsonObject parent, String studentUuid) {
        for (JsonElement e : server.store.list("children")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("studentUuid").getAsString().equals(studentUuid) && c.get("parentId").equals(parent.get("userId"))) {
                return c;
            }
        }
        return null;
    }

    static String className(SchoolServer server, String classId) {
        for (JsonElement e : server.store.list("classes")) {
            if (e.getAsJsonObject().get("classId").getAsString().equals(classId)) {
                return e.getAsJsonObject().get("className").getAsString();
            }
        }
        return "";
    }

    /**
     * The child's class teachers as the app's TeacherListBean has them: the class's own teacher
     * is its master, the subject teachers of the class follow.
     */
    static JsonArray teachers(SchoolServer server, JsonObject child) {
        JsonArray list = new JsonArray();
        for (String key : new String[]{"teachers", "subjectTeachers"}) {
            for (JsonElement e : server.store.list(key)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("classId").equals(child.get("classId"))) {
                    JsonObject o = new JsonObject();
                    o.add("userId", t.get("userId"));
                    o.add("name", t.get("name"));
                    o.addProperty("jobDuty", t.has("jobDuty") ? t.get("jobDuty").getAsString() : "班主任");
                    o.addProperty("ifMaster", key.equals("teachers") ? "1" : "0");
                    list.add(o);
                }
            }
        }
        return list;
    }

    /**
     * The teacher of the child named by this userId, or null.
     */
    static JsonObject teacher(SchoolServer server, JsonObject child, String userId) {
        for (JsonElement e : teachers(server, child)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    static JsonArray page(List<JsonObject> all, SchoolServer.Request r) {
        int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /**
     * A new id, one past the largest numeric id of the list.
     */
    static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }
}
