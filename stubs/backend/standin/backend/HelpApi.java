package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.backend.SchoolServer.result;

/**
 * The help centre: its types ("helpTags"; the articles are the CMS items of position 11 whose
 * artical_type is the type's keyId) and, for the older help screen, its folders and their articles
 * ("helpFolders"; an article's page is /cweb/article/&lt;id&gt;.html).
 */
class HelpApi {
    static void register(SchoolServer server) {
        server.route("schoolEcologyMarketing/ad/getTagByType", r -> {
            JsonArray tags = new JsonArray();
            for (JsonElement e : server.store.list("helpTags")) {
                JsonObject tag = e.getAsJsonObject();
                if (tag.get("type").getAsString().equals(r.get("type")) && r.get("appType").equals("STUDENT")) {
                    JsonObject copy = tag.deepCopy();
                    copy.remove("type");
                    tags.add(copy);
                }
            }
            JsonObject o = result(true, "");
            o.addProperty("BASE_FILE_URL", server.store.fileUrl());
            o.add("listTag", tags);
            return o;
        });
        server.route("web/api/getSubFolderListByFlolerKey", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("helpFolders")) {
                JsonObject folder = e.getAsJsonObject();
                if (folder.get("folderKey").getAsString().equals(r.get("folderKey"))) {
                    JsonObject item = new JsonObject();
                    item.add("key", folder.get("key"));
                    item.add("name", folder.get("name"));
                    data.add(item);
                }
            }
            JsonObject o = result(true, "");
            o.add("data", data);
            return o;
        });
        server.route("web/api/getArticleListByFolderKey", r -> {
            for (JsonElement e : server.store.list("helpFolders")) {
                if (e.getAsJsonObject().get("key").getAsString().equals(r.get("folderKey"))) {
                    JsonObject o = result(true, "");
                    o.addProperty("BASE_PATH", server.store.fileUrl());
                    o.add("data", e.getAsJsonObject().get("articles"));
                    return o;
                }
            }
            return result(false, "栏目不存在");
        });
    }
}
