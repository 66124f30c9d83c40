package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import static standin.backend.OldApi.error;
import static standin.backend.OldApi.find;
import static standin.backend.OldApi.ok;

/**
 * The older version's student registration (Register1Activity .. Register4Activity): the school of
 * a city found by a name keyword, its grades with their classes, whether a user name is taken, and
 * the registration itself, which adds the parent, the child in the chosen class and the older
 * login record, so login!checkLogin.do then lets the new account in.
 */
class OldRegisterApi {
    private static final String BASE = "schoolApi/api-android-student/";

    static void register(SchoolServer server) {
        // The terms page of the registration (ConfirmActivity), the one the current app shows.
        server.route("schoolApi/serviceTerms.html",
                r -> Files.readAllBytes(new File(SchoolServer.HOME, "cweb/registrationAgreement.html").toPath()));
        server.route(BASE + "area!querySchool.do", r -> {
            Store store = server.store;
            JsonObject o = ok("");
            String name = store.seed.getAsJsonObject("school").get("unitName").getAsString();
            if (store.seed.getAsJsonObject("oldSchoolArea").get("cityId").getAsString().equals(r.get("cityId"))
                    && name.contains(r.get("schoolName"))) {
                JsonObject item = new JsonObject();
                item.add("id", store.seed.getAsJsonObject("oldSchool").get("schoolId"));
                item.addProperty("name", name);
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        server.route(BASE + "area!queryGradeAndClassInfo.do", r -> {
            JsonObject o = ok("");
            if (isSchool(server.store, r.get("schoolId"))) {
                OldApi.grades(server.store).forEach(o.getAsJsonArray("dataList")::add);
            }
            return o;
        });
        server.route(BASE + "register!checkStuUserName.do", r -> {
            String name = r.get("stuUserName");
            if (name.isEmpty()) {
                JsonObject o = error("请输入手机号码");
                o.addProperty("sameName", false);
                return o;
            }
            boolean taken = isTaken(server.store, name);
            JsonObject o = ok(taken ? "该用户名已被注册" : "该用户名可以使用");
            o.addProperty("sameName", taken);
            return o;
        });
        server.route(BASE + "register!register.do", r -> {
            Store store = server.store;
            String name = r.get("stuUserName");
            if (name.isEmpty() || r.get("stuPassword").isEmpty() || r.get("stuName").isEmpty()) {
                return error("请填写完整的注册信息");
            }
            if (isTaken(store, name)) {
                return error("该用户名已被注册");
            }
            JsonObject cls = find(store, "oldClasses", "classInfoId", r.get("classInfoId"));
            if (!isSchool(store, r.get("schoolId")) || cls == null || !cls.get("gradeId").getAsString().equals(r.get("gradeId"))) {
                return error("班级信息有误");
            }
            int n = store.list("parents").size() + 1;
            String userId = String.format("p%02d", n);
            while (find(store, "parents", "userId", userId) != null) {
                userId = String.format("p%02d", ++n);
            }
            JsonObject parent = new JsonObject();
            parent.addProperty("userId", userId);
            parent.addProperty("account", name);
            parent.addProperty("password", r.get("stuPassword"));
            parent.addProperty("name", r.get("parentName"));
            for (String key : new String[]{"birthday", "job", "avatarUrl"}) {
                parent.addProperty(key, "");
            }
            store.list("parents").add(parent);
            JsonObject child = new JsonObject();
            child.addProperty("studentUuid", "s" + userId.substring(1));
            child.addProperty("studentName", r.get("stuName"));
            child.addProperty("parentId", userId);
            child.add("classId", cls.get("classId"));
            for (String key : new String[]{"sex", "birthday", "height", "weight", "cardId"}) {
                child.addProperty(key, "");
            }
            store.list("children").add(child);
            int studentId = 0;
            for (JsonElement e : store.list("oldParents")) {
                studentId = Math.max(studentId, e.getAsJsonObject().get("studentId").getAsInt());
            }
            JsonObject old = new JsonObject();
            old.addProperty("userId", userId);
            old.addProperty("studentId", studentId + 1);
            old.addProperty("stuUserName", name);
            old.addProperty("relationship", r.get("relationship"));
            old.addProperty("isShowDuty", 0);
            old.addProperty("serviceType", "1");
            store.list("oldParents").add(old);
            return ok("注册成功");
        });
    }

    private static boolean isSchool(Store store, String schoolId) {
        return store.seed.getAsJsonObject("oldSchool").get("schoolId").getAsString().equals(schoolId);
    }

    /**
     * A user name is taken when it is a parent's account or a pupil's older user name.
     */
    private static boolean isTaken(Store store, String name) {
        return store.parentByAccount(name) != null || find(store, "oldParents", "stuUserName", name) != null;
    }
}
