package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * Posts with likes and replies in three folders: the class space (the class-space tab's feed of
 * posts, blackboard, certificates; posting, deleting own posts and the class album), class honours and the school's activities with its profile. A
 * parent sees the folders of the classes and school of their children.
 */
class ClassCircleApi {
    private static final String C = "schoolEcology_c/android/";

    static void register(SchoolServer server) {
        Folder space = new Folder(server, "classSpacePosts", "classSpaceReplies", "classSpaceId");
        Folder honor = new Folder(server, "classHonors", "classHonorReplies", "classHonorId");
        Folder school = new Folder(server, "schoolSpacePosts", "schoolSpaceReplies", "classSpaceId");
        // Class-space list: the class's posts of one type (1 space, 2 certificates, 3 blackboard),
        // scope 2 only the parent's own.
        server.route(C + "classSpace/classSpaceList", r -> space.list(r, "classId", p -> {
            String type = r.get("type").isEmpty() ? "1" : r.get("type");
            return p.get("type").getAsString().equals(type)
                    && (!"2".equals(r.get("scope")) || p.get("createrId").equals(server.store.parentByToken(r.get("token")).get("userId")));
        }));
        server.route(C + "classSpace/classSpaceReplyList", space::replies);
        server.route(C + "classSpace/replayOrLike", space::reply);
        server.route(C + "classSpace/deleReplay", space::delete);
        server.route(C + "classSpace/deleClassspaceInfo", space::deletePost);
        server.route(C + "classSpace/addClassSpace", r -> add(server, r));
        server.route(C + "classSpace/classPhoto", r -> photos(server, space, r));
        server.route(C + "classHonor/classHonorList", r -> honor.list(r, "classId", p -> true));
        server.route(C + "classHonor/classHonorReplyList", honor::replies);
        server.route(C + "classHonor/replayOrLike", honor::reply);
        server.route(C + "classHonor/deleReplay", honor::delete);
        server.route(C + "schoolClassSpace/classSpaceList", r -> school.list(r, "unitId", p -> true));
        server.route(C + "schoolClassSpace/classSpaceReplyList", school::replies);
        server.route(C + "schoolClassSpace/replayOrLike", school::reply);
        server.route(C + "schoolClassSpace/deleReplay", school::delete);
        server.route(C + "schoolClassSpace/getSchoolInfo", r -> {
            if (server.store.parentByToken(r.get("token")) == null) {
                return result(false, "登录已过期");
            }
            JsonObject unit = server.store.seed.getAsJsonObject("school");
            if (!unit.get("unitId").getAsString().equals(r.get("unitId"))) {
                return result(false, "学校不存在");
            }
            JsonObject data = new JsonObject();
            data.add("uuid", unit.get("unitId"));
            data.add("unitName", unit.get("unitName"));
            for (JsonElement e : server.store.list("schoolProfiles")) {
                if (e.getAsJsonObject().get("unitId").equals(unit.get("unitId"))) {
                    e.getAsJsonObject().entrySet().forEach(f -> data.add(f.getKey(), f.getValue()));
                }
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            o.addProperty("baseFilePath", server.store.fileUrl());
            return o;
        });
    }

    /**
     * A parent's post: text and/or uploaded files, to a class of one of their children.
     */
    private static Object add(SchoolServer server, SchoolServer.Request r) {
        JsonObject parent = server.store.parentByToken(r.get("token"));
        if (parent == null) {
            return result(false, "登录已过期");
        }
        JsonObject child = null;
        for (JsonObject c : ChildApi.children(server, parent)) {
            if (c.get("studentUuid").getAsString().equals(r.get("studentId")) && c.get("classId").getAsString().equals(r.get("classId"))) {
                child = c;
            }
        }
        if (child == null) {
            return result(false, "未找到孩子所在的班级");
        }
        if (r.get("content").trim().isEmpty() && r.get("imgPath").isEmpty()) {
            return result(false, "内容不能为空");
        }
        for (String path : r.get("imgPath").isEmpty() ? new String[0] : r.get("imgPath").split(",")) {
            if (!UploadApi.uploaded(server, path)) {
                return result(false, "文件不存在：" + path);
            }
        }
        JsonObject post = new JsonObject();
        post.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        post.add("classId", child.get("classId"));
        post.addProperty("type", Integer.parseInt(r.get("type").isEmpty() ? "1" : r.get("type")));
        post.addProperty("content", r.get("content"));
        post.addProperty("imgPaths", r.get("imgPath"));
        post.addProperty("createtime", now());
        post.add("createrId", parent.get("userId"));
        post.addProperty("createrName", child.get("studentName").getAsString() + "家长");
        post.add("createrAvatarUrl", parent.get("avatarUrl"));
        post.addProperty("ownerType", r.get("ownerType"));
        post.add("studentId", child.get("studentUuid"));
        server.store.list("classSpacePosts").add(post);
        return result(true, "发布成功");
    }

    /**
     * The class album: every photo or video of the class's space posts, newest first, one page.
     */
    private static Object photos(SchoolServer server, Folder space, SchoolServer.Request r) {
        JsonObject parent = server.store.parentByToken(r.get("token"));
        if (parent == null) {
            return result(false, "登录已过期");
        }
        if (!space.mine(parent, "classId", r.get("classId"))) {
            return result(false, "无权查看该班级");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject post : space.posts("classId", r.get("classId"))) {
            String paths = post.get("imgPaths").getAsString();
            for (String path : paths.isEmpty() ? new String[0] : paths.split(",")) {
                // A video post's first-frame picture is not an album item of its own.
                if (paths.contains(".mp4") && !path.endsWith(".mp4")) {
                    continue;
                }
                JsonObject photo = new JsonObject();
                photo.addProperty("id", all.size() + 1);
                photo.add("uuid", post.get("uuid"));
                photo.add("classId", post.get("classId"));
                photo.add("unitId", server.store.seed.getAsJsonObject("school").get("unitId"));
                photo.add("createrId", post.get("createrId"));
                photo.add("createrName", post.get("createrName"));
                photo.addProperty("imgPath", path);
                photo.addProperty("status", 1);
                // The app reads this as a Date; ISO 8601 with the zone is what its Gson parses.
                photo.addProperty("createtime", LocalDateTime.parse(post.get("createtime").getAsString().replace(' ', 'T'))
                        .atZone(ZoneId.systemDefault()).toOffsetDateTime().toString());
                all.add(photo);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(all, r));
        JsonObject o = result(true, "");
        o.addProperty("BASE_FILE_URL", server.store.fileUrl());
        o.add("data", data);
        return o;
    }

    /**
     * One folder: its posts (key posts) and their likes and replies (key replies, each naming its
     * post under the request's parameter idParam).
     */
    static class Folder {
        final SchoolServer server;
        final String posts, replies, idParam;

        Folder(SchoolServer server, String posts, String replies, String idParam) {
            this.server = server;
            this.posts = posts;
            this.replies = replies;
            this.idParam = idParam;
        }

        interface Filter {
            boolean test(JsonObject post);
        }

        /**
         * Whether the class (or school) is one of the parent's children's.
         */
        boolean mine(JsonObject parent, String scopeKey, String value) {
            for (JsonObject c : ChildApi.children(server, parent)) {
                String own = scopeKey.equals("classId") ? c.get("classId").getAsString()
                        : server.store.seed.getAsJsonObject("school").get("unitId").getAsString();
                if (own.equals(value)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The posts of one class or school, newest first.
         */
        List<JsonObject> posts(String scopeKey, String value) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : server.store.list(posts)) {
                if (e.getAsJsonObject().get(scopeKey).getAsString().equals(value)) {
                    list.add(e.getAsJsonObject());
                }
            }
            list.sort(Comparator.comparing((JsonObject p) -> p.get("createtime").getAsString()).reversed());
            return list;
        }

        Object list(SchoolServer.Request r, String scopeKey, Filter filter) {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (!mine(parent, scopeKey, r.get(scopeKey))) {
                return result(false, "无权查看");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject post : posts(scopeKey, r.get(scopeKey))) {
                if (filter.test(post)) {
                    all.add(item(post, parent));
                }
            }
            JsonObject o = result(true, "");
            o.addProperty("baseFilePath", server.store.fileUrl());
            o.add("data", page(all, r));
            return o;
        }

        /**
         * A post as the lists show it: with its class name, like count and whether the parent
         * liked it, and its replies.
         */
        private JsonObject item(JsonObject post, JsonObject parent) {
            JsonObject o = post.deepCopy();
            o.addProperty("className", "");
            for (JsonElement e : server.store.list("classes")) {
                if (post.has("classId") && e.getAsJsonObject().get("classId").equals(post.get("classId"))) {
                    o.add("className", e.getAsJsonObject().get("className"));
                }
            }
            if (!o.has("createrAvatarUrl")) {
                o.addProperty("createrAvatarUrl", "");
            }
            int likes = 0;
            boolean liked = false;
            JsonArray repList = new JsonArray();
            for (JsonObject reply : of(post)) {
                if (reply.get("type").getAsInt() == 2) {
                    likes++;
                    liked |= reply.get("userId").equals(parent.get("userId"));
                } else {
                    repList.add(reply);
                }
            }
            o.addProperty("isLike", liked ? "1" : "0");
            o.addProperty("likeNum", likes);
            o.addProperty("replayNum", repList.size());
            o.add("repList", repList);
            return o;
        }

        private List<JsonObject> of(JsonObject post) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : server.store.list(replies)) {
                if (e.getAsJsonObject().get("postId").equals(post.get("uuid"))) {
                    list.add(e.getAsJsonObject());
                }
            }
            list.sort(Comparator.comparing((JsonObject p) -> p.get("createtime").getAsString()));
            return list;
        }

        /**
         * The post the request names, if the parent may see it.
         */
        private JsonObject post(SchoolServer.Request r, JsonObject parent) {
            for (JsonElement e : server.store.list(posts)) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("uuid").getAsString().equals(r.get(idParam))
                        && mine(parent, p.has("classId") ? "classId" : "unitId", p.get(p.has("classId") ? "classId" : "unitId").getAsString())) {
                    return p;
                }
            }
            return null;
        }

