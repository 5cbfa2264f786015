package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stands in for the app's backend: one app call, i.e. the JSON object the app POSTed to a path,
 * with the helpers a handler needs to read it and to refuse it.
 */
public final class Call {

    /** A refused call: the reply gets this status ("0" or "-1") and the message, which the app shows. */
    static final class Refused extends RuntimeException {
        final String status;

        Refused(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The message OkHttpUtils treats as an expired login. */
    public static final String EXPIRED = "用户身份验证失败";

    /** Use as {@code throw Call.refuse("...")}: status "0" with a message the user can read. */
    public static RuntimeException refuse(String msg) {
        return new Refused("0", msg);
    }

    /** Use as {@code throw Call.expired()}: status "-1", the app clears its login. */
    public static RuntimeException expired() {
        return new Refused("-1", EXPIRED);
    }

    public final String path;
    public final JsonObject body;
    private final Server server;

    Call(Server server, String path, JsonObject body) {
        this.server = server;
        this.path = path;
        this.body = body;
    }

    public Server server() {
        return server;
    }

    public State state() {
        return server.state();
    }

    /** A body field as it was sent (null when absent). */
    public JsonElement get(String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** A body field as text, "" when absent; arrays and objects come back as their JSON. */
    public String str(String name) {
        JsonElement e = get(name);
        if (e == null) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** A body field that must not be empty; refuses the call with msg otherwise. */
    public String need(String name, String msg) {
        String v = str(name);
        if (v.isEmpty()) {
            throw refuse(msg);
        }
        return v;
    }

    /** The logged-in user (a row of table "users") from Token and UserId; status "-1" when they are unknown or expired. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw expired();
        }
        return u;
    }

    /** As user(), but null when no Token was sent (a guest); a Token that was sent must still be valid. */
    public JsonObject userOrNull() {
        String token = str("Token");
        if (token.isEmpty()) {
            return null;
        }
        String userId = state().userIdOf(token);
        if (userId == null || !userId.equals(str("UserId"))) {
            throw expired();
        }
        JsonObject u = state().find("users", "UserId", userId);
        if (u == null) {
            throw expired();
        }
        return u;
    }

    /** One page of rows from PageIndex (1-based, default 1) and PageSize (default 10). */
    public JsonArray page(List<JsonObject> rows) {
        int index = number(str("PageIndex"), 1);
        int size = number(str("PageSize"), 10);
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < rows.size() && i < index * size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static int number(String s, int dflt) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
