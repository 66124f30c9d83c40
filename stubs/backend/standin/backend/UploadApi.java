package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * File uploads: each multipart part "file" is stored under files/up/ (served as /files/up/...)
 * with a generated name; the answer lists their paths relative to BASE_FILE_URL. The uploads of
 * an earlier run are dropped when the server starts.
 */
class UploadApi {
    static void register(SchoolServer server) {
        File[] old = new File(SchoolServer.HOME, "files/up").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        server.route("schoolEcology_c/android/file/uploadFiles", r -> {
            JsonArray paths = new JsonArray();
            int b = r.type == null ? -1 : r.type.indexOf("boundary=");
            if (b >= 0) {
                // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
                String body = new String(r.body, StandardCharsets.ISO_8859_1);
                String boundary = "--" + r.type.substring(b + 9).replace("\"", "");
                for (int start = body.indexOf(boundary); start >= 0; ) {
                    int next = body.indexOf("\r\n" + boundary, start + boundary.length());
                    int head = body.indexOf("\r\n\r\n", start);
                    if (next < 0 || head < 0 || head > next) {
                        break;
                    }
                    String headers = body.substring(start, head);
                    int f = headers.indexOf("filename=\"");
                    if (headers.contains("name=\"file\"") && f >= 0 && next > head + 4) {
                        String filename = headers.substring(f + 10, headers.indexOf('"', f + 10));
                        int dot = filename.lastIndexOf('.');
                        String name = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? filename.substring(dot) : "");
                        File file = new File(SchoolServer.HOME, "files/up/" + name);
                        file.getParentFile().mkdirs();
                        Files.write(file.toPath(), java.util.Arrays.copyOfRange(r.body, head + 4, next));
                        paths.add("up/" + name);
                    }
                    start = next + 2;
                }
            }
            if (paths.size() == 0) {
                return result(false, "请选择要上传的文件");
            }
            JsonObject o = result(true, "上传成功");
            o.add("path", paths);
            return o;
        });
    }
}
