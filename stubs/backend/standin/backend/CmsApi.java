package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * Content: banners and articles by position, guide images, the app version and skins.
 */
class CmsApi {
    static void register(SchoolServer server) {
        server.route("schoolEcologyMarketing/ad/getBannerListByFolderKey", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : server.store.list("banners")) {
                if (e.getAsJsonObject().get("position").getAsString().equals(r.get("position"))) {
                    all.add(e);
                }
            }
            int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject item = all.get(i).getAsJsonObject().deepCopy();
                // Links to the server's own pages are stored relative to it.
                if (item.has("link") && !item.get("link").getAsString().startsWith("http")) {
                    item.addProperty("link", server.store.origin + item.get("link").getAsString());
                }
                list.add(item);
            }
            JsonObject articlePage = new JsonObject();
            articlePage.add("list", list);
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("articlePage", articlePage);
            return o;
        });
        server.route("schoolEcologyMarketing/ad/guidedImg", r -> {
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("dataList", server.store.list("guide"));
            return o;
        });
        server.route("schoolEcology_c/android/login/checkVersion", r -> {
            JsonObject latest = server.store.seed.getAsJsonObject("version");
            boolean newer = compare(latest.get("versionName").getAsString(), r.get("appVersion")) > 0;
            JsonObject o = result(true, newer ? latest.get("msg").getAsString() : "已是最新版本");
            o.addProperty("title", newer ? latest.get("title").getAsString() : "");
            if (newer) {
                JsonObject app = new JsonObject();
                app.add("isForced", latest.get("isForced"));
                app.addProperty("downUrl", server.store.origin + latest.get("downUrl").getAsString());
                o.add("app", app);
            }
            return o;
        });
        server.route("device/skin/checkSkin", r -> {
            JsonObject o = result(true, "");
            o.add("data", server.store.seed.get("skin"));
            return o;
        });
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is after "1.9").
     */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
