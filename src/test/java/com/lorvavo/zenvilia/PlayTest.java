/*
 * Checks what tapping the play image on a channel page does. A channel with one subtitle address
 * or none is expected to start a player directly, with url, subtitle and movie_title extras. A
 * channel with several subtitles is expected to show a picker first, and the channel's type
 * chooses among ActivityPlay, ActivityPlayExo and WebPlayer. Started activities are never run:
 * their intents are read back from Robolectric's record with getNextStartedActivity, which removes
 * each intent it returns. The last two tests build ActivityPlay and WebPlayer straight from a
 * hand-made intent and check what each one loads.
 */
package com.lorvavo.zenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayTest extends WithBackend {

    /**
     * Clicks the play image and returns the next intent the page started, or null when the click
     * started none.
     */
    static Intent play(ActivityAlone page) {
        page.findViewById(R.id.img_play).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void subtitleAddressOrNoneGoesStraightToThePlayer() {
        Intent player = play(openChannel("1"));
        assertEquals(ActivityPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("http://backend.example/zenvilia/videos/iron_harbour.mp4", player.getStringExtra("url"));
        assertEquals("https://pastebin.com/raw/Xk3vR9tA", player.getStringExtra("subtitle"));
        assertEquals("Iron Harbour", player.getStringExtra("movie_title"));

        // With no subtitle the extra is expected to be an empty string rather than absent, so
        // getStringExtra gives "" and not null.
        Intent none = play(openChannel("7"));
        assertEquals(ActivityPlay.class.getName(), none.getComponent().getClassName());
        assertEquals("", none.getStringExtra("subtitle"));
    }

    @Test
    public void pickerOffersEachSubtitle() {
        ActivityAlone page = openChannel("2");
        View picker = page.findViewById(R.id.Lay_sub);
        // Here play is expected to open the picker instead of a player. The sub1 to sub3 slots
        // carry the subtitle names, and an unused slot is gone.
        page.findViewById(R.id.img_play).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals("English", text(page, R.id.sub1));
        assertEquals("Deutsch", text(page, R.id.sub2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sub2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.sub3).getVisibility());

        // Picking the second entry is expected to start ActivityPlay with that entry's file and to
        // hide the picker again.
        page.findViewById(R.id.sub2).performClick();
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("http://backend.example/zenvilia/subtitles/night_convoy-de.srt", player.getStringExtra("subtitle"));
        assertEquals(View.GONE, picker.getVisibility());

        // Tapping the picker view itself dismisses it. The null check holds because the intent
        // from the earlier pick was already taken off the record above.
        page.findViewById(R.id.img_play).performClick();
        picker.performClick();
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void channelTypePicksThePlayer() {
        // Channels 3 and 5 differ by type: one expects ActivityPlayExo with the video file, the
        // other WebPlayer with an embed page address.
        Intent exo = play(openChannel("3"));
        assertEquals(ActivityPlayExo.class.getName(), exo.getComponent().getClassName());
        assertEquals("http://backend.example/zenvilia/videos/salt_road.mp4", exo.getStringExtra("url"));

        Intent web = play(openChannel("5"));
        assertEquals(WebPlayer.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/bbbbbbbbbb5", web.getStringExtra("url"));
    }

    @Test
    public void activityPlayPlaysUrlWithTitleAndFetchesSubtitle() throws Exception {
        Intent intent = new Intent()
                .putExtra("url", "http://backend.example/zenvilia/videos/night_convoy.mp4")
                .putExtra("subtitle", "http://backend.example/zenvilia/subtitles/night_convoy_en.srt")
                .putExtra("movie_title", "Night Convoy");
        // Built from the same extras a channel page sends; setup() takes the activity through
        // create, start and resume.
        ActivityPlay activity = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        // Robolectric's VideoView shadow records the URI it was given, so this checks the address
        // without playing anything.
        assertEquals("http://backend.example/zenvilia/videos/night_convoy.mp4", shadowOf(video).getVideoURIString());
        assertEquals("Night Convoy", text(activity, R.id.txt_title));

        // The subtitle is expected to be fetched in the background into subtitle.srt in the cache
        // directory. waitUntil pumps the main looper until the file exists, and then its UTF-8
        // text is checked.
        File subtitle = new File(activity.getCacheDir(), "subtitle.srt");
        waitUntil(subtitle::exists);
        assertTrue(new String(Files.readAllBytes(subtitle.toPath()), "UTF-8").contains("Six trucks. One road."));
    }

    @Test
    public void webPlayerLoadsUrl() {
        Intent intent = new Intent().putExtra("url", "https://www.youtube.com/embed/bbbbbbbbbb5");
        WebPlayer activity = Robolectric.buildActivity(WebPlayer.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/embed/bbbbbbbbbb5", shadowOf(web).getLastLoadedUrl());
        // Besides loading the address, the player is expected to turn on JavaScript in the WebView
        // settings.
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
