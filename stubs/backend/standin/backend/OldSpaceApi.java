package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import static standin.backend.OldApi.error;
import static standin.backend.OldApi.find;
import static standin.backend.OldApi.ok;

/**
 * The older version's class space (classSpace!*.do under schoolApi/, parent and teacher paths):
 * the posts of the signed-in user's class (or their own, or the school's), likes ("flowers"),
 * replies, revoking, and posting text with images (multipart). Whoever asks is the token's user.
 */
class OldSpaceApi {
    private static final String[] SIDES = {"api-android-student", "api-android-teacher"};

    static void register(SchoolServer server) {
        for (String side : SIDES) {
            String base = "schoolApi/" + side + "/classSpace!";
            server.route(base + "findClassSpace.do", r -> list(server.store, r));
            server.route(base + "flower.do", r -> flower(server.store, r));
            server.route(base + "saveClassSpace.do", r -> save(server, r));
            server.route(base + "saveClassSpaceReply.do", r -> reply(server.store, r));
            server.route(base + "deleteClassSpaceReply.do", r -> deleteReply(server.store, r));
        }
        server.route("schoolApi/api-android-teacher/classSpace!deleteClassSpace.do", r -> {
            JsonObject me = me(server.store, r);
            JsonArray posts = server.store.list("oldSpaces");
            for (int i = 0; i < posts.size(); i++) {
                JsonObject post = posts.get(i).getAsJsonObject();
                if (post.get("id").getAsString().equals(r.get("msgId"))) {
                    if (me == null || !same(post, me)) {
                        return error("只能撤回自己发的动态");
                    }
                    posts.remove(i);
                    return ok("撤回成功");
                }
            }
            return error("动态不存在");
        });
        // A teacher's classes to post to: {classId: class info id, className}.
        server.route("schoolApi/api-android-teacher/classSpace!findClassInfoList.do", r -> {
            JsonObject me = me(server.store, r);
            if (me == null || !"1".equals(me.get("userType").getAsString())) {
                return error("请重新登录");
            }
            JsonObject o = ok("");
            for (JsonElement id : me.getAsJsonArray("classes")) {
                JsonObject item = new JsonObject();
                item.add("classId", id);
                item.add("className", className(server.store, id.getAsString()));
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
    }

    /**
     * scope class: the posts to the asker's classes; self: their own; school: all. Newest first,
     * ten a page.
     */
    private static JsonObject list(Store store, SchoolServer.Request r) {
        JsonObject me = me(store, r);
        if (me == null) {
            return error("请重新登录");
        }
        JsonArray posts = store.list("oldSpaces");
        JsonArray shown = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i).getAsJsonObject();
            boolean mine = same(post, me);
            boolean myClass = false;
            for (JsonElement c : post.getAsJsonArray("classInfoIds")) {
                myClass |= me.getAsJsonArray("classes").contains(c);
            }
            if ("school".equals(r.get("scope")) || ("self".equals(r.get("scope")) ? mine : myClass)) {
                shown.add(post);
            }
        }
        JsonObject o = ok("");
        int page = Integer.parseInt(r.get("page"));
        for (int i = (page - 1) * 10; i < Math.min(shown.size(), page * 10); i++) {
            JsonObject post = shown.get(i).getAsJsonObject();
            JsonObject sender = person(store, post);
            JsonObject item = new JsonObject();
            item.add("id", post.get("id"));
            item.add("content", post.get("content"));
            item.add("senderId", post.get("senderId"));
            item.add("userType", post.get("userType"));
            item.add("senderName", sender.get("name"));
            item.add("className", sender.get("className"));
            item.add("createDate", post.get("createDate"));
            StringBuilder names = new StringBuilder();
            boolean liked = false;
            for (JsonElement e : post.getAsJsonArray("likes")) {
                names.append(names.length() > 0 ? "、" : "").append(person(store, e.getAsJsonObject()).get("name").getAsString());
                liked |= same(e.getAsJsonObject(), me);
            }
            item.addProperty("likeNum", post.getAsJsonArray("likes").size());
            item.addProperty("personNames", names.toString());
            item.addProperty("state", liked ? 1 : 0);
            item.addProperty("isCanDel", same(post, me) ? "1" : "0");
            JsonArray images = new JsonArray();
            for (JsonElement e : post.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("id", images.size() + 1);
                image.addProperty("path", store.fileUrl() + e.getAsString());
                image.addProperty("path2", store.fileUrl() + e.getAsString());
                images.add(image);
            }
            item.add("imageList", images);
            JsonArray replies = new JsonArray();
            for (JsonElement e : post.getAsJsonArray("replies")) {
                JsonObject reply = e.getAsJsonObject();
                JsonObject shownReply = new JsonObject();
                shownReply.add("id", reply.get("id"));
                shownReply.add("content", reply.get("content"));
                shownReply.add("createDate", reply.get("createDate"));
                shownReply.add("replyName", person(store, reply).get("name"));
                shownReply.addProperty("replyToName", "");
                shownReply.addProperty("isDel", same(reply, me) ? "1" : "0");
                replies.add(shownReply);
            }
            item.add("replyList", replies);
            o.getAsJsonArray("dataList").add(item);
        }
        return o;
    }

    /**
     * state 1 gives the asker's flower to the post, 0 takes it back.
     */
    private static JsonObject flower(Store store, SchoolServer.Request r) {
        JsonObject me = me(store, r);
        JsonObject post = find(store, "oldSpaces", "id", r.get("classSpaceId"));
        if (me == null || post == null) {
            return error(me == null ? "请重新登录" : "动态不存在");
        }
        JsonArray likes = post.getAsJsonArray("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (same(likes.get(i).getAsJsonObject(), me)) {
                likes.remove(i);
            }
        }
        if ("1".equals(r.get("state"))) {
            likes.add(author(me));
        }
        return ok("1".equals(r.get("state")) ? "献花成功" : "已取消献花");
    }

