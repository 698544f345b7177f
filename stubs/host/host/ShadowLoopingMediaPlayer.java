package host;

import android.media.MediaPlayer;
import android.os.Handler;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: Robolectric's media player, with a looping clip's next event queued once per loop.
 * Robolectric 4.18.1 queues it twice at each loop's end, so a looping clip's events double every
 * loop and soon flood the main looper. Use with {@code @Config(shadows = ShadowLoopingMediaPlayer.class)}.
 */
@Implements(MediaPlayer.class)
public class ShadowLoopingMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        Handler handler = ReflectionHelpers.getField(this, "handler");
        // An event still queued (same object) is skipped; ShadowMediaPlayer queues one on every
        // call.
        if (!handler.hasMessages(MEDIA_EVENT, event)) {
            super.postEventDelayed(event, delay);
        }
    }
}
