package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.backend.SchoolServer.result;

/**
 * File uploads, for every screen that sends pictures, voice or video: each multipart part named
 * "file" is kept under a new name (in the state, key "uploads") and served again at
 * files/upload/&lt;name&gt;; the answer lists the paths relative to the file URL.
 */
class UploadApi {
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/file/uploadFiles", r -> {
            String type = r.type == null ? "" : r.type;
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            JsonArray paths = new JsonArray();
            if (type.startsWith("multipart/form-data") && boundary.find()) {
                // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged.
                String body = new String(r.body, StandardCharsets.ISO_8859_1);
                for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
                    int head = part.indexOf("\r\n\r\n");
                    if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                        continue;
                    }
                    Matcher name = FILENAME.matcher(part.substring(0, head));
                    String original = name.find() ? name.group(1) : "";
                    String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
                    byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    String stored = UUID.randomUUID().toString().replace("-", "") + ext;
                    uploads(server).addProperty(stored, Base64.getEncoder().encodeToString(bytes));
                    paths.add("upload/" + stored);
                }
            }
            if (paths.size() == 0) {
                return result(false, "请选择要上传的文件");
            }
            JsonObject o = result(true, "上传成功");
            o.add("path", paths);
            return o;
        });
        server.route("files/upload/*", r -> {
            JsonObject uploads = uploads(server);
            if (!uploads.has(r.get("*"))) {
                throw new IllegalArgumentException("no such file: " + r.get("*"));
            }
            return Base64.getDecoder().decode(uploads.get(r.get("*")).getAsString());
        });
    }

    /**
     * The uploaded files: stored name -> bytes in Base64.
     */
    static JsonObject uploads(SchoolServer server) {
        if (!server.store.seed.has("uploads")) {
            server.store.seed.add("uploads", new JsonObject());
        }
        return server.store.seed.getAsJsonObject("uploads");
    }

    /**
     * Whether the path was answered by an upload.
     */
    static boolean uploaded(SchoolServer server, String path) {
        return path.startsWith("upload/") && uploads(server).has(path.substring("upload/".length()));
    }
}
