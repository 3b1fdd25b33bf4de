/*
 * Base class for the app's Robolectric tests. Once per test class it starts Backend and points the
 * JVM's HTTP and HTTPS proxy settings and its default TLS socket factory at it, so the app's own
 * network code reaches it. Tests then drive activities through the helpers here: waitUntil pumps
 * the main looper while background work answers, and startHome and openChannel open a screen and
 * wait for its loaded marker. items, titles and text read what the screens show. The backend field
 * and the proxy settings are static and JVM-wide, shared by every test of a class.
 */
package com.lorvavo.zenvilia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvilia.backend.Backend;

import java.io.IOException;
import java.net.ResponseCache;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * Runs the app under Robolectric against the backend stand-in in stubs/backend. The app's
 * HttpsURLConnection is the JDK's, which fails to start with Conscrypt installed ahead of it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class WithBackend {

    /**
     * Set by startBackend before any test of the class runs; tests read it to see what the backend
     * received.
     */
    static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Must come first, because the ports below exist only once the backend's sockets are
        // bound.
        backend = Backend.start(Paths.get("stubs/backend"));
        // Plain HTTP goes to the backend's HTTP port. HTTPS goes to its tunnel port, which answers
        // CONNECT and relays the bytes to its HTTPS server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tunnelPort()));
        // Replaces the factory for every HttpsURLConnection created afterwards, so the backend's
        // self-made certificate is accepted.
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.tls().getSocketFactory());
    }

    @AfterClass
    public static void stopBackend() throws IOException {
        backend.stop();
    }

    @After
    public void dropPicassoCache() {
        // Removes any JVM-wide response cache a test installed, so the next test's fetches are not
        // answered from it.
        ResponseCache.setDefault(null);
    }

    /** Runs the main looper until the condition holds; the app's AsyncTasks answer on it. */
    static void waitUntil(BooleanSupplier condition) {
        // Runs at most 200 rounds. Each round moves the main looper's clock on by 100 ms, then
        // sleeps 50 ms of real time so background threads can post their results. It therefore
        // gives up after about 10 s of sleeping and 20 s of looper time. A condition that already
        // holds returns at once without idling.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Tested once more, because the loop can stop after its 200th round without checking
        // again.
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    /** The item views that a row's adapter binds, in order. */
    static List<View> items(RecyclerView row) {
        // Binds a fresh view holder for each position instead of reading laid-out children, so
        // items off screen are included. A row with no adapter set throws here.
        RecyclerView.Adapter adapter = row.getAdapter();
        List<View> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        return items;
    }

    static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        for (View item : items(row)) {
            // Each item view must hold a TextView with id text_title, or the lookup or the cast
            // fails.
            titles.add(((TextView) item.findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    static ActivityMain startHome() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        // The front message view turning visible is taken as the sign that the home data has
        // loaded.
        waitUntil(() -> activity.findViewById(R.id.msgfront).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Opens a channel page the way a channel card does, and waits until it has loaded. */
    static ActivityAlone openChannel(String id) {
        // The channel id goes in the extra "Id", as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAlone.class).putExtra("Id", id);
        ActivityAlone activity = Robolectric.buildActivity(ActivityAlone.class, intent).setup().get();
        // The loading view loadbg going away marks the page as loaded.
        waitUntil(() -> activity.findViewById(R.id.loadbg).getVisibility() == View.GONE);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        // Throws if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
