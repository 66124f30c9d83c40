package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.backend.OldApi.error;
import static standin.backend.OldApi.find;
import static standin.backend.OldApi.ok;

/**
 * The older version's online Q&A (onlineCommunication!*.do under schoolApi/): a pupil asks (text
 * and a picture, multipart), sees their questions and the answers; a teacher sees their class's
 * questions and the ones they answered, and answers with a picture and their resources
 * (teacherResources!my.do; a pupil's own: studentResources!my.do). Ten a page, newest first.
 */
class OldOnlineApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(SchoolServer server) {
        server.route("schoolApi/api-android-student/onlineCommunication!questionsList.do", r -> {
            JsonObject student = student(server.store, r);
            return student == null ? error("请重新登录")
                    : questions(server.store, r, q -> q.get("studentId").getAsString().equals(student.get("studentId").getAsString()));
        });
        server.route("schoolApi/api-android-teacher/onlineCommunication!studentQuestionsList.do", r -> {
            JsonObject teacher = teacher(server.store, r);
            return teacher == null ? error("请重新登录")
                    : questions(server.store, r, q -> teacher.get("classId").getAsString().equals(pupil(server.store, q.get("studentId").getAsString()).get("classId").getAsString()));
        });
        server.route("schoolApi/api-android-teacher/onlineCommunication!teacherQuestionsList.do", r -> {
            JsonObject teacher = teacher(server.store, r);
            return teacher == null ? error("请重新登录")
                    : questions(server.store, r, q -> answers(server.store, q).stream().anyMatch(a -> by(a, teacher)));
        });
        server.route("schoolApi/api-android-student/onlineCommunication!detail.do", r -> {
            JsonObject q = find(server.store, "oldQuestions", "id", r.get("quesId"));
            if (q == null) {
                return error("问题不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : answers(server.store, q)) {
                JsonObject item = new JsonObject();
                item.add("id", a.get("id"));
                item.add("title", a.get("title"));
                item.add("createTime", a.get("createTime"));
                JsonObject teacher = a.has("teacher") ? find(server.store, "oldTeachers", "teacher", a.get("teacher").getAsString()) : null;
                item.addProperty("userName", teacher != null
                        ? find(server.store, "teachers", "userId", a.get("teacher").getAsString()).get("name").getAsString()
                        : pupil(server.store, a.get("studentId").getAsString()).get("studentName").getAsString());
                item.add("userId", teacher != null ? teacher.get("teacherId") : a.get("studentId"));
                item.addProperty("url", url(server.store, a));
                JsonArray res = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("resIds")) {
                    JsonObject resource = find(server.store, "oldResources", "id", id.getAsString());
                    JsonObject ri = new JsonObject();
                    ri.add("id", resource.get("id"));
                    ri.add("title", resource.get("title"));
                    ri.addProperty("coverPic", server.store.fileUrl() + resource.get("coverPic").getAsString());
                    res.add(ri);
                }
                item.add("recResList", res);
                list.add(item);
            }
            JsonObject o = ok("");
            JsonObject data = new JsonObject();
            data.add("answerList", list);
            o.add("data", data);
            return o;
        });
        server.route("schoolApi/api-android-student/onlineCommunication!questions.do", r -> {
            JsonObject student = student(server.store, r);
            if (student == null) {
                return error("请重新登录");
            }
            Map<String, String> fields = new HashMap<>();
            JsonArray images = new JsonArray();
            OldApi.multipart(server, r, fields, images);
            String title = fields.getOrDefault("title", "").trim();
            if (title.isEmpty()) {
                return error("请写点什么吧");
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", "q" + UUID.randomUUID().toString().substring(0, 8));
            q.add("studentId", student.get("studentId"));
            q.addProperty("title", title);
            q.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
            q.addProperty("createTime", LocalDateTime.now().format(TIME));
            server.store.list("oldQuestions").add(q);
            return ok("提问成功");
        });
        server.route("schoolApi/api-android-student/onlineCommunication!answer.do", r -> answer(server, r, student(server.store, r)));
        server.route("schoolApi/api-android-teacher/onlineCommunication!answer.do", r -> answer(server, r, teacher(server.store, r)));
        server.route("schoolApi/api-android-teacher/teacherResources!my.do", r -> {
            JsonObject teacher = teacher(server.store, r);
            return teacher == null ? error("请重新登录") : resources(server.store, r, "teacher", teacher.get("userId"));
        });
        server.route("schoolApi/api-android-student/studentResources!my.do", r -> {
            JsonObject student = student(server.store, r);
            return student == null ? error("请重新登录") : resources(server.store, r, "studentId", student.get("studentId"));
        });
    }

