package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stands in for the app's backend: its data, in memory. Tables (name -> rows) are seeded from every
 * *.json file of the data folder, each an object of tables (keys starting with "_" are notes); rows
 * are JsonObjects keyed by the app's bean field names. Besides the tables: login sessions, SMS codes and uploaded files.
 * The server locks this object while a request runs.
 */
public final class State {

    static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    static final long SMS_LIFE = 10L * 60 * 1000;

    private final Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
    private final Map<String, String> tableFiles = new HashMap<String, String>();
    /** token -> {userId, expiry millis} */
    private final Map<String, Object[]> sessions = new HashMap<String, Object[]>();
    /** phone -> {code, expiry millis} */
    private final Map<String, Object[]> smsCodes = new HashMap<String, Object[]>();
    /** key -> {bytes, content type} */
    private final Map<String, Object[]> files = new HashMap<String, Object[]>();
    private final SecureRandom random = new SecureRandom();

    void load(File dir) throws IOException {
        tables.clear();
        tableFiles.clear();
        sessions.clear();
        smsCodes.clear();
        files.clear();
        File[] seeds = dir.listFiles();
        if (seeds == null) {
            throw new IOException("cannot read " + dir);
        }
        Arrays.sort(seeds);
        for (File f : seeds) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            JsonObject obj = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Entry<String, JsonElement> e : obj.entrySet()) {
                if (e.getKey().startsWith("_")) {
                    continue; // a note on the file, not a table
                }
                if (tableFiles.containsKey(e.getKey())) {
                    throw new IOException("table " + e.getKey() + " is in both " + tableFiles.get(e.getKey()) + " and " + f.getName());
                }
                tableFiles.put(e.getKey(), f.getName());
                tables.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
    }

    // ---- tables ----

    /** A table's rows (an empty table is made when the seed has none). */
    public JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Rows whose field (as text) equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows(table)) {
            if (Json.str(row, field).equals(value)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> list = where(table, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** One more than the largest number in field over the table (1 for an empty table), as text. */
    public String nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(Json.str(row, field)));
            } catch (NumberFormatException e) {
                // not a number: does not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds a row; gives it the next "Id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("Id")) {
            row.addProperty("Id", nextId(table, "Id"));
        }
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** Now, as the app's time fields hold it: yyyy-MM-dd HH:mm:ss. */
    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- sessions ----

    public String newToken(String userId) {
        String token = hex(16);
        sessions.put(token, new Object[] {userId, System.currentTimeMillis() + TOKEN_LIFE});
        return token;
    }

    /** The user a live token belongs to, or null when it is unknown or expired. */
    public String userIdOf(String token) {
        Object[] s = sessions.get(token);
        if (s == null) {
            return null;
        }
        if ((Long) s[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return (String) s[0];
    }

    // ---- SMS codes ----

    /** A new 6-digit code for the phone; it replaces any earlier one. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Object[] {code, System.currentTimeMillis() + SMS_LIFE});
        return code;
    }

    /** The live code of a phone, or null. */
    public String smsCode(String phone) {
        Object[] c = smsCodes.get(phone);
        return c == null || (Long) c[1] < System.currentTimeMillis() ? null : (String) c[0];
    }

    /** True when code is the phone's live code; a matching code is used up. */
    public boolean useSmsCode(String phone, String code) {
        String live = smsCode(phone);
        if (live != null && live.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    // ---- files ----

    public void putFile(String key, byte[] bytes, String type) {
        files.put(key, new Object[] {bytes, type});
    }

    public byte[] fileBytes(String key) {
        Object[] f = files.get(key);
        return f == null ? null : (byte[]) f[0];
    }

    public String fileType(String key) {
        Object[] f = files.get(key);
        return f == null ? null : (String) f[1];
    }

    /** True when some text in the tables names this file (alone or in a comma list). */
    public boolean names(String file) {
        for (JsonArray t : tables.values()) {
            if (names(t, file)) {
                return true;
            }
        }
        return false;
    }

    private static boolean names(JsonElement e, String file) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (names(x, file)) {
                    return true;
                }
            }
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (names(x.getValue(), file)) {
                    return true;
                }
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String part : e.getAsString().split(",")) {
                if (part.trim().equals(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
