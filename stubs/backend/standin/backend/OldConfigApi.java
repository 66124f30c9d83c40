package standin.backend;

import com.google.gson.JsonObject;

/**
 * The older version's settings (PasswordActivity): the signed-in parent changes their password;
 * the login then takes only the new one.
 */
class OldConfigApi {
    static void register(SchoolServer server) {
        server.route("schoolApi/api-android-student/student!updatePassword.do", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return OldApi.error("请重新登录");
            }
            if (!parent.get("password").getAsString().equals(r.get("oldPassword"))) {
                return OldApi.error("原密码错误");
            }
            parent.addProperty("password", r.get("newPassword"));
            return OldApi.ok("密码修改成功");
        });
    }
}