    /**
     * An answer or a pupil's follow-up: text, a picture and (a teacher's) resources; one of them
     * at least. A teacher's answer marks the question solved.
     */
    private static JsonObject answer(SchoolServer server, SchoolServer.Request r, JsonObject who) {
        if (who == null) {
            return error("请重新登录");
        }
        Map<String, String> fields = new HashMap<>();
        JsonArray images = new JsonArray();
        OldApi.multipart(server, r, fields, images);
        if (find(server.store, "oldQuestions", "id", String.valueOf(fields.get("quesId"))) == null) {
            return error("问题不存在");
        }
        JsonArray resIds = new JsonArray();
        for (String id : fields.getOrDefault("resIds", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject resource = find(server.store, "oldResources", "id", id);
            if (resource == null || !resource.has("teacher") || !by(resource, who)) {
                return error("资源不存在");
            }
            resIds.add(id);
        }
        String title = fields.getOrDefault("title", "").trim();
        if (title.isEmpty() && images.size() == 0 && resIds.size() == 0) {
            return error("请写点什么吧");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", "a" + UUID.randomUUID().toString().substring(0, 8));
        a.addProperty("quesId", fields.get("quesId"));
        if (who.has("studentId")) {
            a.add("studentId", who.get("studentId"));
        } else {
            a.add("teacher", who.get("userId"));
        }
        a.addProperty("title", title);
        a.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
        a.addProperty("createTime", LocalDateTime.now().format(TIME));
        a.add("resIds", resIds);
        server.store.list("oldAnswers").add(a);
        return ok("回答成功");
    }

    private static JsonObject questions(Store store, SchoolServer.Request r, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("oldQuestions")) {
            if (which.test(e.getAsJsonObject())) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        int page = Integer.parseInt(r.get("page"));
        JsonObject o = ok(mine.size() > (page - 1) * 10 ? "" : "没有更多了");
        for (JsonObject q : mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10))) {
            List<JsonObject> answers = answers(store, q);
            JsonObject child = pupil(store, q.get("studentId").getAsString());
            JsonObject item = new JsonObject();
            item.add("id", q.get("id"));
            item.add("title", q.get("title"));
            item.add("createTime", q.get("createTime"));
            item.add("userName", child.get("studentName"));
            item.addProperty("isSolve", answers.stream().anyMatch(a -> a.has("teacher")) ? "1" : "0");
            item.add("className", find(store, "classes", "classId", child.get("classId").getAsString()).get("className"));
            item.addProperty("url", url(store, q));
            item.addProperty("num", answers.size());
            o.getAsJsonArray("dataList").add(item);
        }
        return o;
    }

    private static JsonObject resources(Store store, SchoolServer.Request r, String key, JsonElement owner) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("oldResources")) {
            if (owner.equals(e.getAsJsonObject().get(key))) {
                mine.add(e.getAsJsonObject());
            }
        }
        int page = Integer.parseInt(r.get("page"));
        JsonObject o = ok(mine.size() > (page - 1) * 10 ? "" : "没有更多了");
        for (JsonObject res : mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10))) {
            JsonObject item = res.deepCopy();
            item.addProperty("coverPic", store.fileUrl() + res.get("coverPic").getAsString());
            o.getAsJsonArray("dataList").add(item);
        }
        return o;
    }

    /**
     * The question's answers, newest first.
     */
    private static List<JsonObject> answers(Store store, JsonObject q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("oldAnswers")) {
            if (e.getAsJsonObject().get("quesId").getAsString().equals(q.get("id").getAsString())) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean by(JsonObject record, JsonObject teacher) {
        return record.has("teacher") && record.get("teacher").equals(teacher.get("userId"));
    }

    private static String url(Store store, JsonObject o) {
        return o.get("image").getAsString().isEmpty() ? "" : store.fileUrl() + o.get("image").getAsString();
    }

    /**
     * The signed-in pupil's older record (studentId), or null for none or a teacher.
     */
    private static JsonObject student(Store store, SchoolServer.Request r) {
        JsonObject user = store.parentByToken(r.get("token"));
        return user == null || user.has("mobile") ? null : find(store, "oldParents", "userId", user.get("userId").getAsString());
    }

    private static JsonObject teacher(Store store, SchoolServer.Request r) {
        JsonObject user = store.parentByToken(r.get("token"));
        return user != null && user.has("mobile") ? user : null;
    }

    private static JsonObject pupil(Store store, String studentId) {
        return find(store, "children", "parentId", find(store, "oldParents", "studentId", studentId).get("userId").getAsString());
    }
}
