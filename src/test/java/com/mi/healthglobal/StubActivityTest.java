/*
 * Checks StubActivity, the host that opens a fragment as its own screen. startFragmentInStub
 * records an intent naming the fragment class and its arguments, and a StubActivity built from
 * that intent puts the fragment in R.id.fragment_container. Probe is a minimal BaseFragment that
 * records what the host forwards to it and lets a test decide whether it consumes back presses, so
 * each host-to-fragment path can be asserted in turn.
 */
package com.mi.healthglobal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.ui.WindowFocusListener;
import f.c.e.b.a.b_2;

/** Fragments opened as screens, the single-fragment host. */
@RunWith(RobolectricTestRunner.class)
public class StubActivityTest {

    /**
     * Public and static with an implicit no-arg constructor, so the host can instantiate it from
     * its class name.
     */
    public static class Probe extends BaseFragment implements WindowFocusListener {
        boolean handlesBack;
        Boolean focus;
        MenuItem item;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(requireContext());
        }

        @Override
        public boolean handlesBackPress() {
            return handlesBack;
        }

        @Override
        public boolean isNavigationHidden() {
            // hostPassesBackOptionsFocusAndBar expects the hosted view to fit system windows while
            // this returns true.
            return true;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focus = hasFocus;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            this.item = item;
            return true;
        }
    }

    private StubActivity stub;

    /**
     * Idles the main looper so the fragment transaction has run, and keeps the host in stub for
     * the tests' later calls.
     */
    private Probe open(Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(StubActivity.startFragmentInStub(app, Probe.class, args, null, 0));
        stub = Robolectric.buildActivity(StubActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return (Probe) stub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void stubHostsTheNamedFragmentWithArgs() {
        Bundle args = new Bundle();
        args.putString("k", "v");
        Probe probe = open(args);
        assertEquals("v", probe.requireArguments().getString("k"));

        assertTrue(probe.startFragment(Probe.class, null));
        // A fragment inside the stub opens the next fragment the same way, with the class name
        // carried in the "frag_name" extra.
        assertEquals(Probe.class.getName(), shadowOf(stub).getNextStartedActivity().getStringExtra("frag_name"));
    }

    @Test
    public void stubWithoutFragmentNameThrows() {
        Exception e = assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(StubActivity.class).setup());
        while (e.getCause() instanceof Exception) e = (Exception) e.getCause();
        assertEquals("intent should has full name of a fragment", e.getMessage());
    }

    @Test
    public void hostPassesBackOptionsFocusAndBar() {
        Probe probe = open(null);
        assertTrue(probe.getView().getFitsSystemWindows());

        RoboMenuItem item = new RoboMenuItem(42);
        assertTrue(stub.onOptionsItemSelected(item));
        assertSame(item, probe.item);
        stub.onWindowFocusChanged(true);
        assertEquals(Boolean.TRUE, probe.focus);

        b_2 bar = (b_2) stub.getMiuiActionBar();
        stub.setTitle(R.string.hr_disable_in_split_screen);
        assertEquals(stub.getString(R.string.hr_disable_in_split_screen), bar.f_4.getTitle().toString());
        probe.setBusy(false);
        assertEquals(View.GONE, bar.f_4.getVisibility());

        // While handlesBack is true the fragment consumes the press and the stub stays open; once
        // it is false the press falls through and the stub finishes.
        probe.handlesBack = true;
        stub.onBackPressed();
        assertFalse(stub.isFinishing());
        probe.handlesBack = false;
        stub.onBackPressed();
        assertTrue(stub.isFinishing());
    }
}
