package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.backend.SchoolServer.result;

/**
 * The home feed: pop-up ads and articles by position, the school's modules with what the child
 * bought, the parent's messages, and the clicks on CMS content.
 */
class HomeApi {
    static void register(SchoolServer server) {
        server.route("schoolEcologyMarketing/ad/getAdListByFolderKey", r -> cms(server, "ads", r));
        server.route("schoolEcologyMarketing/ad/getArticleListByFolderKey", r -> cms(server, "articles", r));
        server.route("schoolEcologyMarketing/ad/getRecordByUuid", r -> {
            JsonObject item = find(server, r.get("uuid"));
            if (item == null || !item.has("content")) {
                return result(false, "内容不存在");
            }
            JsonObject rec = new JsonObject();
            rec.add("content", item.get("content"));
            JsonObject o = result(true, "");
            o.add("rec", rec);
            return o;
        });
        // rule is "<position>-<uuid>": opening an item counts a click and answers where it goes.
        server.route("schoolEcologyMarketing/ad/redirectUrl/*", r -> {
            String rule = r.get("*");
            JsonObject item = find(server, rule.substring(rule.indexOf('-') + 1));
            if (item == null) {
                return result(false, "内容不存在");
            }
            item.addProperty("click_num", item.has("click_num") ? item.get("click_num").getAsInt() + 1 : 1);
            JsonObject o = result(true, "");
            o.addProperty("redirectUrl", item.has("link") ? absolute(server, item.get("link").getAsString()) : null);
            return o;
        });
        server.route("schoolEcologyMarketing/ad/shareClick", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            JsonObject click = new JsonObject();
            click.addProperty("uuid", r.get("uuid"));
            click.addProperty("userId", parent == null ? "" : parent.get("userId").getAsString());
            click.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            if (!server.store.seed.has("shareClicks")) {
                server.store.seed.add("shareClicks", new JsonArray());
            }
            server.store.list("shareClicks").add(click);
            JsonObject o = result(true, "");
            o.addProperty("redirectUrl", server.store.origin + "cweb/shareAds.html?uuid=" + r.get("uuid"));
            return o;
        });
        server.route("schoolEcology_c/api/order/listModuleData", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = null;
            for (JsonObject c : ChildApi.children(server, parent)) {
                if (c.get("studentUuid").getAsString().equals(r.get("studentUUID"))) {
                    child = c;
                }
            }
            // Without typeName: the home's modules, the hot ones apart; with it, that type's.
            String type = r.get("typeName").isEmpty() ? "安全" : r.get("typeName");
            int unread = 0;
            for (JsonObject m : MsgApi.messages(server, parent)) {
                unread += m.get("isread").getAsInt() == 0 ? 1 : 0;
            }
            JsonArray data = new JsonArray(), main = new JsonArray();
            for (JsonElement e : server.store.list("modules")) {
                JsonObject m = e.getAsJsonObject();
                if (!type.equals(m.has("type") ? m.get("type").getAsString() : "安全")) {
                    continue;
                }
                boolean hot = m.has("hot") && m.get("hot").getAsBoolean();
                JsonObject bean = module(server, m, child, m.get("module_name").getAsString().equals("通知") ? unread : 0);
                if (!hot) {
                    data.add(bean);
                }
                if (hot || !r.get("typeName").isEmpty()) {
                    main.add(bean);
                }
            }
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("data", data);
            o.add("mainModuleList", main);
            return o;
        });
        server.route("schoolEcology_c/android/msg/msgList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : MsgApi.messages(server, parent)) {
                if (r.get("msgType").isEmpty() || m.get("msgType").getAsString().equals(r.get("msgType"))) {
                    JsonObject item = m.deepCopy();
                    item.remove("parentId");
                    item.addProperty("receiverIds", m.get("studentUuid").getAsString());
                    for (JsonObject c : ChildApi.children(server, parent)) {
                        if (c.get("studentUuid").equals(m.get("studentUuid"))) {
                            item.add("studentName", c.get("studentName"));
                        }
                    }
                    all.add(item);
                }
            }
            all.sort(Comparator.comparing((JsonObject m) -> m.get("createtime").getAsString()).reversed());
            JsonObject msgPage = new JsonObject();
            msgPage.add("list", Pupils.page(all, r));
            msgPage.addProperty("totalCount", all.size());
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("msgPage", msgPage);
            return o;
        });
    }

    /**
     * The items of one position, for everyone or for the request's school, newest first, one page.
     */
    private static JsonObject cms(SchoolServer server, String name, SchoolServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.store.list(name)) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("position").getAsString().equals(r.get("position"))
                    && (!item.has("unitId") || item.get("unitId").getAsString().equals(r.get("unitId")))) {
                JsonObject copy = item.deepCopy();
                copy.remove("content");
                if (copy.has("link")) {
                    copy.addProperty("link", absolute(server, copy.get("link").getAsString()));
                }
                all.add(copy);
            }
        }
        all.sort(Comparator.comparing((JsonObject m) -> m.has("create_time") ? m.get("create_time").getAsString() : "").reversed());
        JsonObject articlePage = new JsonObject();
        articlePage.add("list", Pupils.page(all, r));
        JsonObject o = result(true, "");
        o.addProperty("BASE_FILE_URL", server.store.fileUrl());
        o.add("articlePage", articlePage);
        return o;
    }

    /**
     * One module as the app reads it: valid when free or bought for the child until today or later.
     */
    private static JsonObject module(SchoolServer server, JsonObject m, JsonObject child, int unread) {
        boolean valid = m.has("free") && m.get("free").getAsBoolean();
        for (JsonElement e : server.store.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            valid |= child != null && p.get("studentUuid").equals(child.get("studentUuid")) && p.get("goods_uuid").equals(m.get("goods_uuid"))
                    && !LocalDate.parse(p.get("endDate").getAsString()).isBefore(LocalDate.now());
        }
        JsonObject images = new JsonObject();
        images.add("id", m.get("goods_uuid"));
        for (String key : new String[]{"thumbnail", "sourceImage", "smallImage", "bigImage"}) {
            images.add(key, m.get("icon"));
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"goods_uuid", "module_name", "module_description"}) {
            o.add(key, m.get(key));
        }
        o.add("image_list", images);
        o.addProperty("link_url", m.has("link_url") ? absolute(server, m.get("link_url").getAsString()) : "");
        o.addProperty("detail_url", m.has("detail_url") ? absolute(server, m.get("detail_url").getAsString()) : "");
        for (String key : new String[]{"is_h5", "is_vip", "needCard"}) {
            o.addProperty(key, m.has(key) ? m.get(key).getAsInt() : 0);
        }
        o.addProperty("isValid", valid ? 1 : 0);
        o.addProperty("hasDevice", child != null && !child.get("cardId").getAsString().isEmpty() ? 1 : 0);
        o.addProperty("readNum", unread);
        o.addProperty("isRead", unread > 0);
        return o;
    }

    /**
     * The banner, ad or article with this uuid, or null.
     */
    private static JsonObject find(SchoolServer server, String uuid) {
        for (String name : new String[]{"banners", "ads", "articles"}) {
            for (JsonElement e : server.store.list(name)) {
                if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Links to the server's own pages are stored relative to it.
     */
    private static String absolute(SchoolServer server, String link) {
        return link.isEmpty() || link.startsWith("http") ? link : server.store.origin + link;
    }
}
