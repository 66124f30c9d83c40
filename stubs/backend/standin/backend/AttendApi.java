package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import static standin.backend.SchoolServer.result;

/**
 * Attendance: the pick-up/drop-off hand-over (gate records and the
 * parents' confirmations, seed key inOutRecords), the class teachers, and the new attendance day
 * log (seed key attendLogs) with the parents' reports and the roll-call status. Seeded records give
 * their day as daysAgo and time; the first read dates them.
 */
class AttendApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/duty/inOutList", r -> {
            JsonObject child = child(server, r, "studentUuid");
            if (child == null) {
                return result(false, "无权查看该学生");
            }
            LocalDate day = day(r.get("theDate"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject rec : records(server, "inOutRecords", "studentUuid", child, "createTime")) {
                if (day(rec.get("createTime").getAsString()).equals(day)) {
                    JsonObject item = rec.deepCopy();
                    item.add("studentName", child.get("studentName"));
                    item.add("arriveTime", rec.get("createTime"));
                    all.add(item);
                }
            }
            all.sort(Comparator.comparing((JsonObject m) -> m.get("createTime").getAsString()).reversed());
            int size = Integer.parseInt(r.get("pageSize").isEmpty() ? "15" : r.get("pageSize"));
            int page = Integer.parseInt(r.get("pageNum").isEmpty() ? "1" : r.get("pageNum"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                data.add(all.get(i));
            }
            JsonObject o = result(data.size() > 0, data.size() > 0 ? "" : "暂无记录");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", data);
            return o;
        });
        server.route("schoolEcology_c/android/duty/inOutList4Month", r -> {
            JsonObject child = child(server, r, "studentUuid");
            if (child == null) {
                return result(false, "无权查看该学生");
            }
            YearMonth month = month(r.get("month"));
            TreeMap<String, JsonObject> days = new TreeMap<>();
            for (JsonObject rec : records(server, "inOutRecords", "studentUuid", child, "createTime")) {
                LocalDate day = day(rec.get("createTime").getAsString());
                if (YearMonth.from(day).equals(month)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("date", day.toString());
                    days.put(day.toString(), item);
                }
            }
            JsonObject o = result(true, "");
            JsonArray data = new JsonArray();
            days.values().forEach(data::add);
            o.add("data", data);
            return o;
        });
        // status 2: the parent confirms the child set off for school; 3: the child is home.
        server.route("schoolEcology_c/android/duty/confirmArrive", r -> {
            JsonObject child = child(server, r, "studentUuid");
            if (child == null) {
                return result(false, "无权操作该学生");
            }
            if (!r.get("status").equals("2") && !r.get("status").equals("3")) {
                return result(false, "确认类型不正确");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", nextId(server.store.list("inOutRecords")));
            rec.add("studentUuid", child.get("studentUuid"));
            rec.addProperty("accessType", Integer.parseInt(r.get("status")));
            rec.addProperty("faceUrl", "");
            rec.addProperty("comment", "");
            rec.addProperty("createTime", LocalDateTime.now().format(TIME));
            server.store.list("inOutRecords").add(rec);
            return result(true, r.get("status").equals("2") ? "已确认孩子前往学校" : "已确认孩子安全到家");
        });
        // A parent may take back their own confirmation within ten minutes.
        server.route("schoolEcology_c/android/duty/delConfirm", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonArray list = server.store.list("inOutRecords");
            for (int i = 0; i < list.size(); i++) {
                JsonObject rec = list.get(i).getAsJsonObject();
                if (!rec.get("id").getAsString().equals(r.get("id"))) {
                    continue;
                }
                if (ChildApi.child(server, parent, rec.get("studentUuid").getAsString()) == null || rec.get("accessType").getAsInt() < 2) {
                    return result(false, "只能撤销自己的确认记录");
                }
                if (Duration.between(LocalDateTime.parse(stamp(rec, "createTime"), TIME), LocalDateTime.now()).toMinutes() >= 10) {
                    return result(false, "已超过10分钟，无法撤销");
                }
                list.remove(i);
                return result(true, "撤销成功");
            }
            return result(false, "记录不存在");
        });
        server.route("schoolEcology_c/android/stu/getTeachersByStu", r -> {
            JsonObject child = child(server, r, "stuUuid");
            if (child == null) {
                return result(false, "无权查看该学生");
            }
            JsonArray teachers = new JsonArray();
            for (JsonElement e : server.store.list("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("classId").equals(child.get("classId"))) {
                    JsonObject item = new JsonObject();
                    item.add("userId", t.get("userId"));
                    item.add("name", t.get("name"));
                    item.add("phone", t.get("mobile"));
                    item.addProperty("ifMaster", t.has("ifMaster") ? t.get("ifMaster").getAsInt() : 1);
                    teachers.add(item);
                }
            }
            JsonObject o = result(true, "");
            o.add("teacherList", teachers);
            return o;
        });
        server.route("schoolEcology_c/android/attend/attendDayLog", r -> {
            JsonObject child = child(server, r, "studentId");
            if (child == null) {
                return result(false, "无权查看该学生");
            }
            JsonArray data = new JsonArray();
            for (JsonObject log : dayLogs(server, child, day(r.get("day")))) {
                JsonObject item = log.deepCopy();
                item.add("studentName", child.get("studentName"));
                item.addProperty("baseURL", server.store.fileUrl());
                data.add(item);
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // type 1: the parent reports the child left for school (opttype 3); 2: arrived home (4).
        server.route("schoolEcology_c/android/attend/saveStatus", r -> {
            JsonObject child = child(server, r, "studentId");
            if (child == null) {
                return result(false, "无权操作该学生");
            }
            if (!child.get("classId").getAsString().equals(r.get("classId"))) {
                return result(false, "班级信息有误");
            }
            if (!r.get("type").equals("1") && !r.get("type").equals("2")) {
                return result(false, "上报类型不正确");
            }
            boolean toSchool = r.get("type").equals("1");
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject log = new JsonObject();
            int id = nextId(server.store.list("attendLogs"));
            log.addProperty("id", id);
            log.addProperty("uuid", "log" + id);
            log.add("studentId", child.get("studentUuid"));
            log.addProperty("batchnum", r.get("batchnum").isEmpty() ? LocalDate.now().toString().replace("-", "") + "-" + child.get("classId").getAsString() : r.get("batchnum"));
            log.addProperty("attendId", "");
            log.addProperty("type", toSchool ? 1 : 2);
            log.addProperty("opttype", toSchool ? 3 : 4);
            log.addProperty("optmsg", toSchool ? "家长确认孩子已前往学校" : "家长确认孩子已安全到家");
            log.add("optname", parent.get("name"));
            log.addProperty("optmemo", "");
            log.addProperty("faceUrl", "");
            log.addProperty("teacherUserId", "");
            log.addProperty("logtime", LocalDateTime.now().format(TIME));
            server.store.list("attendLogs").add(log);
            return result(true, "提交成功");
        });
        server.route("schoolEcology_c/android/attend/attendMonth", r -> {
            JsonObject child = child(server, r, "studentId");
            if (child == null) {
                return result(false, "无权查看该学生");
            }
            YearMonth month = month(r.get("month"));
            TreeMap<LocalDate, JsonObject> days = new TreeMap<>();
            for (JsonObject log : records(server, "attendLogs", "studentId", child, "logtime")) {
                LocalDate day = day(log.get("logtime").getAsString());
                if (YearMonth.from(day).equals(month) && !days.containsKey(day)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("day", day.toString());
                    item.add("status", dayLogs(server, child, day).get(0).get("opttype"));
                    days.put(day, item);
                }
            }
            JsonArray data = new JsonArray();
            days.values().forEach(data::add);
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // The last roll call of the day (today without day): its status is the newest log's opttype.
        server.route("schoolEcology_c/android/attend/attendStatus", r -> {
            JsonObject child = child(server, r, "studentId");
            if (child == null) {
                return result(false, "无权查看该学生");
            }
            if (!r.get("classId").isEmpty() && !r.get("classId").equals(child.get("classId").getAsString())) {
                return result(false, "班级信息有误");
            }
            List<JsonObject> logs = dayLogs(server, child, r.get("day").isEmpty() ? LocalDate.now() : day(r.get("day")));
            JsonObject o = result(true, logs.isEmpty() ? "暂无考勤记录" : "");
            if (logs.isEmpty()) {
                o.add("data", JsonNull.INSTANCE);
                return o;
            }
            JsonObject log = logs.get(0), card = ChildApi.card(server, child), data = new JsonObject();
            for (String key : new String[]{"id", "uuid", "batchnum", "type", "studentId"}) {
                data.add(key, log.get(key));
            }
            for (String key : new String[]{"studentName", "classId", "className", "unitId", "unitName", "teacherName"}) {
                data.add(key, card.get(key));
            }
            data.add("status", log.get("opttype"));
            data.add("attendtime", log.get("logtime"));
            data.add("memo", log.get("optmemo"));
            data.addProperty("delay", 0);
            o.add("data", data);
            return o;
        });
    }

    /**
     * The child named by the request's parameter, if it is a child of the session's parent.
     */
    static JsonObject child(SchoolServer server, SchoolServer.Request r, String param) {
        JsonObject parent = server.store.parentByToken(r.get("token"));
        return parent == null ? null : ChildApi.child(server, parent, r.get(param));
    }

    /**
     * The child's records of a seed list, each with its time field set.
     */
    private static List<JsonObject> records(SchoolServer server, String name, String key, JsonObject child, String timeKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.store.list(name)) {
            if (e.getAsJsonObject().get(key).equals(child.get("studentUuid"))) {
                stamp(e.getAsJsonObject(), timeKey);
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * The child's day log of one day, newest first.
     */
    private static List<JsonObject> dayLogs(SchoolServer server, JsonObject child, LocalDate day) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : records(server, "attendLogs", "studentId", child, "logtime")) {
            if (day(log.get("logtime").getAsString()).equals(day)) {
                list.add(log);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("logtime").getAsString()).reversed());
        return list;
    }

    /**
     * The record's time; a seeded one ("daysAgo", "time") is dated on first sight.
     */
    static String stamp(JsonObject rec, String key) {
        if (!rec.has(key)) {
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime at = LocalDate.now().minusDays(rec.get("daysAgo").getAsInt()).atTime(java.time.LocalTime.parse(rec.get("time").getAsString()));
            if (at.isAfter(now)) {
                // Today's seeded times not reached yet are squeezed, in order, into the part of
                // today that has passed, so they stay today's and earlier than what happens now.
                long elapsed = Duration.between(now.toLocalDate().atStartOfDay(), now).getSeconds();
                at = now.toLocalDate().atStartOfDay().plusSeconds(at.toLocalTime().toSecondOfDay() * elapsed / 86400);
            }
            rec.addProperty(key, at.format(TIME));
        }
        return rec.get(key).getAsString();
    }

    static int nextId(JsonArray list) {
        int id = 0;
        for (JsonElement e : list) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    /**
     * A day as the app writes it: "yyyy-MM-dd", unpadded "yyyy-M-d" too, time after it ignored.
     */
    static LocalDate day(String text) {
        String[] p = text.split("[- ]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static YearMonth month(String text) {
        String[] p = text.split("-");
        return YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }
}
