package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The older version's API (com.jallalia.app.android): answers {result:"ok"|"error", msg,
 * dataList:[...]} under schoolApi/, as its screens parse them.
 */
class OldApi {
    static void register(SchoolServer server) {
        server.route("schoolApi/api-android/login!checkForUpdate.do", r -> {
            Store store = server.store;
            JsonObject newest = null;
            for (JsonElement e : store.list("oldVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("mobileType").getAsString().equals(r.get("mobileType"))
                        && compare(v.get("versionCode").getAsString(), r.get("versionCode")) > 0
                        && (newest == null || compare(v.get("versionCode").getAsString(),
                                newest.get("versionCode").getAsString()) > 0)) {
                    newest = v;
                }
            }
            JsonObject o = ok(newest == null ? "已是最新版本" : newest.get("note").getAsString());
            if (newest != null) {
                JsonObject item = new JsonObject();
                item.add("versionCode", newest.get("versionCode"));
                item.add("updateUrl", newest.get("updateUrl"));
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        server.route("schoolApi/api-ios/login!checkLogin.do", r -> {
            Store store = server.store;
            JsonObject info = "1".equals(r.get("userType"))
                    ? teacherLogin(store, r.get("userName"), r.get("password"))
                    : parentLogin(store, r.get("userName"), r.get("password"));
            if (info == null) {
                return error("用户名或密码错误");
            }
            JsonObject school = store.seed.getAsJsonObject("oldSchool");
            info.add("schoolId", school.get("schoolId"));
            info.add("schoolCode", school.get("schoolCode"));
            info.add("schoolName", store.seed.getAsJsonObject("school").get("unitName"));
            info.addProperty("menuList", store.list("oldMenus").toString());
            JsonObject o = ok("登录成功");
            o.getAsJsonArray("dataList").add(info);
            return o;
        });
        registerHome(server);
    }

    /**
     * The school home page (CMSHome cmsIndex): the school's images and name, and its resource
     * sections; a section without a page of its own is sent with an empty toNext.
     */
    static void registerHome(SchoolServer server) {
        server.route("CMSHome/android/cms/cmsIndex", r -> {
            Store store = server.store;
            JsonObject home = find(store, "oldHome", "schoolId", r.get("objectId"));
            if (home == null) {
                return error("学校不存在");
            }
            JsonObject map = new JsonObject();
            map.addProperty("objectId", r.get("objectId"));
            map.add("name", store.seed.getAsJsonObject("school").get("unitName"));
            map.addProperty("smallBackgroundImage", store.fileUrl() + home.get("backgroundImage").getAsString());
            map.addProperty("logoImage", store.fileUrl() + home.get("logoImage").getAsString());
            JsonArray sorts = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject();
                JsonObject sort = new JsonObject();
                sort.addProperty("toNext", page(store, section));
                sort.add("sortName", section.get("sortName"));
                sort.add("sortStatus", section.get("sortStatus"));
                JsonArray resources = new JsonArray();
                for (JsonElement res : section.getAsJsonArray("resources")) {
                    JsonObject resource = res.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("id", resource.get("id"));
                    item.add("sortId", section.get("sortId"));
                    item.add("title", resource.get("title"));
                    item.add("summary", resource.get("summary"));
                    item.addProperty("imageUrl", store.fileUrl() + resource.get("imageUrl").getAsString());
                    item.addProperty("toNext", page(store, resource));
                    resources.add(item);
                }
                sort.add("resourceList", resources);
                sorts.add(sort);
            }
            JsonObject o = ok("");
            o.add("homeMap", map);
            o.add("sortResourceList", sorts);
            return o;
        });
    }

    private static String page(Store store, JsonObject o) {
        String page = o.get("page").getAsString();
        return page.isEmpty() ? "" : store.origin + page;
    }

    private static JsonObject teacherLogin(Store store, String mobile, String password) {
        for (JsonElement e : store.list("oldTeachers")) {
            JsonObject login = e.getAsJsonObject();
            JsonObject teacher = find(store, "teachers", "userId", login.get("teacher").getAsString());
            if (teacher.get("mobile").getAsString().equals(mobile)) {
                if (!login.get("password").getAsString().equals(password)) {
                    return null;
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"userId", "teacherId", "sex", "serviceType"}) {
                    info.add(key, login.get(key));
                }
                info.add("name", teacher.get("name"));
                info.add("mobile", teacher.get("mobile"));
                info.addProperty("token", store.openSession(teacher));
                return info;
            }
        }
        return null;
    }

    private static JsonObject parentLogin(Store store, String account, String password) {
        JsonObject parent = store.parentByAccount(account);
        if (parent == null || !parent.get("password").getAsString().equals(password)) {
            return null;
        }
        String userId = parent.get("userId").getAsString();
        JsonObject old = find(store, "oldParents", "userId", userId);
        JsonObject child = find(store, "children", "parentId", userId);
        JsonObject cls = find(store, "oldClasses", "classId", child.get("classId").getAsString());
        JsonObject info = new JsonObject();
        for (String key : new String[]{"studentId", "stuUserName", "isShowDuty", "serviceType"}) {
            info.add(key, old.get(key));
        }
        for (String key : new String[]{"classInfoId", "gradeId", "gradeName"}) {
            info.add(key, cls.get(key));
        }
        info.add("className", find(store, "classes", "classId", cls.get("classId").getAsString()).get("className"));
        info.add("stuName", child.get("studentName"));
        info.add("parentName", parent.get("name"));
        info.add("mobile", parent.get("account"));
        info.addProperty("aliases", userId);
        info.addProperty("tags", "school_" + store.seed.getAsJsonObject("oldSchool").get("schoolId").getAsString()
                + ",class_" + cls.get("classInfoId").getAsString());
        info.addProperty("token", store.openSession(parent));
        return info;
    }

    static JsonObject find(Store store, String list, String key, String value) {
        return SafetyApi.find(store.list(list), key, value);
    }

    /**
     * Dotted version numbers compared part by part: 1.10 > 1.9 > 1.0 (a missing one is oldest).
     */
    static int compare(String a, String b) {
        return b == null || b.isEmpty() ? 1 : CmsApi.compare(a, b);
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        o.addProperty("msg", msg);
        o.add("dataList", new JsonArray());
        return o;
    }

    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "error");
        o.addProperty("msg", msg);
        return o;
    }
}
