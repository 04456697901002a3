/*
 * Stand-in for the catalogue's WordPress backend (item-post4.php), which can't be had here: a small
 * HTTP server on 127.0.0.1 that answers the app's queries from a JSON data file (stubs/catalog.json).
 */
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogServer {
    /** The site address that the data file uses; the server puts its own base URL in its place. */
    static final String DATA_BASE = "https://appcatalog.example";
    static final int PAGE_SIZE = 5;

    private CatalogServer() {
    }

    /** Starts the server on a free port of 127.0.0.1 and returns its base URL. */
    public static String start(File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONObject catalog;
        try {
            catalog = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                    .replace(DATA_BASE, base));
        } catch (JSONException e) {
            throw new IOException("bad data file " + data, e);
        }
        server.createContext("/wp-content/themes/apkk/item-post4.php", exchange -> {
            String body;
            try {
                body = answer(catalog, query(exchange.getRequestURI().getRawQuery()));
            } catch (JSONException | NumberFormatException e) {
                body = null;
            }
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return base;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The JSON text for one query, or null for an unknown type or post. */
    private static String answer(JSONObject catalog, Map<String, String> q) throws JSONException {
        JSONArray posts = catalog.getJSONArray("posts");
        JSONArray list = new JSONArray();
        switch (q.getOrDefault("type", "")) {
            case "0":
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    if (String.valueOf(post.getInt("id")).equals(q.get("post_id"))) {
                        return pick(post, "title", "content", "date", "thumbnail", "author", "link", "custom_fields").toString();
                    }
                }
                return null;
            case "1":
                int category = Integer.parseInt(q.get("category_id"));
                int first = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
                int found = 0;
                for (int i = 0; i < posts.length() && list.length() < PAGE_SIZE; i++) {
                    JSONObject post = posts.getJSONObject(i);
                    if (inCategory(post, category) && found++ >= first) {
                        list.put(summary(post));
                    }
                }
                return list.toString();
            case "2":
            case "3":
                String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    boolean match = q.get("type").equals("2") ? post.optBoolean("slide")
                            : post.getString("title").toLowerCase(Locale.ROOT).contains(keyword);
                    if (match) {
                        list.put(summary(post));
                    }
                }
                return list.toString();
            case "5":
                return catalog.getJSONArray("categories").toString();
            default:
                return null;
        }
    }

    private static boolean inCategory(JSONObject post, int category) throws JSONException {
        JSONArray categories = post.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getInt(i) == category) {
                return true;
            }
        }
        return false;
    }

    /** A post as the lists serve it: custom_fields only when the post has them. */
    private static JSONObject summary(JSONObject post) throws JSONException {
        JSONObject item = pick(post, "id", "title", "thumbnail", "avg_rating");
        JSONObject custom = post.optJSONObject("custom_fields");
        if (custom != null) {
            item.put("custom_fields", pick(custom, "version_app", "developer_app"));
        }
        return item;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }
}
