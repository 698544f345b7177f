/*
 * Runs the whole app as a user would and records each screen to target/app-run as text and PNG. It
 * opens the home activity, taps the views named in the "taps" property with a pause between taps,
 * then keeps letting time pass until about thirty seconds have gone or the app closes. A stack of
 * activity controllers mirrors what the app starts and finishes; run, open and step must all go
 * through it so pause, resume and focus stay in order. Heart-rate input comes from the fake camera
 * or from the fingerprint service override, chosen by the "device" property.
 */
package com.mi.healthglobal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.FakeCamera;
import host.FingerprintHeartRateService;
import host.ShadowDrawingSurfaceView;
import host.ShadowLoopingMediaPlayer;
import host.ShadowServiceOverrides;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;

/** The start (see README): the app run as a person does; the host plays the device and fingers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HealthGlobalApplication.class, qualifiers = "w360dp-h720dp-xhdpi", instrumentedPackages = "fps",
        shadows = {ShadowServiceOverrides.class, ShadowDrawingSurfaceView.class, ShadowLoopingMediaPlayer.class,
                FakeCamera.Session.class, FakeCamera.Reader.class, FakeCamera.ReaderImage.class, FakeCamera.Texture.class,
                FakeCamera.NativeSurface.class})
public class AppRunner {
    final Application app = RuntimeEnvironment.getApplication();
    // The top of the stack is the visible activity; open pushes and run pops finished ones.
    final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    final File dir = new File("target/app-run");
    // Only the value "camera" selects the fake camera; anything else, or no value, uses the
    // fingerprint path.
    final boolean camera = "camera".equals(System.getProperty("device"));
    PrintWriter log;
    // Null means the focus state is unknown, so the next run slice always reports focus to the top
    // activity.
    Boolean focus;
    // Numbers screenshots so their names sort in the order they were taken.
    int shots;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        // Empties earlier output so the run's files stand alone.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // Auto-flush keeps the log complete even if the run fails partway.
        log = new PrintWriter(new FileWriter(new File(dir, "screens.txt")), true);
        // The "seconds" property may be fractional: "2.5" gives a 2500 ms gap, and the default "5"
        // gives 5000.
        long gap = (long) (1000 * Double.parseDouble(System.getProperty("seconds", "5")));
        int bpm = Integer.getInteger("bpm", 72);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        if (camera) {
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
            FakeCamera.install();
        } else {
            FingerprintHeartRateService fp = new FingerprintHeartRateService();
            fp.heartRate = bpm;
            // The simulated finger goes down 2 s in, then reports the chosen beats per minute.
            fp.fingerDownAfterMs = 2000;
            ShadowServiceOverrides.services.put("fingerprint", fp);
            ShadowSystemProperties.override("persist.vendor.sys.fp.heartbeat", "true");
            ((ShadowFingerprintManager) Shadow.extract(app.getSystemService("fingerprint"))).setIsHardwareDetected(true);
        }
        open(new Intent(app, HeartrateHomeActivity.class));
        // The default empty property splits into one empty name, so the run still waits one gap
        // without tapping.
        for (String name : System.getProperty("taps", "").split(",")) {
            run(gap);
            if (!name.isEmpty()) {
                tap(name);
            }
            // After each tap the fake camera sees a fingertip pulsing at the chosen rate.
            FakeCamera.scene = FakeCamera.fingertip(bpm);
        }
        // Steps once every gap until at least 30 s or the gap, whichever is larger: a 5 s gap
        // steps at +5s to +30s, while a 40 s gap steps once at +40s.
        for (long t = gap; t <= Math.max(gap, 30000) && !stack.isEmpty(); t += gap) {
            run(gap);
            step("+" + t / 1000 + "s");
        }
        print("end");
    }

    void open(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            // The previous top is paused and stopped before the new activity is built, matching
            // the order Android uses.
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup());
        // Reset so the new activity is told its focus on the next run slice.
        focus = null;
        idle(300);
        step("open");
    }

    void idle(long ms) throws Exception {
        if (camera) {
            // In camera mode the fake camera advances the clock; otherwise the main looper is
            // moved and real time is allowed to pass.
            FakeCamera.runFor(Duration.ofMillis(ms));
        } else {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(ms));
            Thread.sleep(ms); // the app's own threads run in real time
        }
    }

    /** Lets time pass, following the activities the app starts and closes. */
    void run(long ms) throws Exception {
        // Works in 100 ms slices, so 300 ms is three slices and 250 ms also three, as the loop
        // starts at 0.
        for (long t = 0; t < ms; t += 100) {
            idle(100);
            // Pops every finishing activity, including several in a row, and restarts the one now
            // on top.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                focus = null;
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Only explicit starts are followed; an intent without a component cannot be built
            // into an activity here.
            if (intent != null && intent.getComponent() != null) {
                open(intent);
            }
            // The activity counts as focused only while no dialog is showing; focus is sent only
            // when that changes.
            Boolean focused = dialog() == null;
            if (!stack.isEmpty() && !focused.equals(focus)) {
                stack.peek().windowFocusChanged(focus = focused);
            }
        }
    }

    /** Taps the view once it shows (waiting up to a minute). */
    void tap(String name) throws Exception {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Falls back to framework ids when the app defines no id with this name.
        id = id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
        View view = null;
        // Tries every 100 ms for up to 60000 ms, 600 tries; an id of 0 skips the wait and reports
        // the view as missing.
        for (int t = 0; id != 0 && t < 60000 && (view = find(id)) == null; t += 100) {
            run(100);
        }
        if (view == null) {
            print("tap " + name + ": not on screen");
            return;
        }
        view.performClick();
        run(300);
        step("tap " + name);
    }

    View find(int id) {
        Dialog dialog = dialog();
        // A showing dialog is searched instead of the activity, since it covers it.
        View view = dialog != null ? dialog.findViewById(id) : stack.isEmpty() ? null : stack.peek().get().findViewById(id);
        // Only a shown, enabled view counts, so a tap never lands on a hidden or disabled one.
        return view != null && view.isShown() && view.isEnabled() ? view : null;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints the texts on screen and saves a screenshot. */
    void step(String what) throws Exception {
        if (stack.isEmpty()) {
            print(what + ": app closed");
            return;
        }
        String top = stack.peek().get().getClass().getSimpleName();
        // Runs of non-word characters become hyphens: the third shot, "tap start" on
        // HeartrateHomeActivity, is saved as 03-tap-start-HeartrateHomeActivity.png.
        String file = String.format("%02d-%s.png", ++shots, (what + "-" + top).replaceAll("\\W+", "-"));
        View decor = stack.peek().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ArrayList<String> texts = new ArrayList<>();
        texts(decor, texts);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            texts.add("| dialog:");
            texts(d, texts);
            // Dims the activity behind a showing dialog, then draws the dialog centered over it.
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(what + " " + top + " [" + file + "]: " + String.join(" / ", texts));
    }

    // Collects visible non-empty texts depth-first in child order, with line breaks flattened to
    // spaces so each screen stays on one log line.
    static void texts(View view, ArrayList<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // Every line goes both to the console and to screens.txt.
    void print(String line) {
        System.out.println(line);
        log.println(line);
    }
}
