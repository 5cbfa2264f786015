package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * Stands in for the app's backend: small helpers to read and build the JSON rows of its state and
 * replies.
 */
public final class Json {

    private Json() {
    }

    /** A row's field as text, "" when absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of the listed fields of a row (fields it lacks are left out). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                copy.add(f, row.get(f).deepCopy());
            }
        }
        return copy;
    }

    /** An object from name/value pairs; values are JsonElements or turned into JSON text/numbers. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add(String.valueOf(pairs[i]), element(pairs[i + 1]));
        }
        return o;
    }

    /** The array most replies carry as data: [item, ...]. */
    public static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            a.add(element(x));
        }
        return a;
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement x : items) {
            a.add(x);
        }
        return a;
    }

    static JsonElement element(Object x) {
        if (x instanceof JsonElement) {
            return (JsonElement) x;
        }
        return Server.GSON.toJsonTree(x);
    }
}
