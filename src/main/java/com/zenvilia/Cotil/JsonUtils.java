/*
 * Network helpers: a connectivity check, a blocking HTTP GET that returns the body as a UTF-8
 * string, and a pattern that takes a YouTube video id out of a url. getJSONString has to run off
 * the main thread, as the AsyncTasks in these files do, because it can wait 15 seconds to connect
 * and another 15 to read.
 */
package com.zenvilia.Cotil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {

    private static final Pattern VIDEO_ID =
            Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/)([A-Za-z0-9_-]{11})");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GETs the url and gives its body, or null when the request fails or is not answered with 2xx.
     */
    public static String getJSONString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Integer division maps every code from 200 to 299 to 2, so 204 passes while 301 or
            // 404 return null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return for a non-2xx code.
                connection.disconnect();
            }
        }
    }

    /**
     * The YouTube video id of a watch, youtu.be or embed url, or null for any other url.
     */
    public static String getVideoId(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
