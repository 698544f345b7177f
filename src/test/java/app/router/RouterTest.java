/*
 * Checks guarded activity starts and the route processor, which turns a request intent into a
 * launchable one: by a registered action handler, by a declared intent action, or by a raw intent
 * URI. Handlers live in a static map that each test may fill, so it is emptied after every test.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.mi.healthglobal.HeartrateHomeActivity;
import com.mi.healthglobal.StubActivity;
import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Safe starts and routing. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the static handler map so a handler registered in one test cannot route another
     * test's request.
     */
    @After
    public void tearDown() {
        RouteRequest.handlers.clear();
    }

    @Test
    public void safeStartOnlyWhenResolvable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An explicit intent that resolves is started and returns true.
        assertTrue(ActivityLauncher.tryStartActivity(activity, new Intent(activity, StubActivity.class), -1, null));
        assertEquals(StubActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An action nothing handles returns false without starting anything.
        assertFalse(ActivityLauncher.tryStartActivity(activity, new Intent("no.such.ACTION"), -1, null));
        // The application context with request code 7 is refused, and neither context records a
        // start.
        assertFalse(ActivityLauncher.tryStartActivity(app, new Intent(app, StubActivity.class), 7, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void routeByActionMergesExtrasAndQuery() {
        RouteRequest.handlers.put("detect", intent -> new Intent(app, HeartRateDetectActivity.class));
        // The query carries both the route action "detect" and a plain parameter n=1.
        Intent source = new Intent().setData(Uri.parse("hg://route?action=detect&n=1")).putExtra("k", "v")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The handler's intent must keep the source extras, gain n as a string extra, leave out
        // the action parameter and carry over the source flags.
        Intent routed = new RouteProcessor(app).route(source);
        assertEquals(HeartRateDetectActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("v", routed.getStringExtra("k"));
        assertEquals("1", routed.getStringExtra("n"));
        assertFalse(routed.hasExtra("action"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, routed.getFlags());
    }

    @Test
    public void routeByDeclaredActionInAnyLocaleWithOpaqueData() throws Exception {
        // Implicit starts only match filters with the default category, so it is added for the
        // route to resolve.
        IntentFilter filter = new IntentFilter("com.mi.healthglobal.action.VIEW");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, HeartrateHomeActivity.class), filter);
        Locale before = Locale.getDefault();
        try {
            // In the Turkish locale, upper-casing "view" locale-sensitively gives a dotted capital
            // I, so the expected action proves the upper-casing ignores the default locale.
            Locale.setDefault(Locale.forLanguageTag("tr-TR"));
            // The data is an opaque mailto: URI with no query part to read, so the action comes
            // only from the "action" extra.
            Intent routed = new RouteProcessor(app).route(new Intent().setData(Uri.parse("mailto:a@b.c")).putExtra("action", "view"));
            assertEquals("com.mi.healthglobal.action.VIEW", routed.getAction());
            assertEquals(HeartrateHomeActivity.class.getName(), routed.resolveActivity(app.getPackageManager()).getClassName());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void routeByRawUriOnlyToExportedActivities() {
        // A raw intent URI naming the home activity by component is routed to it.
        Intent home = new RouteProcessor(app).route(new Intent().putExtra("raw_uri",
                "intent:#Intent;component=com.mi.healthglobal/.HeartrateHomeActivity;end"));
        assertEquals(HeartrateHomeActivity.class.getName(), home.getComponent().getClassName());
        // The same form naming the detect activity is expected to yield null.
        assertNull(new RouteProcessor(app).route(new Intent().putExtra("raw_uri",
                "intent:#Intent;component=com.mi.healthglobal/.heartrate.ui.HeartRateDetectActivity;end")));
    }
}
