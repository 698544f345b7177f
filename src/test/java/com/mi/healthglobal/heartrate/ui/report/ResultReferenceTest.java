/*
 * Checks the result and reference pages as StubActivity builds them from a started Intent. A plain
 * caller activity launches each page, and open() turns the caller's most recent started Intent
 * into a running StubActivity. The result page is checked in both origin variants, which differ
 * only in timestamp color. The reference page must show every reference string separated by one
 * blank line.
 */
package com.mi.healthglobal.heartrate.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.mi.healthglobal.R;
import com.mi.healthglobal.StubActivity;
import com.mi.healthglobal.ui.reference.ReferenceFragment;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Result page and reference page. */
@RunWith(RobolectricTestRunner.class)
public class ResultReferenceTest {
    /**
     * A fixed epoch millisecond value, so the expected date string is the same on every run.
     */
    static final long TIME = 1_700_000_000_000L;
    final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    Activity open() {
        // Consumes the caller's next started Intent. Each open() must follow exactly one launch.
        return Robolectric.buildActivity(StubActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void resultPageShowsTimeAndBpmInBothVariants() {
        // The expected text uses the same date_format_result pattern and the JVM's default locale
        // and time zone.
        String date = new SimpleDateFormat(caller.getString(R.string.date_format_result)).format(TIME);
        String[] origins = {"page_detect", "page_daily"};
        int[] dateColors = {R.color.white_50, R.color.hr_report_subtitle_light};
        // Index i pairs each origin with its expected timestamp color.
        for (int i = 0; i < 2; i++) {
            // Each loop pass launches again, so the next open() picks up the Intent for that
            // pass's origin.
            HeartRateResultFragment.launch(caller, 1, TIME, 75, 1, origins[i]);
            Activity page = open();
            assertEquals(caller.getString(R.string.hr_title_final_result), text(page, R.id.tv_result_title));
            assertEquals(date, text(page, R.id.tv_result_timestamp));
            assertEquals("75", text(page, R.id.tv_result_value));
            assertEquals(caller.getString(R.string.per_time_minutes_heart_rate), text(page, R.id.tv_result_unit));
            assertEquals(caller.getColor(dateColors[i]),
                    ((TextView) page.findViewById(R.id.tv_result_timestamp)).getCurrentTextColor());
            // The done button must finish the page in both variants.
            page.findViewById(R.id.btn_result_done).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void referencePageJoinsReferencesWithBlankLines() {
        StubActivity.startFragmentInStub(caller, ReferenceFragment.class, null, null, 0);
        String[] refs = caller.getResources().getStringArray(R.array.references);
        // String.join("\n\n") puts one blank line between references and none after the last, so
        // the page text must match exactly.
        assertEquals(String.join("\n\n", refs), text(open(), R.id.reference_text));
    }
}
