/*
 * Plays two bundled clips through the heart-rate preview view with a fake media player and checks
 * the listener's event order. The first clip's completion starts the second, looping clip on the
 * same view, which must report preparing, starting and progress from zero. Playback begins when
 * the surface callbacks fire, so the test fires them itself and then steps the main looper while
 * real time passes.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;

import b.e.a.data.callback.SessionListener;

import com.mi.healthglobal.heartrate.ui.camera.VideoPreviewView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    static final String PRE = "heartrate/detect_pre_progress.mp4";
    static final String LOOP = "heartrate/detect_in_progress.mp4";

    /**
     * Filled on the main looper by Recorder and read by the test.
     */
    final List<String> events = new ArrayList<>();
    VideoPreviewView view;

    /**
     * Sets the descriptor and path before starting, as the view needs both. A failed asset open is
     * rethrown unchecked so the listener can call this.
     */
    void play(String path, boolean loop) {
        try {
            view.videoDescriptor = view.getContext().getAssets().openFd(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        view.videoPath = path;
        view.setLoop(loop);
        view.startPlayback();
    }

    class Recorder implements SessionListener {
        @Override public void onPrepare(String path) { events.add("prepare " + path); }
        @Override public void onStart(String path) { events.add("start " + path); }
        @Override public void onProgress(String path, long position, long duration) {
            events.add("progress " + path + " " + position + "/" + duration);
        }
        @Override public void onStop(String path) { }
        /**
         * Completion of the first clip chains straight into the looping clip, reusing the same
         * view and player.
         */
        @Override public void onComplete(String path) {
            events.add("complete " + path);
            if (PRE.equals(path)) {
                play(LOOP, true);
            }
        }
        @Override public void onCancel(String path) { }
        @Override public void onError(String path, String msg) { events.add("error " + msg); }
        @Override public void onPause(String path) { }
        @Override public void onResume(String path) { }
    }

    @Test
    public void clipPlaysReportsProgressAndChainsToNext() throws Exception {
        // Every clip reports a 1000 ms length, which shows up as the /1000 in progress events.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoPreviewView(activity, null);
        activity.setContentView(view);
        view.setPlayerEventListener(new Recorder());
        view.videoDescriptor = activity.getAssets().openFd(PRE);
        view.videoPath = PRE;

        SurfaceHolder holder = view.getHolder();
        // The view's surface is never really created here, so the registered callbacks are called
        // by hand to start playback.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Up to 300 tries, each sleeping 10 ms and moving the looper 100 ms, until the looping
        // clip has started.
        for (int i = 0; i < 300 && !events.contains("start " + LOOP); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("prepare " + PRE, events.get(0));
        assertEquals("start " + PRE, events.get(1));
        assertEquals("progress " + PRE + " 0/1000", events.get(2));
        int complete = events.indexOf("complete " + PRE);
        // Completion must come after the first progress event, otherwise the chaining could not be
        // checked.
        assertTrue(events.toString(), complete > 2);
        assertEquals("prepare " + LOOP, events.get(complete + 1));
        assertEquals("start " + LOOP, events.get(complete + 2));
        // a reused player reports the new clip from its start, not as ended
        shadowOf(Looper.getMainLooper()).idle();
        // The looping clip starts at position 0 of 1000.
        assertEquals("progress " + LOOP + " 0/1000", events.get(complete + 3));
    }
}