    /**
     * A post to the classes of classInfoIds ("101,102,"), else of classSpace.classId; only the
     * asker's own classes; its images come as "images" file parts.
     */
    private static JsonObject save(SchoolServer server, SchoolServer.Request r) {
        Map<String, String> fields = new HashMap<>();
        JsonArray images = new JsonArray();
        OldApi.multipart(server, r, fields, images);
        JsonObject me = me(server.store, r);
        if (me == null) {
            return error("请重新登录");
        }
        String content = fields.getOrDefault("classSpace.content", "").trim();
        if (content.isEmpty()) {
            return error("请写点什么吧");
        }
        String ids = fields.getOrDefault("classInfoIds", "");
        JsonArray classes = new JsonArray();
        for (String id : (ids.isEmpty() ? fields.getOrDefault("classSpace.classId", "") : ids).split(",")) {
            if (!id.isEmpty() && !classes.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(id)))) {
                classes.add(Integer.parseInt(id));
            }
        }
        for (JsonElement c : classes) {
            if (!me.getAsJsonArray("classes").contains(c)) {
                return error("只能发到自己的班级");
            }
        }
        if (classes.size() == 0) {
            return error("请选择班级");
        }
        JsonObject post = author(me);
        post.addProperty("id", nextId(server.store.list("oldSpaces"), "id"));
        post.add("classInfoIds", classes);
        post.addProperty("content", content);
        post.addProperty("createDate", now());
        post.add("images", images);
        post.add("likes", new JsonArray());
        post.add("replies", new JsonArray());
        server.store.list("oldSpaces").add(post);
        return ok("发表成功");
    }

    private static JsonObject reply(Store store, SchoolServer.Request r) {
        JsonObject me = me(store, r);
        JsonObject post = find(store, "oldSpaces", "id", r.get("classSpaceReply.classSpaceId"));
        if (me == null || post == null) {
            return error(me == null ? "请重新登录" : "动态不存在");
        }
        if (r.get("classSpaceReply.content").trim().isEmpty()) {
            return error("回复内容不能为空");
        }
        int id = 1;
        for (JsonElement e : store.list("oldSpaces")) {
            id = Math.max(id, nextId(e.getAsJsonObject().getAsJsonArray("replies"), "id"));
        }
        JsonObject reply = author(me);
        reply.addProperty("id", id);
        reply.addProperty("content", r.get("classSpaceReply.content").trim());
        reply.addProperty("createDate", now());
        post.getAsJsonArray("replies").add(reply);
        JsonObject o = ok("回复成功");
        o.add("createDate", reply.get("createDate"));
        return o;
    }

    private static JsonObject deleteReply(Store store, SchoolServer.Request r) {
        JsonObject me = me(store, r);
        for (JsonElement e : store.list("oldSpaces")) {
            JsonArray replies = e.getAsJsonObject().getAsJsonArray("replies");
            for (int i = 0; i < replies.size(); i++) {
                if (replies.get(i).getAsJsonObject().get("id").getAsString().equals(r.get("replyId"))) {
                    if (me == null || !same(replies.get(i).getAsJsonObject(), me)) {
                        return error("只能删除自己的回复");
                    }
                    replies.remove(i);
                    return ok("删除成功");
                }
            }
        }
        return error("回复不存在");
    }

    /**
     * The token's user as the older system knows them: userType "1" teacher (senderId its
     * teacherId) or "2" parent (senderId the pupil's studentId), with their classes' info ids.
     */
    private static JsonObject me(Store store, SchoolServer.Request r) {
        JsonObject user = store.parentByToken(r.get("token"));
        if (user == null) {
            return null;
        }
        JsonObject me = new JsonObject();
        JsonObject cls;
        if (user.has("mobile")) {
            JsonObject login = find(store, "oldTeachers", "teacher", user.get("userId").getAsString());
            if (login == null) {
                return null;
            }
            me.addProperty("userType", "1");
            me.add("senderId", login.get("teacherId"));
            cls = find(store, "oldClasses", "classId", user.get("classId").getAsString());
        } else {
            JsonObject old = find(store, "oldParents", "userId", user.get("userId").getAsString());
            if (old == null) {
                return null;
            }
            me.addProperty("userType", "2");
            me.add("senderId", old.get("studentId"));
            JsonObject child = find(store, "children", "parentId", user.get("userId").getAsString());
            cls = find(store, "oldClasses", "classId", child.get("classId").getAsString());
        }
        JsonArray classes = new JsonArray();
        classes.add(cls.get("classInfoId"));
        me.add("classes", classes);
        return me;
    }

    /**
     * The name of a post's, reply's or flower's author, and the class a parent's pupil is in.
     */
    private static JsonObject person(Store store, JsonObject o) {
        JsonObject p = new JsonObject();
        String id = o.get("senderId").getAsString();
        if ("1".equals(o.get("userType").getAsString())) {
            JsonObject login = find(store, "oldTeachers", "teacherId", id);
            p.add("name", find(store, "teachers", "userId", login.get("teacher").getAsString()).get("name"));
            p.addProperty("className", "");
        } else {
            String userId = find(store, "oldParents", "studentId", id).get("userId").getAsString();
            p.add("name", find(store, "parents", "userId", userId).get("name"));
            JsonObject child = find(store, "children", "parentId", userId);
            p.add("className", find(store, "classes", "classId", child.get("classId").getAsString()).get("className"));
        }
        return p;
    }

    private static JsonElement className(Store store, String classInfoId) {
        JsonObject cls = find(store, "oldClasses", "classInfoId", classInfoId);
        return find(store, "classes", "classId", cls.get("classId").getAsString()).get("className");
    }

    private static JsonObject author(JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("userType", me.get("userType"));
        o.add("senderId", me.get("senderId"));
        return o;
    }

    private static boolean same(JsonObject o, JsonObject me) {
        return o.get("userType").getAsString().equals(me.get("userType").getAsString())
                && o.get("senderId").getAsString().equals(me.get("senderId").getAsString());
    }

    private static int nextId(JsonArray list, String key) {
        int id = 0;
        for (JsonElement e : list) {
            id = Math.max(id, e.getAsJsonObject().get(key).getAsInt());
        }
        return id + 1;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