        Object replies(SchoolServer.Request r) {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject post = post(r, parent);
            if (post == null) {
                return result(false, "内容不存在");
            }
            JsonArray data = new JsonArray();
            of(post).forEach(data::add);
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        }

        /**
         * type 1 replies (content; to a reply's author when toReplyUserid is given), type 2 likes
         * (once per parent).
         */
        Object reply(SchoolServer.Request r) {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject post = post(r, parent);
            if (post == null) {
                return result(false, "内容不存在");
            }
            String type = r.get("type");
            if (!type.equals("1") && !type.equals("2")) {
                return result(false, "参数错误");
            }
            if (type.equals("2")) {
                for (JsonObject reply : of(post)) {
                    if (reply.get("type").getAsInt() == 2 && reply.get("userId").equals(parent.get("userId"))) {
                        return result(false, "您已点过赞啦");
                    }
                }
            } else if (r.get("content").trim().isEmpty()) {
                return result(false, "评论内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            reply.add("postId", post.get("uuid"));
            reply.addProperty("type", Integer.parseInt(type));
            reply.addProperty("replayType", 2);
            reply.addProperty("content", type.equals("1") ? r.get("content") : "");
            reply.addProperty("createtime", now());
            reply.add("userId", parent.get("userId"));
            reply.add("userName", parent.get("name"));
            reply.add("name", parent.get("name"));
            reply.addProperty("studentName", childName(parent, r.get("studentUuid")));
            reply.addProperty("studentUuid", r.get("studentUuid"));
            reply.addProperty("relationship", "");
            reply.addProperty("toReplyUserid", r.get("toReplyUserid"));
            reply.addProperty("toReplyType", r.get("toReplyType"));
            reply.addProperty("toReplyTeacherName", "");
            reply.addProperty("toReplyStuendtName", "");
            reply.addProperty("toRelationship", "");
            if (type.equals("1") && !r.get("toReplyUserid").isEmpty()) {
                for (JsonElement e : server.store.list("teachers")) {
                    if (e.getAsJsonObject().get("userId").getAsString().equals(r.get("toReplyUserid"))) {
                        reply.add("toReplyTeacherName", e.getAsJsonObject().get("name"));
                    }
                }
                for (JsonElement e : server.store.list("children")) {
                    if (e.getAsJsonObject().get("studentUuid").getAsString().equals(r.get("toStudentUuid"))) {
                        reply.add("toReplyStuendtName", e.getAsJsonObject().get("studentName"));
                    }
                }
            }
            server.store.list(replies).add(reply);
            return result(true, type.equals("1") ? "评论成功" : "点赞成功");
        }

        /**
         * Deletes a reply; only its author may.
         */
        Object delete(SchoolServer.Request r) {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonArray list = server.store.list(replies);
            for (int i = 0; i < list.size(); i++) {
                JsonObject reply = list.get(i).getAsJsonObject();
                if (reply.get("id").getAsString().equals(r.get("replayUuid"))) {
                    if (!reply.get("userId").equals(parent.get("userId"))) {
                        return result(false, "只能删除自己的评论");
                    }
                    list.remove(i);
                    return result(true, "删除成功");
                }
            }
            return result(false, "评论不存在");
        }

        /**
         * Deletes a post with its likes and replies; only its author may.
         */
        Object deletePost(SchoolServer.Request r) {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject post = post(r, parent);
            if (post == null) {
                return result(false, "内容不存在");
            }
            if (!post.get("createrId").equals(parent.get("userId"))) {
                return result(false, "只能删除自己发布的内容");
            }
            server.store.list(posts).remove(post);
            of(post).forEach(server.store.list(replies)::remove);
            return result(true, "删除成功");
        }

        private String childName(JsonObject parent, String studentUuid) {
            for (JsonObject c : ChildApi.children(server, parent)) {
                if (c.get("studentUuid").getAsString().equals(studentUuid)) {
                    return c.get("studentName").getAsString();
                }
            }
            return "";
        }
    }

    /**
     * One page: "page" or "pageNum" (from 1), "pageSize" (15 unless given).
     */
    private static JsonArray page(List<JsonObject> all, SchoolServer.Request r) {
        String p = r.get("page").isEmpty() ? r.get("pageNum") : r.get("page");
        int size = r.get("pageSize").isEmpty() ? 15 : Integer.parseInt(r.get("pageSize"));
        int page = p.isEmpty() ? 1 : Integer.parseInt(p);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }
}
