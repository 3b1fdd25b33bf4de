// Stand-in for the app's backend server, the one that AppCon.SER_URL names, which can't be had
// here. It serves api.php (home, channel_id and the report call) computed from data.json, and the
// files under images/ and subtitles/ beside it. The app reaches it unchanged through the JVM's
// http.proxyHost/http.proxyPort, which the tests and the start command point at 127.0.0.1.
package com.zenvilia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {

    private static final String PREFIX = "/zenvilia/";
    private static final String[] ROW_FIELDS = {"id", "channel_title", "channel_quality", "channel_thumbnail"};
    private static final String[] REPORT_FIELDS = {"name", "email", "report", "channel_id"};

    private final Path root;
    private final JSONArray categories;
    private final JSONArray slides;
    private final JSONArray channels;
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final HttpServer server;

    private Backend(Path root) throws IOException, JSONException {
        this.root = root;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8));
        categories = data.getJSONArray("categories");
        slides = data.getJSONArray("slides");
        channels = data.getJSONArray("channels");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** Serves the data and files under root on a free port of 127.0.0.1. */
    public static Backend start(Path root) throws IOException {
        try {
            return new Backend(root);
        } catch (JSONException e) {
            throw new IOException("bad data.json", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports received so far, each with its name, email, report and channel_id. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        try {
            if (path.equals("api.php")) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                send(exchange, 200, "application/json", api(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if ((path.startsWith("images/") || path.startsWith("subtitles/")) && !path.contains("..")
                    && Files.isRegularFile(root.resolve(path))) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8",
                        Files.readAllBytes(root.resolve(path)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(Map<String, String> query) throws JSONException {
        if (query.containsKey("name")) {
            return report(query);
        }
        if (query.containsKey("channel_id")) {
            return new JSONObject().put("LIVETV", channel(query.get("channel_id")));
        }
        if (query.containsKey("home")) {
            return new JSONObject().put("LIVETV", home());
        }
        return new JSONObject().put("LIVETV", new JSONArray());
    }

    private JSONObject home() throws JSONException {
        JSONObject home = new JSONObject();
        home.put("slider_list", slides);
        JSONArray categoryList = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            categoryList.put(new JSONObject().put("cid", category.getInt("cid"))
                    .put("category_name", category.getString("category_name")));
            home.put(category.getString("list"), rows(category.getInt("cid"), false));
        }
        home.put("category_list", categoryList);
        home.put("featured_channels", rows(0, true));
        JSONArray latest = new JSONArray();
        JSONArray all = rows(0, false);
        for (int i = all.length() - 1; i >= 0; i--) {
            latest.put(all.get(i));
        }
        home.put("latest_channels", latest);
        return home;
    }

    /** Channel rows in data order: of one category (cid), or all (cid 0), or only the featured. */
    private JSONArray rows(int cid, boolean featuredOnly) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if ((cid == 0 || channel.getInt("cid") == cid) && (!featuredOnly || channel.getBoolean("featured"))) {
                JSONObject row = new JSONObject();
                for (String field : ROW_FIELDS) {
                    row.put(field, channel.get(field));
                }
                rows.put(row);
            }
        }
        return rows;
    }

    private JSONArray channel(String id) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONObject channel = find(id);
        if (channel == null) {
            return answer;
        }
        JSONObject item = new JSONObject(channel.toString());
        item.remove("cid");
        item.remove("featured");
        JSONArray related = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject other = channels.getJSONObject(i);
            if (other.getInt("cid") == channel.getInt("cid") && other.getInt("id") != channel.getInt("id")) {
                related.put(new JSONObject().put("rel_id", other.getInt("id"))
                        .put("rel_channel_title", other.getString("channel_title"))
                        .put("rel_channel_thumbnail", other.getString("channel_thumbnail"))
                        .put("rel_channel_quality", other.getString("channel_quality")));
            }
        }
        item.put("related", related);
        return answer.put(item);
    }

    private JSONObject find(String id) throws JSONException {
        for (int i = 0; i < channels.length(); i++) {
            if (String.valueOf(channels.getJSONObject(i).getInt("id")).equals(id)) {
                return channels.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject report(Map<String, String> query) throws JSONException {
        String msg;
        int success = 0;
        Map<String, String> report = new HashMap<>();
        for (String field : REPORT_FIELDS) {
            report.put(field, query.getOrDefault(field, "").trim());
        }
        List<String> missing = new ArrayList<>();
        for (String field : REPORT_FIELDS) {
            if (report.get(field).isEmpty()) {
                missing.add(field);
            }
        }
        JSONObject channel = find(report.get("channel_id"));
        if (!missing.isEmpty()) {
            msg = "Missing " + String.join(", ", missing);
        } else if (channel == null) {
            msg = "Unknown channel " + report.get("channel_id");
        } else {
            synchronized (this) {
                reports.add(report);
            }
            System.out.println("backend: report " + report);
            msg = "Thank you, your report about " + channel.getString("channel_title") + " was sent";
            success = 1;
        }
        return new JSONObject().put("LIVETV", new JSONArray().put(new JSONObject().put("msg", msg).put("success", success)));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
