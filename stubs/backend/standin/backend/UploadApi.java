package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * File uploads (multipart, part "file"): the bytes are kept under a generated name in "uploads",
 * and the answer gives their path relative to /files/.
 */
class UploadApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/file/uploadFiles", r -> {
            JsonArray paths = new JsonArray();
            int b = r.type.indexOf("boundary=");
            // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            String boundary = b < 0 ? null : "--" + r.type.substring(b + 9).replace("\"", "");
            for (String part : boundary == null ? new String[0] : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                    continue;
                }
                String name = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                JsonObject file = new JsonObject();
                file.addProperty("path", "up/" + UUID.randomUUID().toString().replace("-", "")
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ""));
                file.addProperty("data", Base64.getEncoder().encodeToString(data));
                if (!server.store.seed.has("uploads")) {
                    server.store.seed.add("uploads", new JsonArray());
                }
                server.store.list("uploads").add(file);
                paths.add(file.get("path"));
            }
            JsonObject o = result(paths.size() > 0, paths.size() > 0 ? "上传成功" : "请选择文件");
            o.add("path", paths);
            return o;
        });
    }
}
