package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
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
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void register(SchoolServer server) {
        server.route("schoolEcology_c/android/file/uploadFiles", r -> {
            JsonArray paths = new JsonArray();
            for (Part part : parts(r)) {
                if (part.name.equals("file")) {
                    paths.add(keep(server, part.bytes, part.extension()));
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

    /**
     * One part of a multipart body: its name, its file name (null for a text field) and its bytes.
     */
    static final class Part {
        final String name;
        final String filename;
        final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        String extension() {
            return filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
        }
    }

    /**
     * The named parts of a multipart body, in order (none for another body).
     */
    static List<Part> parts(SchoolServer.Request r) {
        List<Part> parts = new ArrayList<>();
        Matcher boundary = BOUNDARY.matcher(r.type);
        if (!r.type.startsWith("multipart/form-data") || !boundary.find()) {
            return parts;
        }
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            Matcher filename = FILENAME.matcher(part.substring(0, head));
            parts.add(new Part(name.group(1), filename.find() ? filename.group(1) : null,
                    part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    /**
     * Keeps the bytes as an upload under a new name; its path, "upload/&lt;name&gt;".
     */
    static String keep(SchoolServer server, byte[] bytes, String extension) {
        String stored = UUID.randomUUID().toString().replace("-", "") + extension;
        uploads(server).addProperty(stored, Base64.getEncoder().encodeToString(bytes));
        return "upload/" + stored;
    }
}
