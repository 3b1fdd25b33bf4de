package com.lorvavo.zenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends WithBackend {

    /** The titles that a row's adapter binds, in order. */
    static List<String> titles(ActivityMain activity, int rowId) {
        RecyclerView row = activity.findViewById(rowId);
        RecyclerView.Adapter adapter = row.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    static ActivityMain startHome() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        waitUntil(() -> activity.findViewById(R.id.msgfront).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void homeShowsBackendRowsAndFrontMessage() {
        ActivityMain activity = startHome();

        assertEquals(Arrays.asList("Iron Harbour", "Night Convoy"), titles(activity, R.id.rv_action));
        assertEquals(Arrays.asList("Two Left Feet", "Glass Planet", "Orbit Nine", "Letters Home", "Quiet Rooms",
                "Paper Fox", "Far Islands", "The Salt Road", "Night Convoy", "Iron Harbour"), titles(activity, R.id.rv_latest));
        assertEquals(Arrays.asList("Iron Harbour", "The Salt Road", "Paper Fox", "Orbit Nine"), titles(activity, R.id.rv_featured));
        assertEquals(Arrays.asList("Action", "Adventure", "Animation", "Drama", "Sci-Fi", "Comedy"), titles(activity, R.id.rv_category));
        assertEquals("Version 2 of the app is out", ((TextView) activity.findViewById(R.id.psn)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider));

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
    public void emptyAnswerShowsNodataToast() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
            waitUntil(() -> activity.getString(R.string.nodata).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.msgfront).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            empty.stop(0);
        }
    }
}
