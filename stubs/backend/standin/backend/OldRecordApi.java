package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.OldApi.error;
import static standin.backend.OldApi.find;
import static standin.backend.OldApi.ok;

/**
 * The older version's school record (examinationScore!*): a pupil's exams with each subject's
 * score beside the class's highest and average (and the total), one subject's scores over time
 * for the chart, score images uploaded (multipart "images") and served again. Exams are in
 * "oldExams" (their class, and every pupil's scores by older studentId; a score that is not a
 * number, such as 缺考, counts in no highest, average or total).
 */
class OldRecordApi {
    static void register(SchoolServer server) {
        server.route("schoolApi/api-android-student/examinationScore!list.do", r -> {
            Store store = server.store;
            if (find(store, "oldParents", "studentId", r.get("studentId")) == null) {
                return error("学生不存在");
            }
            JsonObject o = ok("");
            List<JsonObject> exams = exams(store, r.get("studentId"));
            int page = Integer.parseInt(r.get("page")), size = Integer.parseInt(r.get("pageSize"));
            for (int i = exams.size() - 1 - (page - 1) * size; i >= 0 && i > exams.size() - 1 - page * size; i--) {
                o.getAsJsonArray("dataList").add(exam(store, exams.get(i), r.get("studentId")));
            }
            return o;
        });
        server.route("schoolApi/api-android-student/examinationScore!scoreList.do", r -> {
            Store store = server.store;
            if (find(store, "oldParents", "studentId", r.get("studentId")) == null) {
                return error("学生不存在");
            }
            JsonObject o = ok("");
            for (JsonObject exam : exams(store, r.get("studentId"))) {
                String time = exam.get("createTime").getAsString();
                if (!r.get("beginTime").isEmpty() && time.compareTo(r.get("beginTime")) < 0
                        || !r.get("endTime").isEmpty() && time.substring(0, 10).compareTo(r.get("endTime")) > 0) {
                    continue;
                }
                for (JsonObject score : scores(exam, r.get("studentId"))) {
                    if (score.get("subjectName").getAsString().equals(r.get("subjectName"))) {
                        JsonObject item = new JsonObject();
                        item.add("createTime", exam.get("createTime"));
                        item.add("exminationId", exam.get("examinationId"));
                        item.add("exminationName", exam.get("examinationName"));
                        item.add("score", score.get("score"));
                        o.getAsJsonArray("dataList").add(item);
                    }
                }
            }
            return o;
        });
        server.route("schoolApi/api-android-student/examinationScore!uploadImage.do", r -> {
            Map<String, String> fields = new HashMap<>();
            JsonArray images = new JsonArray();
            OldApi.multipart(server, r, fields, images);
            JsonObject score = score(server.store, fields.get("examinationScoreId"));
            if (score == null || !score.get("studentId").getAsString().equals(fields.get("studentId"))) {
                return error("成绩不存在");
            }
            if (images.size() == 0) {
                return error("请选择图片");
            }
            score.getAsJsonArray("images").addAll(images);
            return ok("上传成功");
        });
        server.route("schoolApi/image!examinationImage.do", r -> {
            for (JsonObject exam : exams(server.store, r.get("studentId"))) {
                for (JsonObject score : scores(exam, r.get("studentId"))) {
                    if (score.getAsJsonArray("images").contains(new JsonPrimitive(r.get("path")))
                            && UploadApi.uploaded(server, r.get("path"))) {
                        return Base64.getDecoder().decode(UploadApi.uploads(server)
                                .get(r.get("path").substring("upload/".length())).getAsString());
                    }
                }
            }
            throw new IllegalArgumentException("no such image: " + r.get("path"));
        });
    }

    /**
     * The exams the pupil has scores in, oldest first.
     */
    private static List<JsonObject> exams(Store store, String studentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("oldExams")) {
            if (!scores(e.getAsJsonObject(), studentId).isEmpty()) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> a.get("createTime").getAsString().compareTo(b.get("createTime").getAsString()));
        return list;
    }

    private static List<JsonObject> scores(JsonObject exam, String studentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : exam.getAsJsonArray("scores")) {
            if (studentId == null || e.getAsJsonObject().get("studentId").getAsString().equals(studentId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject score(Store store, String examinationScoreId) {
        for (JsonElement e : store.list("oldExams")) {
            for (JsonObject score : scores(e.getAsJsonObject(), null)) {
                if (score.get("examinationScoreId").getAsString().equals(examinationScoreId)) {
                    return score;
                }
            }
        }
        return null;
    }

    /**
     * One exam as the list shows it: the pupil's subjects, then 总分 (without an
     * examinationScoreId), each with the class's highest and average.
     */
    private static JsonObject exam(Store store, JsonObject exam, String studentId) {
        Map<String, List<BigDecimal>> bySubject = new LinkedHashMap<>();
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        for (JsonObject score : scores(exam, null)) {
            BigDecimal value = number(score.get("score").getAsString());
            bySubject.computeIfAbsent(score.get("subjectName").getAsString(), k -> new ArrayList<>());
            if (value != null) {
                bySubject.get(score.get("subjectName").getAsString()).add(value);
                totals.merge(score.get("studentId").getAsString(), value, BigDecimal::add);
            }
        }
        JsonArray subjects = new JsonArray();
        for (JsonObject score : scores(exam, studentId)) {
            JsonObject item = line(score.get("subjectName").getAsString(), score.get("score").getAsString(),
                    bySubject.get(score.get("subjectName").getAsString()));
            item.add("examinationScoreId", score.get("examinationScoreId"));
            StringBuilder paths = new StringBuilder();
            for (JsonElement img : score.getAsJsonArray("images")) {
                paths.append(paths.length() > 0 ? "," : "").append(img.getAsString());
            }
            item.addProperty("imagesPath", paths.toString());
            subjects.add(item);
        }
        BigDecimal total = totals.get(studentId);
        JsonObject sum = line("总分", total == null ? "" : text(total), new ArrayList<>(totals.values()));
        sum.addProperty("imagesPath", "");
        subjects.add(sum);
        JsonObject o = new JsonObject();
        o.add("examinationId", exam.get("examinationId"));
        o.add("examinationName", exam.get("examinationName"));
        o.add("createTime", exam.get("createTime"));
        o.add("classInfoName", find(store, "classes", "classId", exam.get("classId").getAsString()).get("className"));
        o.add("subjectList", subjects);
        return o;
    }

    private static JsonObject line(String subjectName, String score, List<BigDecimal> values) {
        BigDecimal max = null, sum = BigDecimal.ZERO;
        for (BigDecimal v : values) {
            max = max == null || v.compareTo(max) > 0 ? v : max;
            sum = sum.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("subjectName", subjectName);
        o.addProperty("score", score);
        o.addProperty("maxScore", max == null ? "" : text(max));
        o.addProperty("avgScore", values.isEmpty() ? "" : text(sum.divide(BigDecimal.valueOf(values.size()), 1, RoundingMode.HALF_UP)));
        return o;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }
}
