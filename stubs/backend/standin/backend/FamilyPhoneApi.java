package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static standin.backend.SafetyApi.find;
import static standin.backend.SchoolServer.result;

/**
 * The family phone service: a module's status for the parent's children (bought from, until),
 * the service's price sheet (seed key telServices), and each child's phone card (seed key
 * phoneCards) with its call log and up to five family numbers (name1..5, mobile1..5).
 */
class FamilyPhoneApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/api/order/getModuleStatus", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject module = find(server.store.list("modules"), "goods_uuid", r.get("goods_uuid"));
            if (parent == null || module == null) {
                return result(false, parent == null ? "登录已过期" : "服务不存在");
            }
            JsonObject service = find(server.store.list("telServices"), "goods_uuid", r.get("goods_uuid"));
            JsonObject goods = new JsonObject();
            goods.add("uuid", module.get("goods_uuid"));
            goods.add("goods_name", service != null ? service.get("serviceName") : module.get("module_name"));
            goods.addProperty("price", service != null ? service.get("price").getAsString() : "0.00");
            JsonArray students = new JsonArray();
            for (JsonObject c : ChildApi.children(server, parent)) {
                JsonObject s = new JsonObject();
                s.add("studentUuid", c.get("studentUuid"));
                s.add("studentName", c.get("studentName"));
                JsonObject bought = purchase(server, c.get("studentUuid").getAsString(), r.get("goods_uuid"));
                s.addProperty("begin_time", bought == null ? null : bought.get("startDate").getAsString() + " 00:00:00");
                s.addProperty("expire_time", bought == null ? null : bought.get("endDate").getAsString() + " 23:59:59");
                students.add(s);
            }
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            data.add("students", students);
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // The call logs of the parent's children whose service is paid up.
        server.route("device/android/phone/getTelSupport", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null || !parent.get("userId").getAsString().equals(r.get("userid"))) {
                return result(false, "用户信息有误");
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : ChildApi.children(server, parent)) {
                String uuid = c.get("studentUuid").getAsString();
                JsonObject phone = card(server, uuid, null);
                JsonObject bought = purchase(server, uuid, r.get("goods_uuid"));
                if (phone == null || bought == null || LocalDate.parse(bought.get("endDate").getAsString()).isBefore(LocalDate.now())) {
                    continue;
                }
                JsonArray calls = new JsonArray();
                for (JsonElement e : phone.getAsJsonArray("calllog")) {
                    JsonObject call = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("number", call.get("number"));
                    item.add("duration", call.get("duration"));
                    item.addProperty("createtime", AttendApi.stamp(call, "createtime"));
                    calls.add(item);
                }
                JsonObject item = new JsonObject();
                item.addProperty("personid", uuid);
                item.add("serviceid", phone.get("serviceid"));
                item.add("calllog", calls);
                data.add(item);
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route("device/android/phone/getFamilyPhoneInfoList", r -> {
            JsonObject phone = ownCard(server, r);
            if (phone == null) {
                return result(false, "未找到亲情号信息");
            }
            JsonObject data = new JsonObject();
            data.add("cardId", phone.get("cardId"));
            data.add("studentId", phone.get("studentUuid"));
            data.add("studentName", AttendApi.child(server, r, "studentId").get("studentName"));
            for (int n = 1; n <= 5; n++) {
                data.addProperty("name" + n, phone.has("name" + n) ? phone.get("name" + n).getAsString() : null);
                data.addProperty("mobile" + n, phone.has("mobile" + n) ? phone.get("mobile" + n).getAsString() : null);
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        // Sets one of the five numbers: the request carries name<n> and mobile<n> of that slot.
        server.route("device/android/phone/saveOrUpdatePhoneNumber", r -> {
            JsonObject phone = ownCard(server, r);
            if (phone == null) {
                return result(false, "未找到亲情号信息");
            }
            int slot = 0;
            for (int n = 1; n <= 5; n++) {
                slot = r.params.containsKey("mobile" + n) ? n : slot;
            }
            if (slot == 0 || r.get("name" + slot).trim().isEmpty()) {
                return result(false, "请填写姓名和电话");
            }
            String mobile = r.get("mobile" + slot);
            if (!mobile.matches("1[3-9][0-9]{9}")) {
                return result(false, "请输入正确的手机号码");
            }
            for (int n = 1; n <= 5; n++) {
                if (n != slot && phone.has("mobile" + n) && phone.get("mobile" + n).getAsString().equals(mobile)) {
                    return result(false, "该号码已设置为拨号" + n);
                }
            }
            phone.addProperty("name" + slot, r.get("name" + slot).trim());
            phone.addProperty("mobile" + slot, mobile);
            return result(true, "保存成功");
        });
        // The price sheet; the validity is the child's paid period, else a new one from today.
        server.route("device/android/phone/getTelServicePay", r -> {
            JsonObject child = AttendApi.child(server, r, "studentId");
            JsonObject service = find(server.store.list("telServices"), "goods_uuid", r.get("goods_uuid"));
            if (child == null || service == null) {
                return result(false, child == null ? "无权查看该学生" : "服务不存在");
            }
            JsonObject item = service.deepCopy();
            item.remove("goods_uuid");
            item.remove("months");
            JsonObject bought = purchase(server, child.get("studentUuid").getAsString(), r.get("goods_uuid"));
            LocalDate start = bought == null ? LocalDate.now() : LocalDate.parse(bought.get("startDate").getAsString());
            LocalDate end = bought == null ? start.plusMonths(service.get("months").getAsInt()).minusDays(1) : LocalDate.parse(bought.get("endDate").getAsString());
            item.addProperty("validityStart", start + " 00:00:00");
            item.addProperty("validityEnd", end + " 23:59:59");
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject o = result(true, "");
            o.addProperty("baseFilePath", server.store.fileUrl());
            o.add("data", data);
            return o;
        });
    }

    /**
     * The child's latest purchase of the goods, or null.
     */
    private static JsonObject purchase(SchoolServer server, String studentUuid, String goods) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.store.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("studentUuid").getAsString().equals(studentUuid) && p.get("goods_uuid").getAsString().equals(goods)) {
                found.add(p);
            }
        }
        found.sort((a, b) -> a.get("endDate").getAsString().compareTo(b.get("endDate").getAsString()));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static JsonObject card(SchoolServer server, String studentUuid, String serviceid) {
        for (JsonElement e : server.store.list("phoneCards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("studentUuid").getAsString().equals(studentUuid) && (serviceid == null || c.get("serviceid").getAsString().equals(serviceid))) {
                return c;
            }
        }
        return null;
    }

    /**
     * The phone card of the request's serviceid and studentId, if that child is the parent's.
     */
    private static JsonObject ownCard(SchoolServer server, SchoolServer.Request r) {
        return AttendApi.child(server, r, "studentId") == null ? null : card(server, r.get("studentId"), r.get("serviceid"));
    }
}
