package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in newspaper server: its data, held in memory. Seeded at each start from
 * the JSON files under stubs/data/ (read from the project root); "{base}" in them becomes the
 * server's own address. What the app posts is added here and shows in later reads.
 */
class Store {
    static final String DATA = "stubs/data/";

    final String base;
    final JsonObject config;
    final JsonObject pages;
    final JsonArray shares;
    final JsonArray startPages;
    final List<JsonObject> messages;
    final List<JsonObject> columns;
    final List<JsonObject> articles;
    final List<JsonObject> comments;
    final List<JsonObject> qa;
    final JsonObject cats;
    final List<JsonObject> activities;
    final List<JsonObject> live;
    final List<JsonObject> weather;
    final List<JsonObject> users;
    final List<JsonObject> papers;

    // Written by the app's posts.
    final List<JsonObject> favourites = new ArrayList<>();
    final List<JsonObject> signups = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    final Map<String, Set<Integer>> subscriptions = new HashMap<>();
    final Map<String, Set<String>> follows = new HashMap<>();
    final Set<String> praised = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    // E-paper card number -> the user who activated it ("" while unused); only NewsServer.sellCard adds one.
    final Map<String, String> cards = new HashMap<>();
    private int nextId = 100000;

    Store(String base) throws IOException {
        this.base = base;
        JsonObject cfg = read("config.json").getAsJsonObject();
        config = cfg.getAsJsonObject("config");
        pages = cfg.getAsJsonObject("pages");
        shares = cfg.getAsJsonArray("shares");
        startPages = cfg.getAsJsonArray("startPages");
        messages = list(cfg.get("messages"));
        columns = list(read("columns.json"));
        articles = list(read("articles.json"));
        articles.sort(Store::newestFirst);
        comments = list(read("comments.json"));
        JsonObject community = read("community.json").getAsJsonObject();
        qa = list(community.get("qa"));
        qa.sort(Store::newestFirst);
        cats = community.getAsJsonObject("cats");
        activities = list(community.get("activities"));
        live = list(read("live.json"));
        weather = list(read("weather.json"));
        users = list(read("users.json"));
        JsonObject epaper = read("epaper.json").getAsJsonObject();
        papers = list(epaper.get("papers"));
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA + name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    private static List<JsonObject> list(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    /** Lists run newest first: by publishtime, then by id. */
    static int newestFirst(JsonObject a, JsonObject b) {
        int c = str(b, "publishtime").compareTo(str(a, "publishtime"));
        return c != 0 ? c : num(b, "fileId") - num(a, "fileId");
    }

    synchronized int newId() {
        return ++nextId;
    }

    static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Integer.parseInt(o.get(key).getAsString().trim()) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) {
            if (str(o, key).equals(value)) return o;
        }
        return null;
    }

    static List<JsonObject> where(List<JsonObject> items, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (str(o, key).equals(value)) out.add(o);
        }
        return out;
    }

    JsonObject column(int id) {
        return find(columns, "columnId", String.valueOf(id));
    }

    JsonObject article(String fileId) {
        JsonObject a = find(articles, "fileId", fileId);
        return a != null ? a : find(qa, "fileId", fileId);
    }

    JsonObject user(String userId) {
        return userId.isEmpty() ? null : find(users, "userId", userId);
    }

    /** Column names from the top level down to this column, joined by "~" (the lists' colName). */
    String colName(int columnId) {
        JsonObject c = column(columnId);
        if (c == null) return "";
        int parent = num(c, "parentId");
        String up = parent > 0 ? colName(parent) : "";
        return up.isEmpty() ? str(c, "columnName") : up + "~" + str(c, "columnName");
    }

    /** Whether the column hangs under the top level (column 0), so that its articles are shown in lists. */
    boolean shown(int columnId) {
        return under(columnId, 0);
    }

    /** Whether the column is top or hangs under it. */
    boolean under(int columnId, int top) {
        for (int depth = 0; depth < 10; depth++) {
            if (columnId == top) return true;
            JsonObject c = column(columnId);
            if (c == null) return false;
            columnId = num(c, "parentId");
        }
        return false;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }
}
