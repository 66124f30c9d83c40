package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.SchoolServer.result;

/**
 * A parent's children: the list the app shows, adding one through the server's addStudent page
 * (it finds the student in the school's records by name and class), unbinding, editing the
 * details, the wristband card and the hobbies. A child is stored once per parent in "children"
 * (sex "1" boy / "2" girl, height in cm, weight in kg, img relative to /files/, hobbies: codes of
 * the catalogue "hobbies"); the details, card and hobbies belong to the student, so a change
 * reaches every parent's entry of that student. Also whether the school offers the paid services.
 */
class ChildApi {
    static void register(SchoolServer server) {
        // The current child of the child tab and the other screens is chosen from this list.
        server.route("schoolEcology_c/android/parent/getCardDetailListByParentId", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : children(server, parent)) {
                list.add(card(server, c));
            }
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("cardList", list);
            return o;
        });
        server.route("cweb/addStudent/classes", r -> {
            JsonObject o = result(server.store.parentByToken(r.get("token")) != null, "");
            o.add("unitName", server.store.seed.getAsJsonObject("school").get("unitName"));
            o.add("classes", server.store.list("classes"));
            return o;
        });
        server.route("cweb/addStudent/submit", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            if (r.get("studentName").trim().isEmpty() || r.get("classId").isEmpty()) {
                return result(false, "请填写孩子姓名并选择班级");
            }
            JsonObject student = null;
            for (String name : new String[]{"children", "roster"}) {
                for (JsonElement e : server.store.list(name)) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("studentName").getAsString().equals(r.get("studentName").trim()) && s.get("classId").getAsString().equals(r.get("classId"))) {
                        student = student == null ? s : student;
                    }
                }
            }
            if (student == null) {
                return result(false, "未找到该学生，请核对姓名和班级");
            }
            if (child(server, parent, student.get("studentUuid").getAsString()) != null) {
                return result(false, "您已绑定该孩子");
            }
            String cardId = r.get("cardId").trim();
            String refused = cardId.isEmpty() ? null : refuseCard(server, student, cardId);
            if (refused != null) {
                return result(false, refused);
            }
            JsonObject added = student.deepCopy();
            added.addProperty("parentId", parent.get("userId").getAsString());
            server.store.list("children").add(added);
            for (JsonObject s : cardId.isEmpty() ? new ArrayList<JsonObject>() : sameStudent(server, added)) {
                s.addProperty("cardId", cardId);
            }
            return result(true, "添加成功");
        });
        server.route("schoolEcology_c/android/parent/untyingParentAngStu", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject c = parent == null ? null : child(server, parent, r.get("stuId"));
            if (c == null) {
                return result(false, parent == null ? "登录已过期" : "未找到该孩子");
            }
            server.store.list("children").remove(c);
            return result(true, "解绑成功");
        });
        server.route("schoolEcology_c/android/parent/updateStuDetailByPStuId", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject c = parent == null ? null : child(server, parent, r.get("stuId"));
            if (c == null) {
                return result(false, parent == null ? "登录已过期" : "未找到该孩子");
            }
            // The app sends sex as its code (1 男, 0 女; kept as 1 and 2) and the other fields as
            // shown ("2017-09-01", "120CM", "23KG"); an empty one (never filled in) stays as it was,
            // a malformed one is refused.
            String sex = r.get("sex").equals("0") ? "2" : r.get("sex");
            String height = r.get("height").replaceFirst("(?i)cm$", "");
            String weight = r.get("weight").replaceFirst("(?i)kg$", "");
            if (!sex.matches("[12]?") || !r.get("birthday").matches("(\\d{4}-\\d{2}-\\d{2})?") || !height.matches("(\\d{2,3})?") || !weight.matches("(\\d{1,3})?")) {
                return result(false, "孩子信息格式不正确");
            }
            String[][] fields = {{"sex", sex}, {"birthday", r.get("birthday")}, {"height", height}, {"weight", weight},
                    // The uploaded picture's path, relative to /files/.
                    {"img", r.get("img").replace(server.store.fileUrl(), "").replaceFirst("^/+", "")}};
            for (JsonObject s : sameStudent(server, c)) {
                for (String[] field : fields) {
                    if (!field[1].isEmpty()) {
                        s.addProperty(field[0], field[1]);
                    }
                }
            }
            return result(true, "修改成功");
        });
        server.route("schoolEcology_c/android/parent/bindingStudentCard", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject c = parent == null ? null : child(server, parent, r.get("stuId"));
            if (c == null) {
                return result(false, parent == null ? "登录已过期" : "未找到该孩子");
            }
            String refused = refuseCard(server, c, r.get("cardId").trim());
            if (refused != null) {
                return result(false, refused);
            }
            for (JsonObject s : sameStudent(server, c)) {
                s.addProperty("cardId", r.get("cardId").trim());
            }
            return result(true, "绑定成功");
        });
        server.route("schoolEcology_c/android/parent/untyingStudentCard", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject c = parent == null ? null : child(server, parent, r.get("stuId"));
            if (c == null) {
                return result(false, parent == null ? "登录已过期" : "未找到该孩子");
            }
            if (c.get("cardId").getAsString().isEmpty()) {
                return result(false, "该孩子未绑定手环");
            }
            for (JsonObject s : sameStudent(server, c)) {
                s.addProperty("cardId", "");
            }
            return result(true, "解绑成功");
        });
        // The hobby catalogue, each marked selected ("1") when the student has it.
        server.route("schoolEcology_c/android/student/queryHobit", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject c = parent == null ? null : child(server, parent, r.get("studentUuid"));
            if (c == null) {
                return result(false, parent == null ? "登录已过期" : "未找到该孩子");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("hobbies")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("selected", c.has("hobbies") && c.getAsJsonArray("hobbies").contains(h.get("code")) ? "1" : "0");
                data.add(h);
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/student/saveHobit", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject c = parent == null ? null : child(server, parent, r.get("studentUuid"));
            if (c == null) {
                return result(false, parent == null ? "登录已过期" : "未找到该孩子");
            }
            JsonArray codes = new JsonArray();
            for (String code : r.get("propIds").split(",")) {
                boolean known = false;
                for (JsonElement e : server.store.list("hobbies")) {
                    known |= e.getAsJsonObject().get("code").getAsString().equals(code);
                }
                if (!known) {
                    return result(false, "请选择爱好");
                }
                codes.add(code);
            }
            if (codes.size() > 3) {
                return result(false, "最多添加3个爱好");
            }
            for (JsonObject s : sameStudent(server, c)) {
                s.add("hobbies", codes);
            }
            return result(true, "保存成功");
        });
        // data is 1 when the child's school offers the paid services, else 0 (also without a child).
        server.route("schoolEcology_c/api/order/getSchoolIsPayService", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject c = child(server, parent, r.get("stuUuid"));
            JsonObject o = result(true, "");
            o.addProperty("data", c != null && server.store.list("payServiceUnits").contains(server.store.seed.getAsJsonObject("school").get("unitId")) ? 1 : 0);
            return o;
        });
    }

    /**
     * Why the student can't wear this card, or null: it must be one of the school's cards that no
     * other student wears.
     */
    private static String refuseCard(SchoolServer server, JsonObject student, String cardId) {
        if (!server.store.list("cards").contains(new JsonPrimitive(cardId))) {
            return "手环ID不存在，请核对后重新输入";
        }
        for (JsonElement e : server.store.list("children")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("cardId").getAsString().equals(cardId) && !s.get("studentUuid").equals(student.get("studentUuid"))) {
                return "该手环已被其他学生绑定";
            }
        }
        return null;
    }

    /**
     * One child as the app's bean ChildList.CardListBean reads it.
     */
    static JsonObject card(SchoolServer server, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"studentUuid", "studentName", "classId", "birthday"}) {
            o.add(key, c.get(key));
        }
        String sex = c.get("sex").getAsString();
        o.addProperty("sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
        o.addProperty("height", c.get("height").getAsString().isEmpty() ? "" : c.get("height").getAsString() + "CM");
        o.addProperty("weight", c.get("weight").getAsString().isEmpty() ? "" : c.get("weight").getAsString() + "KG");
        o.addProperty("img", c.has("img") && !c.get("img").getAsString().isEmpty() ? server.store.fileUrl() + c.get("img").getAsString() : "");
        String cardId = c.get("cardId").getAsString();
        o.add("cardId", cardId.isEmpty() ? JsonNull.INSTANCE : c.get("cardId"));
        o.addProperty("hasDevice", cardId.isEmpty() ? 0 : 1);
        o.addProperty("status", 1);
        JsonObject school = server.store.seed.getAsJsonObject("school");
        o.add("unitId", school.get("unitId"));
        o.add("unitName", school.get("unitName"));
        for (JsonElement e : server.store.list("classes")) {
            if (e.getAsJsonObject().get("classId").equals(c.get("classId"))) {
                o.add("className", e.getAsJsonObject().get("className"));
                o.addProperty("classSpaceImage", e.getAsJsonObject().has("image") ? e.getAsJsonObject().get("image").getAsString() : "");
            }
        }
        for (JsonElement e : server.store.list("teachers")) {
            if (e.getAsJsonObject().get("classId").equals(c.get("classId"))) {
                o.add("teacherName", e.getAsJsonObject().get("name"));
            }
        }
        return o;
    }

    static List<JsonObject> children(SchoolServer server, JsonObject parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list("children")) {
            if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * The parent's entry of this student, or null.
     */
    static JsonObject child(SchoolServer server, JsonObject parent, String studentUuid) {
        for (JsonObject c : children(server, parent)) {
            if (c.get("studentUuid").getAsString().equals(studentUuid)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Every parent's entry of the student this entry is.
     */
    private static List<JsonObject> sameStudent(SchoolServer server, JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list("children")) {
            if (e.getAsJsonObject().get("studentUuid").equals(c.get("studentUuid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
