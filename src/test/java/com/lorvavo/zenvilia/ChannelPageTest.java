/*
 * Robolectric tests of the channel page against the backend replies the tests expect: opening a
 * channel from a home card, toggling a favourite, sharing, and the unknown-id and offline cases.
 * They perform real clicks and read the results from started intents, toasts, the drawables'
 * resource ids and the favourite table. A change to layout ids, extra names or the table's columns
 * therefore breaks them.
 */
package com.lorvavo.zenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.zenvilia.hub.DatabaseHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChannelPageTest extends WithBackend {

    @Test
    public void cardOpensChannelPageWithRelatedRow() {
        ActivityMain home = startHome();
        // Index 1 of the action row is Night Convoy, matching the order HomeTest checks, and its
        // id is expected to be 2.
        items(home.findViewById(R.id.rv_action)).get(1).performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAlone.class.getName(), card.getComponent().getClassName());
        // ChannelAdapter sends the id as a string, so the extra is compared with "2" and not with
        // the int 2.
        assertEquals("2", card.getStringExtra("Id"));

        ActivityAlone page = openChannel(card.getStringExtra("Id"));
        assertEquals("Night Convoy", text(page, R.id.txt_channelname));
        assertEquals("Tomas Rey", text(page, R.id.txt_director));
        assertEquals("Six trucks, one road and a storm.", text(page, R.id.txt_details));
        assertEquals(View.VISIBLE, page.findViewById(R.id.scrollView).getVisibility());
        // The related row appears only after the page has loaded, so the test waits for it before
        // reading its titles.
        waitUntil(() -> page.findViewById(R.id.rv_related) != null);
        assertEquals(Arrays.asList("Iron Harbour"), titles(page.findViewById(R.id.rv_related)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lyt_may_you).getVisibility());

        // android.R.id.home is the action bar's up button, and pressing it must finish the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());

        // Channel 10 is expected to have no related channels, in which case its lyt_may_you block
        // stays GONE.
        assertEquals(View.GONE, openChannel("10").findViewById(R.id.lyt_may_you).getVisibility());
    }

    @Test
    public void heartAddsAndRemovesFavourite() {
        ActivityAlone page = openChannel("3");
        ImageView heart = page.findViewById(R.id.image_favourite);
        // Before the click the heart shows btn_favourite, because channel 3 is not yet in the
        // table.
        assertEquals(R.drawable.btn_favourite, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals(page.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_favourite_hover, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Reads the stored row directly from SQLite to check that title and image were taken from
        // channel 3's data.
        Cursor row = new DatabaseHelper(page).getReadableDatabase()
                .rawQuery("SELECT title, image FROM favourite WHERE id = ?", new String[]{"3"});
        assertTrue(row.moveToFirst());
        assertEquals("The Salt Road", row.getString(0));
        assertEquals("poster_green.png", row.getString(1));
        row.close();

        // A fresh page for the same id must start with the filled heart, which shows the state is
        // read from the table and not kept by the first page.
        ImageView again = openChannel("3").findViewById(R.id.image_favourite);
        assertEquals(R.drawable.btn_favourite_hover, shadowOf(again.getDrawable()).getCreatedFromResId());

        // Clicks the first page's heart again, which has to remove the row and show the remove
        // toast.
        heart.performClick();
        assertEquals(page.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_favourite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(new DatabaseHelper(page).getFavouriteById("3"));
    }

    @Test
    public void shareSendsMessageWithPackageName() {
        ActivityAlone page = openChannel("1");
        page.findViewById(R.id.image_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is share_msg followed directly by the package name with no separator, the
        // same value as ActivityMain.PackName.
        assertEquals(page.getString(R.string.share_msg) + "com.lorvavo.zenvilia", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unknownIdAndOfflineLeaveThePageEmptyAndItsButtonsIdle() {
        ActivityAlone unknown = openChannel("999");
        assertEquals(unknown.getString(R.string.nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, unknown.findViewById(R.id.scrollView).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable returns false for every activity created
        // after this point.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityAlone offline = Robolectric.buildActivity(ActivityAlone.class,
                new Intent().putExtra("Id", "1")).setup().get();
        assertEquals(offline.getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.findViewById(R.id.scrollView).getVisibility());

        // With no channel loaded, none of these clicks may start an activity or write a favourite.
        offline.findViewById(R.id.img_play).performClick();
        offline.findViewById(R.id.image_report).performClick();
        offline.findViewById(R.id.image_favourite).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertFalse(new DatabaseHelper(offline).getFavouriteById("1"));
    }
}
