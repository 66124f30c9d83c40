package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state, in memory: the seed data (school, classes, parents with their
 * passwords, children, teachers, CMS content) and what the app changed since, plus the issued
 * session tokens.
 */
public class Store {
    public final JsonObject seed;
    /**
     * token -> parent account.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    String origin;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /**
     * Where /files/ are served; image paths in answers are relative to it.
     */
    public String fileUrl() {
        return origin + "files/";
    }

    public JsonObject parentByAccount(String account) {
        for (JsonElement e : list("parents")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public String openSession(JsonObject parent) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, parent);
        return token;
    }

    /**
     * The parent whose session the token is, or null.
     */
    public JsonObject parentByToken(String token) {
        return sessions.get(token);
    }

    /**
     * A password is weak when it is shorter than 8 characters or uses fewer than two of the kinds
     * digits, letters and symbols (the rule the app tells its users).
     */
    static boolean isWeak(String password) {
        int kinds = (password.matches(".*[0-9].*") ? 1 : 0) + (password.matches(".*[a-zA-Z].*") ? 1 : 0)
                + (password.matches(".*[^0-9a-zA-Z].*") ? 1 : 0);
        return password.length() < 8 || kinds < 2;
    }
}
