package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * The older version's settings (ConfigFragment and its panels, PasswordActivity,
 * EditParentActivity, AboutActivity) and push registration: the signed-in parent changes their
 * password (the login then takes only the new one) and their details; parent or teacher shows
 * their info and replaces their head image; the feedback page keeps what is sent from it; a
 * device's push id is registered and then tied to the signed-in user.
 */
class OldConfigApi {
    private static final String STUDENT = "schoolApi/api-android-student/";
    private static final String TEACHER = "schoolApi/api-android-teacher/";

    static void register(SchoolServer server) {
        server.route(STUDENT + "student!updatePassword.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return OldApi.error("请重新登录");
            }
            if (!parent.get("password").getAsString().equals(r.get("oldPassword"))) {
                return OldApi.error("原密码错误");
            }
            parent.addProperty("password", r.get("newPassword"));
            return OldApi.ok("密码修改成功");
        });
        server.route(STUDENT + "student!edit.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return OldApi.error("请重新登录");
            }
            JsonObject profile = profile(server.store, parent);
            JsonObject child = OldApi.find(server.store, "children", "parentId", parent.get("userId").getAsString());
            String classId = child.get("classId").getAsString();
            JsonObject info = new JsonObject();
            info.add("schoolName", server.store.seed.getAsJsonObject("school").get("unitName"));
            info.add("gradeName", OldApi.find(server.store, "oldClasses", "classId", classId).get("gradeName"));
            info.add("className", OldApi.find(server.store, "classes", "classId", classId).get("className"));
            info.add("stuName", child.get("studentName"));
            info.add("parentName", parent.get("name"));
            info.add("mobile", profile.get("mobile"));
            info.add("relationshipId", profile.get("relationshipId"));
            info.add("relationshipName", relationships(server).get(profile.get("relationshipId").getAsString()));
            JsonObject o = OldApi.ok("");
            o.add("dataList", info);
            return o;
        });
        server.route(STUDENT + "student!update.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return OldApi.error("请重新登录");
            }
            if (!r.get("mobile").matches("1\\d{10}")) {
                return OldApi.error("手机号码格式不正确");
            }
            if (!relationships(server).has(r.get("relationship"))) {
                return OldApi.error("请选择与孩子的关系");
            }
            JsonObject profile = profile(server.store, parent);
            profile.addProperty("mobile", r.get("mobile"));
            profile.addProperty("relationshipId", r.get("relationship"));
            if (!r.get("parentName").trim().isEmpty()) {
                parent.addProperty("name", r.get("parentName").trim());
            }
            JsonObject data = new JsonObject();
            data.add("mobile", profile.get("mobile"));
            data.add("relationshipName", relationships(server).get(r.get("relationship")));
            JsonObject o = OldApi.ok("修改成功");
            o.add("data", data);
            return o;
        });
        server.route(TEACHER + "teacher!showInfo.do", r -> {
            JsonObject teacher = server.store.parentByToken(r.get("token"));
            if (teacher == null) {
                return OldApi.error("请重新登录");
            }
            JsonObject login = teacherLogin(server.store, teacher);
            JsonObject info = new JsonObject();
            info.add("id", login.get("teacherId"));
            info.add("sex", login.get("sex"));
            info.add("userId", login.get("userId"));
            info.add("schoolId", server.store.seed.getAsJsonObject("oldSchool").get("schoolId"));
            info.add("name", teacher.get("name"));
            info.add("mobile", teacher.get("mobile"));
            info.add("schoolName", server.store.seed.getAsJsonObject("school").get("unitName"));
            JsonObject o = OldApi.ok("");
            o.getAsJsonArray("dataList").add(info);
            return o;
        });
        server.route(STUDENT + "student!uploadImage.do", r -> uploadHead(server, r, false));
        server.route(TEACHER + "teacher!uploadImage.do", r -> uploadHead(server, r, true));
        server.route("schoolApi/image!studentImage.do", r -> head(server, "student" + r.get("studentId")));
        server.route("schoolApi/image!teacherImage.do", r -> head(server, "teacher" + r.get("teacherId")));
        server.route("schoolApi/api-android/xytFeedback.do", r -> feedback(server, r));
        for (String base : new String[]{STUDENT, TEACHER}) {
            server.route(base + "push!uploadReg.do", r -> {
                if (r.get("registrationId").isEmpty()) {
                    return OldApi.error("设备号不能为空");
                }
                JsonObject device = OldApi.find(server.store, "oldDevices", "registrationId", r.get("registrationId"));
                if (device == null) {
                    device = new JsonObject();
                    device.addProperty("registrationId", r.get("registrationId"));
                    device.addProperty("alias", "");
                    server.store.list("oldDevices").add(device);
                }
                device.addProperty("deviceType", r.get("deviceType"));
                device.addProperty("appVersion", r.get("appVersion"));
                return OldApi.ok("");
            });
            server.route(base + "push!affiliationReg.do", r -> {
                JsonObject user = server.store.parentByToken(r.get("token"));
                if (user == null) {
                    return OldApi.error("请重新登录");
                }
                JsonObject device = OldApi.find(server.store, "oldDevices", "registrationId", r.get("registrationId"));
                if (device == null) {
                    return OldApi.error("设备未注册");
                }
                String school = "school_" + server.store.seed.getAsJsonObject("oldSchool").get("schoolId").getAsString();
                JsonObject item = new JsonObject();
                if (base.equals(TEACHER)) {
                    item.addProperty("alias", teacherLogin(server.store, user).get("userId").getAsString());
                    item.addProperty("tags", school);
                } else {
                    String classId = OldApi.find(server.store, "children", "parentId", user.get("userId").getAsString()).get("classId").getAsString();
                    item.add("alias", user.get("userId"));
                    item.addProperty("tags", school + ",class_"
                            + OldApi.find(server.store, "oldClasses", "classId", classId).get("classInfoId").getAsString());
                }
                // The device now gets this user's pushes (one user per device).
                device.add("alias", item.get("alias"));
                device.add("tags", item.get("tags"));
                JsonObject o = OldApi.ok("");
                o.getAsJsonArray("dataList").add(item);
                return o;
            });
        }
    }

    private static JsonObject relationships(SchoolServer server) {
        return server.store.seed.getAsJsonObject("oldRelationships");
    }

    /**
     * What the older version keeps of a parent beyond their account: contact mobile (the account
     * until changed) and relationship to the child.
     */
    private static JsonObject profile(Store store, JsonObject parent) {
        JsonObject profile = OldApi.find(store, "oldProfiles", "userId", parent.get("userId").getAsString());
        if (!profile.has("mobile")) {
            profile.add("mobile", parent.get("account"));
        }
        return profile;
    }

    private static JsonObject teacherLogin(Store store, JsonObject teacher) {
        return OldApi.find(store, "oldTeachers", "teacher", teacher.get("userId").getAsString());
    }

    /**
     * The head image sent as the multipart part "myImage" is kept (among the uploads) as the
     * student's or teacher's image.
     */
    private static JsonObject uploadHead(SchoolServer server, SchoolServer.Request r, boolean teacher) {
        JsonObject user = server.store.parentByToken(r.get("token"));
        if (user == null) {
            return OldApi.error("请重新登录");
        }
        byte[] image = null;
        for (UploadApi.Part part : UploadApi.parts(r)) {
            if (part.name.equals("myImage")) {
                image = part.bytes;
            }
        }
        if (image == null || image.length == 0) {
            return OldApi.error("请选择图片");
        }
        String stored = UploadApi.keep(server, image, ".jpg").substring("upload/".length());
        String key = teacher ? "teacher" + teacherLogin(server.store, user).get("teacherId").getAsString()
                : "student" + OldApi.find(server.store, "oldParents", "userId", user.get("userId").getAsString()).get("studentId").getAsString();
        server.store.seed.getAsJsonObject("oldHeads").addProperty(key, stored);
        return OldApi.ok("头像上传成功");
    }

    private static byte[] head(SchoolServer server, String key) {
        JsonElement stored = server.store.seed.getAsJsonObject("oldHeads").get(key);
        if (stored == null) {
            throw new IllegalArgumentException("no head image: " + key);
        }
        return Base64.getDecoder().decode(UploadApi.uploads(server).get(stored.getAsString()).getAsString());
    }

    /**
     * The feedback page (About, settings): shows a form and what this person sent before; a post
     * with content keeps it.
     */
    private static byte[] feedback(SchoolServer server, SchoolServer.Request r) {
        String note = "";
        if ("POST".equals(r.method)) {
            if (r.get("content").trim().isEmpty()) {
                note = "请输入反馈内容";
            } else {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"userType", "personId", "appVersion", "content"}) {
                    item.addProperty(key, r.get(key).trim());
                }
                item.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                server.store.list("oldFeedback").add(item);
                note = "感谢您的反馈";
            }
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>意见反馈</title></head><body>"
                + "<h3>意见反馈</h3><p>" + note + "</p><form method=\"post\">");
        for (String key : new String[]{"userType", "personId", "appVersion"}) {
            html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(escape(r.get(key))).append("\">");
        }
        html.append("<textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form><ul>");
        for (JsonElement e : server.store.list("oldFeedback")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("userType").getAsString().equals(r.get("userType")) && item.get("personId").getAsString().equals(r.get("personId"))) {
                html.append("<li>").append(escape(item.get("content").getAsString())).append(" (").append(item.get("time").getAsString()).append(")</li>");
            }
        }
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
