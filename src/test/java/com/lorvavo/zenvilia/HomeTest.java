/*
 * Robolectric tests of the home screen: the rows and front message filled from backend replies,
 * the two front-message buttons, a reply that arrives while the activity is stopped, and a request
 * that gets no answer. Two of the tests hold AsyncTask work in a PausedExecutorService so they can
 * decide when the background half runs relative to the activity's lifecycle.
 */
package com.lorvavo.zenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends WithBackend {

    @Test
    public void homeShowsBackendRowsAndFrontMessage() {
        ActivityMain activity = startHome();

        // The expected lists fix the order within each row, so the test fails if the screen
        // reorders what the backend sent.
        assertEquals(Arrays.asList("Iron Harbour", "Night Convoy"), titles(activity.findViewById(R.id.rv_action)));
        assertEquals(Arrays.asList("Two Left Feet", "Glass Planet", "Orbit Nine", "Letters Home", "Quiet Rooms",
                "Paper Fox", "Far Islands", "The Salt Road", "Night Convoy", "Iron Harbour"), titles(activity.findViewById(R.id.rv_latest)));
        assertEquals(Arrays.asList("Iron Harbour", "The Salt Road", "Paper Fox", "Orbit Nine"), titles(activity.findViewById(R.id.rv_featured)));
        assertEquals(Arrays.asList("Action", "Adventure", "Animation", "Drama", "Sci-Fi", "Comedy"), titles(activity.findViewById(R.id.rv_category)));
        assertEquals("Version 2 of the app is out", text(activity, R.id.psn));
        // Once the home data is in, the slider fragment must sit in ContainerSlider.
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider));

        // The update button must open the backend's update page with ACTION_VIEW and hide the
        // front message while the scroll view stays visible.
        activity.findViewById(R.id.tomupdate).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://backend.example/zenvilia/news/update"), view.getData());
        assertEquals(View.GONE, activity.findViewById(R.id.msgfront).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void closeHidesFrontMessage() {
        ActivityMain activity = startHome();
        activity.findViewById(R.id.tomkeluar).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.msgfront).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void answerWhileStoppedShowsOnReturn() {
        PausedExecutorService background = new PausedExecutorService();
        // From here on, the background work of every AsyncTask queues in this executor until
        // runAll, instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Paused and stopped before any request has run, so the replies can only arrive while the
        // activity is stopped.
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup().pause().stop();
        background.runAll();
        // runAll did the HTTP work; idling the main looper now delivers onPostExecute to the
        // stopped activity.
        shadowOf(Looper.getMainLooper()).idle();

        // After the return, the rows and the slider fragment must both be there, so a reply
        // received while stopped is not lost.
        ActivityMain activity = home.restart().start().resume().get();
        assertEquals(Arrays.asList("Iron Harbour", "Night Convoy"), titles(activity.findViewById(R.id.rv_action)));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider));
    }

    @Test
    public void noAnswerShowsNodataToastUnlessHomeIsGone() throws Exception {
        // Binding port 0 gives a free loopback port, and closing it at once leaves a port that
        // nothing listens on.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        // With the https proxy port pointing there, requests through that proxy are refused and
        // the home gets no answer.
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            PausedExecutorService background = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(background);
            // This first home is destroyed with its request still queued, so runAll below also
            // completes a request whose activity is already gone.
            Robolectric.buildActivity(ActivityMain.class).setup().pause().stop().destroy();
            ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
            background.runAll();
            // The live home must show the nodata toast once its request fails.
            waitUntil(() -> activity.getString(R.string.nodata).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.msgfront).getVisibility());
        } finally {
            // Puts back the backend's tunnel port so that later tests can reach it again.
            System.setProperty("https.proxyPort", String.valueOf(backend.tunnelPort()));
        }
    }
}
