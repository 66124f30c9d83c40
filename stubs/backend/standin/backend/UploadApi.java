package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * File uploads: each multipart part named "file" is kept (bytes in the state, key "uploads") under
 * a generated name; the answer lists their paths, relative to the file URL.
 */
class UploadApi {
    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/file/uploadFiles", r -> {
            List<String[]> parts = new ArrayList<>();
            List<byte[]> bodies = new ArrayList<>();
            multipart(r, parts, bodies);
            JsonArray paths = new JsonArray();
            for (int i = 0; i < parts.size(); i++) {
                if (!"file".equals(parts.get(i)[0]) || bodies.get(i).length == 0) {
                    continue;
                }
                String name = parts.get(i)[1];
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
                JsonObject file = new JsonObject();
                file.addProperty("path", "/up/" + UUID.randomUUID().toString().replace("-", "") + ext);
                file.addProperty("name", name);
                file.addProperty("size", bodies.get(i).length);
                file.addProperty("data", Base64.getEncoder().encodeToString(bodies.get(i)));
                if (!server.store.seed.has("uploads")) {
                    server.store.seed.add("uploads", new JsonArray());
                }
                server.store.list("uploads").add(file);
                paths.add(file.get("path"));
            }
            if (paths.size() == 0) {
                return result(false, "请选择要上传的文件");
            }
            JsonObject o = result(true, "上传成功");
            o.add("path", paths);
            return o;
        });
    }

    /**
     * Whether the path was answered by an upload.
     */
    static boolean uploaded(SchoolServer server, String path) {
        if (server.store.seed.has("uploads")) {
            for (JsonElement e : server.store.list("uploads")) {
                if (e.getAsJsonObject().get("path").getAsString().equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits a multipart/form-data body into its parts: {field name, file name} and bytes.
     */
    private static void multipart(SchoolServer.Request r, List<String[]> parts, List<byte[]> bodies) {
        int at = r.type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] delimiter = ("--" + r.type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(r.body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(r.body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            parts.add(new String[]{attribute(head, "name"), attribute(head, "filename")});
            byte[] body = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(r.body, headEnd + 4, body, 0, body.length);
            bodies.add(body);
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            return "";
        }
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
