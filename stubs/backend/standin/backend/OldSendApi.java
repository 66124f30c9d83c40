package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static standin.backend.OldApi.error;
import static standin.backend.OldApi.find;
import static standin.backend.OldApi.ok;

/**
 * The older version's teacher sending a notification (SendActivity): the school's teachers (those of
 * the current app and the older system's other staff, "oldStaff") and the teacher's groups to
 * choose from, and the three save paths (to pupils or whole classes, teachers,
 * groups). A notice to pupils or groups becomes one "messages" entry per parent, which the parents'
 * list (OldMsgApi) reads, and an "oldSent" entry the teacher's own list reads.
 */
class OldSendApi {
    private static final String BASE = "schoolApi/api-android-teacher/notification!";

    static void register(SchoolServer server) {
        server.route(BASE + "getTeacherList.do", r -> {
            if (teacher(server, r) == null) {
                return error("请重新登录");
            }
            JsonObject o = ok("");
            for (JsonElement e : server.store.list("teachers")) {
                JsonObject item = new JsonObject();
                item.add("teacherId", e.getAsJsonObject().get("userId"));
                item.add("teacherName", e.getAsJsonObject().get("name"));
                o.getAsJsonArray("dataList").add(item);
            }
            for (JsonElement e : server.store.list("oldStaff")) {
                o.getAsJsonArray("dataList").add(e.deepCopy());
            }
            return o;
        });
        server.route(BASE + "getGroupList.do", r -> {
            JsonObject teacher = teacher(server, r);
            if (teacher == null) {
                return error("请重新登录");
            }
            JsonObject o = ok("");
            for (JsonElement e : server.store.list("oldGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("teacher").getAsString().equals(teacher.get("userId").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("groupId", g.get("groupId"));
                    item.add("groupName", g.get("groupName"));
                    o.getAsJsonArray("dataList").add(item);
                }
            }
            return o;
        });
        server.route(BASE + "saveToStudentQiniu.do", r -> save(server, r, "receiveStudentNameList"));
        server.route(BASE + "saveToTeacherQiniu.do", r -> save(server, r, "receiveTeacherNameList"));
        server.route(BASE + "saveToGroupQiniu.do", r -> save(server, r, "receiveGroupNameList"));
    }

    private static JsonObject teacher(SchoolServer server, SchoolServer.Request r) {
        JsonObject teacher = server.store.parentByToken(r.get("token"));
        return teacher == null || !teacher.has("mobile") ? null : teacher;
    }

    /**
     * Receivers come as "name$id$kind" (kind student, class, teacher or group); the recording, if
     * any, as the file part soundVideoFile; the images as imagePath, uploaded paths joined by ",".
     */
    private static Object save(SchoolServer server, SchoolServer.Request r, String listName) {
        Store store = server.store;
        JsonObject teacher = teacher(server, r);
        if (teacher == null) {
            return error("请重新登录");
        }
        List<String[]> fields = new ArrayList<>();
        String sound = multipart(server, r, fields);
        String content = value(fields, "content");
        if (content.trim().isEmpty()) {
            return error("请输入内容");
        }
        JsonArray images = new JsonArray();
        for (String path : value(fields, "imagePath").split(",")) {
            if (!path.isEmpty() && !UploadApi.uploaded(server, path)) {
                return error("图片上传失败，请重新尝试！");
            } else if (!path.isEmpty()) {
                images.add(path);
            }
        }
        Set<String> parents = new LinkedHashSet<>();
        JsonArray teachers = new JsonArray();
        for (String[] f : fields) {
            if (!f[0].equals(listName)) {
                continue;
            }
            String[] receiver = f[1].split("\\$");
            String kind = receiver.length == 3 ? receiver[2] : "", id = receiver.length == 3 ? receiver[1] : "";
            if (kind.equals("student") && find(store, "oldParents", "studentId", id) != null) {
                parents.add(find(store, "oldParents", "studentId", id).get("userId").getAsString());
            } else if (kind.equals("class") && find(store, "oldClasses", "classInfoId", id) != null) {
                String classId = find(store, "oldClasses", "classInfoId", id).get("classId").getAsString();
                for (JsonElement e : store.list("children")) {
                    String parentId = e.getAsJsonObject().get("parentId").getAsString();
                    if (e.getAsJsonObject().get("classId").getAsString().equals(classId)
                            && find(store, "oldParents", "userId", parentId) != null) {
                        parents.add(parentId);
                    }
                }
            } else if (kind.equals("teacher") && (find(store, "teachers", "userId", id) != null
                    || find(store, "oldStaff", "teacherId", id) != null)) {
                teachers.add(id);
            } else if (kind.equals("group") && find(store, "oldGroups", "groupId", id) != null
                    && find(store, "oldGroups", "groupId", id).get("teacher").equals(teacher.get("userId"))) {
                find(store, "oldGroups", "groupId", id).getAsJsonArray("parents").forEach(p -> parents.add(p.getAsString()));
            } else {
                return error("接收人不存在：" + f[1]);
            }
        }
        if (parents.isEmpty() && teachers.size() == 0) {
            return error("请选择接收人！");
        }
        int tagId = Integer.parseInt(value(fields, "tagId"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonArray messages = new JsonArray();
        for (String parentId : parents) {
            JsonObject m = new JsonObject();
            String uuid = "msg" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            m.addProperty("uuid", uuid);
            m.addProperty("uuida", "rcv" + uuid.substring(3));
            m.addProperty("parentId", parentId);
            m.add("studentUuid", find(store, "children", "parentId", parentId).get("studentUuid"));
            m.addProperty("msgType", tagId);
            m.addProperty("title", tagText(tagId));
            m.addProperty("content", content);
            m.addProperty("createtime", now);
            m.addProperty("isread", 0);
            m.add("senderName", teacher.get("name"));
            m.addProperty("canReply", value(fields, "canReply"));
            m.addProperty("utype", "");
            m.addProperty("url", "");
            m.addProperty("extra", "");
            m.addProperty("imgs", value(fields, "imagePath"));
            m.addProperty("sound", sound);
            store.list("messages").add(m);
            messages.add(uuid);
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("id", "n" + UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        sent.add("teacher", teacher.get("userId"));
        sent.addProperty("content", content);
        sent.addProperty("createtime", now);
        sent.addProperty("msgType", tagId);
        sent.add("images", images);
        sent.addProperty("sound", sound);
        sent.add("teachers", teachers);
        sent.add("messages", messages);
        store.list("oldSent").add(sent);
        return ok("发送成功");
    }

    private static String tagText(int tagId) {
        String[] tags = {"通知", "作业", "表现", "成绩"};
        return tagId >= 1 && tagId <= tags.length ? tags[tagId - 1] : "通知";
    }

    private static String value(List<String[]> fields, String name) {
        for (String[] f : fields) {
            if (f[0].equals(name)) {
                return f[1];
            }
        }
        return "";
    }

    /**
     * The multipart body's text fields in order (a name may repeat); a file part is kept as an
     * upload and its path returned ("" when there is none).
     */
    private static String multipart(SchoolServer server, SchoolServer.Request r, List<String[]> fields) {
        String file = "";
        for (UploadApi.Part part : UploadApi.parts(r)) {
            if (part.filename != null) {
                file = UploadApi.keep(server, part.bytes, part.extension());
            } else {
                fields.add(new String[]{part.name, part.text()});
            }
        }
        return file;
    }
}
