/*
 * Opens the report screen from a channel page, fills its name, email and report fields and sends.
 * Both sides are then checked: the report the backend recorded and the toast carrying the
 * backend's answer. When a field is blank, the test instead expects the app to refuse without
 * sending anything.
 */
package com.lorvavo.zenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends WithBackend {

    /**
     * Builds ActivityReport from the intent the report icon started, so it gets whatever extras
     * the channel page set, such as the channel name shown at the top.
     */
    static ActivityReport openReport(String channelId) {
        ActivityAlone page = openChannel(channelId);
        page.findViewById(R.id.image_report).performClick();
        Intent report = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityReport.class, report).setup().get();
    }

    /**
     * Only fills the fields and clicks send; callers wait for the outcome themselves.
     */
    static void fill(ActivityReport report, String name, String email, String text) {
        ((EditText) report.findViewById(R.id.edt_name)).setText(name);
        ((EditText) report.findViewById(R.id.edt_email)).setText(email);
        ((EditText) report.findViewById(R.id.edt_report)).setText(text);
        report.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void reportReachesBackendAndShowsItsAnswer() {
        ActivityReport report = openReport("4");
        assertEquals("Far Islands", text(report, R.id.txt_channelname));

        fill(report, "Ida", "ida@example.org", "Sound & picture out of sync");
        waitUntil(report::isFinishing);
        assertEquals("Thank you, your report about Far Islands was sent", ShadowToast.getTextOfLatestToast());
        // reports() returns a copy of everything received since the backend started for this
        // class, so the newest entry is the one taken.
        Map<String, String> received = backend.reports().get(backend.reports().size() - 1);
        assertEquals("4", received.get("channel_id"));
        // The ampersand checks that the text reaches the backend as one value and is not split
        // into another query field.
        assertEquals("Sound & picture out of sync", received.get("report"));
        assertEquals("ida@example.org", received.get("email"));
    }

    @Test
    public void emptyFieldIsRefusedAndNothingIsSent() throws InterruptedException {
        ActivityReport report = openReport("4");
        // An email made of one space is expected to count as empty.
        fill(report, "Ida", " ", "No sound");
        // If a request had been sent, this gives it time to answer before the main looper is
        // drained. A send would then show up as a second toast or as a finishing activity.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(report.getString(R.string.report_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(report.isFinishing());
    }
}
