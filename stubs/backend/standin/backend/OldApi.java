package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The older version's API (com.jallalia.app.android): answers {result:"ok"|"error", msg,
 * dataList:[...]} under schoolApi/, as its screens parse them.
 */
class OldApi {
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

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
        registerSchoolTools(server);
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

    /**
     * The older version's duty schedule, phone book, card count, one-card and time notes (*.do under
     * schoolApi/), answered as its screens parse them by hand.
     */
    static void registerSchoolTools(SchoolServer server) {
        // The Monday-to-Sunday week of the (only) class's duties that holds beginDate: the request names no student.
        server.route("schoolApi/api-android-student/studentDuty!dutyList.do", r -> {
            LocalDate day = LocalDate.parse(r.get("beginDate")).with(java.time.DayOfWeek.MONDAY);
            JsonObject o = ok("");
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                JsonObject item = new JsonObject();
                item.addProperty("weekName", WEEK[day.getDayOfWeek().getValue() - 1]);
                item.addProperty("dateName", day.toString());
                JsonArray duties = new JsonArray();
                for (JsonElement e : server.store.list("oldDuties")) {
                    if (e.getAsJsonObject().get("weekday").getAsInt() == day.getDayOfWeek().getValue()) {
                        duties.add(e.deepCopy());
                    }
                }
                item.add("dutyList", duties);
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        server.route("schoolApi/api-android-teacher/notification!queryGradeAndClassInfo.do", r -> {
            JsonObject o = ok("");
            for (JsonObject g : grades(server.store)) {
                // The screen reads classInfoList as a string holding the array.
                g.addProperty("classInfoList", g.get("classInfoList").toString());
                o.getAsJsonArray("dataList").add(g);
            }
            return o;
        });
        server.route("schoolApi/api-ios-teacher/notification!getStudentList.do", r -> {
            JsonObject cls = find(server.store, "oldClasses", "classInfoId", r.get("classInfoId"));
            if (cls == null) {
                return error("班级不存在");
            }
            JsonObject o = ok("");
            for (JsonObject child : children(server.store, cls.get("classId").getAsString())) {
                // A pupil the older system has no account for is not listed.
                if (studentId(server.store, child) == null) {
                    continue;
                }
                JsonObject parent = find(server.store, "parents", "userId", child.get("parentId").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("studentId", studentId(server.store, child));
                item.add("studentName", child.get("studentName"));
                item.add("studentPhoneNum", parent.get("account"));
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        // The teacher's class: its pupils, and how many of them have a one-card.
        server.route("schoolApi/api-ios-teacher/notification!getStudentCount.do", r -> {
            JsonObject teacher = server.store.parentByToken(r.get("token"));
            if (teacher == null || !teacher.has("mobile")) {
                JsonObject o = error("请重新登录");
                o.addProperty("message", "请重新登录");
                return o;
            }
            int total = 0, cards = 0;
            for (JsonObject child : children(server.store, teacher.get("classId").getAsString())) {
                total++;
                if (card(server.store, studentId(server.store, child)) != null) {
                    cards++;
                }
            }
            JsonObject o = ok("");
            o.addProperty("message", "");
            JsonObject item = new JsonObject();
            item.add("className", find(server.store, "classes", "classId", teacher.get("classId").getAsString()).get("className"));
            item.addProperty("total", total);
            item.addProperty("cardstatusnum", cards);
            o.getAsJsonArray("dataList").add(item);
            return o;
        });
        // Ten records a page, each with the card's number, owner and balance.
        server.route("schoolApi/api-android-student/consumeLog!list.do", r -> {
            JsonObject card = card(server.store, r.get("studentId"));
            if (card == null) {
                return error("未绑定一卡通");
            }
            JsonObject owner = find(server.store, "oldParents", "studentId", r.get("studentId"));
            String name = find(server.store, "children", "parentId", owner.get("userId").getAsString()).get("studentName").getAsString();
            JsonArray records = card.getAsJsonArray("records");
            JsonObject o = ok("");
            int page = Integer.parseInt(r.get("page"));
            for (int i = (page - 1) * 10; i < Math.min(records.size(), page * 10); i++) {
                JsonObject item = records.get(i).getAsJsonObject().deepCopy();
                item.add("cardNo", card.get("cardNo"));
                item.addProperty("name", name);
                item.add("balance", card.get("balance"));
                o.getAsJsonArray("dataList").add(item);
            }
            return o;
        });
        registerDiary(server);
    }

    /**
     * Time notes: the student's list (newest first, ten a page), save (text and/or images, as
     * multipart) and delete.
     */
    static void registerDiary(SchoolServer server) {
        server.route("schoolApi/api-android-student/diary!listStudentId.do", r -> {
            Store store = server.store;
            JsonObject owner = find(store, "oldParents", "studentId", r.get("studentId"));
            if (owner == null) {
                JsonObject o = error("学生不存在");
                o.addProperty("message", "学生不存在");
                return o;
            }
            JsonObject child = find(store, "children", "parentId", owner.get("userId").getAsString());
            JsonObject cls = find(store, "oldClasses", "classId", child.get("classId").getAsString());
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list("oldDiaries")) {
                if (e.getAsJsonObject().get("studentId").getAsString().equals(r.get("studentId"))) {
                    mine.add(e);
                }
            }
            JsonArray list = new JsonArray();
            int page = Integer.parseInt(r.get("page"));
            for (int i = mine.size() - 1 - (page - 1) * 10; i >= 0 && i > mine.size() - 1 - page * 10; i--) {
                JsonObject d = mine.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", d.get("id"));
                item.add("content", d.get("content"));
                item.add("writeTime", d.get("writeTime"));
                item.add("studentId", d.get("studentId"));
                item.add("studentName", child.get("studentName"));
                item.add("classInfoId", cls.get("classInfoId"));
                item.add("classInfoName", find(store, "classes", "classId", cls.get("classId").getAsString()).get("className"));
                item.add("schoolId", store.seed.getAsJsonObject("oldSchool").get("schoolId"));
                item.add("schoolName", store.seed.getAsJsonObject("school").get("unitName"));
                item.addProperty("title", "");
                item.addProperty("status", "1");
                JsonArray urls = new JsonArray();
                for (JsonElement img : d.getAsJsonArray("images")) {
                    urls.add(store.fileUrl() + img.getAsString());
                }
                item.addProperty("imageUrl", urls.size() > 0 ? urls.get(0).getAsString() : "");
                item.addProperty("smallImageUrl", item.get("imageUrl").getAsString());
                item.add("imageUrlList", urls);
                item.add("smallImageUrlList", urls);
                list.add(item);
            }
            JsonObject o = ok("");
            o.addProperty("message", "");
            o.add("timeDiaryList", list);
            return o;
        });
        server.route("schoolApi/api-android-student/diary!save.do", r -> {
            Map<String, String> fields = new HashMap<>();
            JsonArray images = new JsonArray();
            multipart(server, r, fields, images);
            if (find(server.store, "oldParents", "studentId", String.valueOf(fields.get("studentId"))) == null) {
                return error("学生不存在");
            }
            String content = fields.getOrDefault("timeDiary.content", "");
            if (content.trim().isEmpty() && images.size() == 0) {
                return error("请填写内容或添加图片");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", "d" + UUID.randomUUID().toString().substring(0, 8));
            d.addProperty("studentId", Integer.parseInt(fields.get("studentId")));
            d.addProperty("writeTime", fields.get("timeDiary.writeTime"));
            d.addProperty("content", content);
            d.add("images", images);
            server.store.list("oldDiaries").add(d);
            return ok("发布成功");
        });
        server.route("schoolApi/api-android-student/diary!delete.do", r -> {
            JsonArray diaries = server.store.list("oldDiaries");
            for (int i = 0; i < diaries.size(); i++) {
                if (diaries.get(i).getAsJsonObject().get("id").getAsString().equals(r.get("timeDiaryId"))) {
                    diaries.remove(i);
                    return ok("删除成功");
                }
            }
            return error("日记不存在");
        });
    }

    /**
     * A multipart body's text fields, and its files kept as uploads (their paths added to files).
     */
    static void multipart(SchoolServer server, SchoolServer.Request r, Map<String, String> fields, JsonArray files) {
        for (UploadApi.Part part : UploadApi.parts(r)) {
            if (part.filename != null) {
                files.add(UploadApi.keep(server, part.bytes, ""));
            } else {
                fields.put(part.name, part.text());
            }
        }
    }

    /**
     * The school's grades, each with its classes (classInfoList).
     */
    static java.util.Collection<JsonObject> grades(Store store) {
        Map<String, JsonObject> grades = new java.util.LinkedHashMap<>();
        for (JsonElement e : store.list("oldClasses")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject grade = grades.computeIfAbsent(c.get("gradeId").getAsString(), k -> {
                JsonObject g = new JsonObject();
                g.add("gradeId", c.get("gradeId"));
                g.add("gradeName", c.get("gradeName"));
                g.add("classInfoList", new JsonArray());
                return g;
            });
            JsonObject cls = new JsonObject();
            cls.add("classInfoId", c.get("classInfoId"));
            cls.add("classInfoName", find(store, "classes", "classId", c.get("classId").getAsString()).get("className"));
            grade.getAsJsonArray("classInfoList").add(cls);
        }
        return grades.values();
    }

    private static java.util.List<JsonObject> children(Store store, String classId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : store.list("children")) {
            if (e.getAsJsonObject().get("classId").getAsString().equals(classId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String studentId(Store store, JsonObject child) {
        JsonObject old = find(store, "oldParents", "userId", child.get("parentId").getAsString());
        return old == null ? null : old.get("studentId").getAsString();
    }

    private static JsonObject card(Store store, String studentId) {
        return studentId == null ? null : find(store, "oldCards", "studentId", studentId);
    }
}
