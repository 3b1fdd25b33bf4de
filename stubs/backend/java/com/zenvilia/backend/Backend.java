// Stand-in for the app's backend server, the one that AppCon.SER_URL names, which can't be had
// here. It serves api.php (home, channel_id and the report call) computed from data.json, and the
// files under images/ and subtitles/ beside it: the files over HTTP and HTTPS, api.php, which
// carries names and addresses, over HTTPS alone, with a self-signed certificate for backend.example
// that keytool makes at start. The app reaches it unchanged through the JVM's http.proxyHost/Port
// and https.proxyHost/Port, which the tests and the start command point at 127.0.0.1; HTTPS comes
// through a CONNECT tunnel to the HTTPS server.
package com.zenvilia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
    private final SSLContext tls;
    private final HttpsServer httpsServer;
    private final ServerSocket tunnel;

    private Backend(Path root) throws IOException, JSONException, GeneralSecurityException {
        this.root = root;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8));
        categories = data.getJSONArray("categories");
        slides = data.getJSONArray("slides");
        channels = data.getJSONArray("channels");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();

        tls = selfSigned("backend.example");
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        httpsServer.createContext(PREFIX, this::handle);
        httpsServer.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** A key and certificate for host, made by the JDK's keytool, that serve and trust each other. */
    private static SSLContext selfSigned(String host) throws IOException, GeneralSecurityException {
        Path store = Files.createTempDirectory("backend").resolve("backend.p12");
        char[] password = "backend".toCharArray();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", host, "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + host,
                "-ext", "SAN=dns:" + host, "-storetype", "PKCS12", "-keystore", store.toString(),
                "-storepass", new String(password)).inheritIO().start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Answers one CONNECT request and then carries its bytes to and from the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), httpsServer.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            for (int b, last = 0; last != 0x0d0a0d0a; last = last << 8 | b) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(to.getOutputStream());
                    to.shutdownOutput();
                } catch (IOException e) {
                    // the other side closed
                }
            });
            to.getInputStream().transferTo(from.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /** Serves the data and files under root on a free port of 127.0.0.1. */
    public static Backend start(Path root) throws IOException {
        try {
            return new Backend(root);
        } catch (JSONException e) {
            throw new IOException("bad data.json", e);
        } catch (GeneralSecurityException e) {
            throw new IOException("no TLS", e);
        }
    }

    /** The port for http.proxyPort. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The port for https.proxyPort. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** Trusts this backend's certificate, for the clients' HttpsURLConnection. */
    public SSLContext tls() {
        return tls;
    }

    public void stop() throws IOException {
        tunnel.close();
        httpsServer.stop(0);
        server.stop(0);
    }

    /** The reports received so far, each with its name, email, report and channel_id. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        try {
            if (path.equals("api.php") && exchange instanceof HttpsExchange) {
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
