package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * The class space: the posts of a class (stored as classSpaces: uuid, classId, content, imgPaths,
 * createtime, createrId of a teacher or parent) and their comments and likes (classSpaceReplies:
 * id, classSpaceId, type 1 comment / 2 like, userId, studentUuid, content, createtime,
 * toReplyUserid, toReplyType). Names are looked up from the user ids when read.
 */
class ClassSpaceApi {
    static void register(SchoolServer server) {
        // scope 1: the class's posts; 2: the parent's own posts in the class. Newest first.
        server.route("schoolEcology_c/android/classSpace/classSpaceList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (!inClass(server, parent, r.get("classId"))) {
                return result(false, "您的孩子不在该班级");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : server.store.list("classSpaces")) {
                JsonObject post = e.getAsJsonObject();
                if (post.get("classId").getAsString().equals(r.get("classId"))
                        && (!"2".equals(r.get("scope")) || post.get("createrId").equals(parent.get("userId")))) {
                    all.add(post);
                }
            }
            all.sort(Comparator.comparing((JsonObject p) -> p.get("createtime").getAsString()).reversed());
            int size = r.get("pageSize").isEmpty() ? 15 : Integer.parseInt(r.get("pageSize"));
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                data.add(post(server, all.get(i), parent));
            }
            JsonObject o = result(true, "");
            o.addProperty("baseFilePath", server.store.fileUrl());
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/classSpace/classSpaceReplyList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject post = find(server, "classSpaces", "uuid", r.get("classSpaceId"));
            if (parent == null || post == null || !inClass(server, parent, post.get("classId").getAsString())) {
                return result(false, parent == null ? "登录已过期" : "内容不存在");
            }
            JsonObject o = result(true, "");
            o.add("data", replies(server, post));
            return o;
        });
        server.route("schoolEcology_c/android/classSpace/replayOrLike", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject post = find(server, "classSpaces", "uuid", r.get("classSpaceId"));
            if (parent == null || post == null || !inClass(server, parent, post.get("classId").getAsString())) {
                return result(false, parent == null ? "登录已过期" : "内容不存在");
            }
            boolean like = "2".equals(r.get("type"));
            if (!like && !"1".equals(r.get("type"))) {
                return result(false, "参数错误");
            }
            for (JsonElement e : server.store.list("classSpaceReplies")) {
                JsonObject x = e.getAsJsonObject();
                if (like && x.get("classSpaceId").equals(post.get("uuid")) && x.get("type").getAsInt() == 2 && x.get("userId").equals(parent.get("userId"))) {
                    return result(false, "您已点过赞啦");
                }
            }
            if (!like && r.get("content").trim().isEmpty()) {
                return result(false, "内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            reply.add("classSpaceId", post.get("uuid"));
            reply.addProperty("type", like ? 2 : 1);
            reply.add("userId", parent.get("userId"));
            reply.addProperty("studentUuid", r.get("studentUuid"));
            reply.addProperty("content", like ? "" : r.get("content"));
            reply.addProperty("createtime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            reply.addProperty("toReplyUserid", like ? "" : r.get("toReplyUserid"));
            reply.addProperty("toReplyType", like || r.get("toReplyUserid").isEmpty() ? "" : r.get("toReplyType"));
            server.store.list("classSpaceReplies").add(reply);
            return result(true, like ? "点赞成功" : "评论成功");
        });
        server.route("schoolEcology_c/android/classSpace/deleClassspaceInfo", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject post = find(server, "classSpaces", "uuid", r.get("classSpaceId"));
            if (parent == null || post == null) {
                return result(false, parent == null ? "登录已过期" : "内容不存在");
            }
            if (!post.get("createrId").equals(parent.get("userId"))) {
                return result(false, "只能删除自己发布的内容");
            }
            server.store.list("classSpaces").remove(post);
            for (Iterator<JsonElement> it = server.store.list("classSpaceReplies").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("classSpaceId").equals(post.get("uuid"))) {
                    it.remove();
                }
            }
            return result(true, "删除成功");
        });
        server.route("schoolEcology_c/android/classSpace/deleReplay", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject reply = find(server, "classSpaceReplies", "id", r.get("replayUuid"));
            if (parent == null || reply == null) {
                return result(false, parent == null ? "登录已过期" : "评论不存在");
            }
            if (!reply.get("userId").equals(parent.get("userId"))) {
                return result(false, "只能删除自己的评论");
            }
            server.store.list("classSpaceReplies").remove(reply);
            return result(true, "删除成功");
        });
    }

    /**
     * A post as ClassSpaceList.DataBean reads it, seen by this parent.
     */
    private static JsonObject post(SchoolServer server, JsonObject post, JsonObject parent) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"uuid", "content", "imgPaths", "createtime", "createrId", "classId"}) {
            o.add(key, post.get(key));
        }
        JsonObject author = user(server, post.get("createrId").getAsString(), post.get("classId").getAsString());
        o.add("createrName", author.get("userName"));
        o.add("createrAvatarUrl", author.get("avatarUrl"));
        for (JsonElement e : server.store.list("classes")) {
            if (e.getAsJsonObject().get("classId").equals(post.get("classId"))) {
                o.add("className", e.getAsJsonObject().get("className"));
            }
        }
        JsonArray all = replies(server, post);
        int likes = 0;
        boolean liked = false;
        for (JsonElement e : all) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("type").getAsInt() == 2) {
                likes++;
                liked |= x.get("userId").equals(parent.get("userId"));
            }
        }
        o.addProperty("isLike", liked ? "1" : "0");
        o.addProperty("likeNum", likes);
        o.addProperty("replayNum", all.size() - likes);
        o.add("repList", all);
        return o;
    }

    /**
     * The post's comments and likes, oldest first, with the names of who wrote them and to whom.
     */
    private static JsonArray replies(SchoolServer server, JsonObject post) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list("classSpaceReplies")) {
            if (e.getAsJsonObject().get("classSpaceId").equals(post.get("uuid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject x) -> x.get("createtime").getAsString()));
        String classId = post.get("classId").getAsString();
        JsonArray out = new JsonArray();
        for (JsonObject x : list) {
            JsonObject o = x.deepCopy();
            o.remove("classSpaceId");
            JsonObject who = user(server, x.get("userId").getAsString(), classId);
            o.add("replayType", who.get("type"));
            o.add("userName", who.get("userName"));
            o.add("name", who.get("name"));
            o.add("studentName", who.get("studentName"));
            o.addProperty("relationship", "");
            o.addProperty("toRelationship", "");
            if (!x.get("toReplyUserid").getAsString().isEmpty()) {
                JsonObject to = user(server, x.get("toReplyUserid").getAsString(), classId);
                o.add("toReplyTeacherName", to.get("name"));
                o.add("toReplyStuendtName", to.get("studentName"));
            }
            out.add(o);
        }
        return out;
    }

    /**
     * A teacher (type 1, name) or a parent (type 2, with their child in the class) by user id.
     */
    private static JsonObject user(SchoolServer server, String userId, String classId) {
        JsonObject o = new JsonObject();
        JsonObject teacher = find(server, "teachers", "userId", userId);
        if (teacher != null) {
            o.addProperty("type", 1);
            o.add("userName", teacher.get("name"));
            o.add("name", teacher.get("name"));
            o.addProperty("avatarUrl", "");
            return o;
        }
        JsonObject parent = find(server, "parents", "userId", userId);
        o.addProperty("type", 2);
        o.add("userName", parent.get("name"));
        o.add("name", parent.get("name"));
        o.add("avatarUrl", parent.get("avatarUrl"));
        for (JsonObject c : SchoolTabApi.children(server, parent)) {
            if (c.get("classId").getAsString().equals(classId)) {
                o.add("studentName", c.get("studentName"));
            }
        }
        return o;
    }

    private static boolean inClass(SchoolServer server, JsonObject parent, String classId) {
        for (JsonObject c : SchoolTabApi.children(server, parent)) {
            if (c.get("classId").getAsString().equals(classId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(SchoolServer server, String list, String key, String value) {
        for (JsonElement e : server.store.list(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
