/*
 * Wraps a MediaPlayer for video playback and reports its lifecycle to a SessionListener on the
 * main thread. MediaPlayer callbacks and the start, resume and release methods update flags and
 * post numbered messages to VideoPlayerHandler. The handler maps each code to one listener method:
 * 0 prepare, 1 start, 2 pause, 3 complete, 4 progress, 5 error, 6 stop, 7 resume. Progress message
 * 4 posts itself again every 500 ms while the player is prepared and playing; onCompletion and
 * release cancel it. VideoPrepareTask reads mediaPlayer, surfaceHolder and looping, and its
 * prepareAsync leads to onPrepared and then to start.
 */
package app.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import b.e.a.data.callback.SessionListener;
import app.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class VideoPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Bound to the main looper, so listener methods run on the UI thread whichever thread posts
     * the message.
     */
    public VideoPlayerHandler handler = new VideoPlayerHandler(this, Looper.getMainLooper());
    public boolean looping;
    public MediaPlayer mediaPlayer;
    public boolean paused;
    public boolean playbackEnded;
    public SessionListener listener;
    public String path;
    public boolean prepared;
    public SurfaceHolder surfaceHolder;

    public static class VideoPlayerHandler extends Handler {
        /**
         * Weak so queued or delayed messages do not keep a discarded player alive; messages
         * arriving after it is collected are dropped.
         */
        public WeakReference<VideoPlayer> playerRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPlayer player = this.playerRef.get();
            if (player != null) {
                SessionListener listener = player.listener;
                if (listener != null) {
                    String str = player.path;
                    switch (msg.what) {
                        case 0:
                            listener.onPrepare(str);
                            return;
                        case 1:
                            listener.onStart(str);
                            return;
                        case 2:
                            listener.onPause(str);
                            return;
                        case 3:
                            listener.onComplete(str);
                            return;
                        case 4:
                            // Example: once playbackEnded is true, pos stays at the full duration,
                            // so a 60000 ms clip reports 60000 of 60000; with no mediaPlayer both
                            // values are 0.
                            long pos = player.getDuration();
                            if (!player.playbackEnded) {
                                if (player.mediaPlayer == null) {
                                    pos = 0;
                                } else {
                                    // keep reporting progress while playing
                                    if (player.prepared && player.mediaPlayer.isPlaying()) {
                                        player.handler.sendEmptyMessageDelayed(4, 500);
                                    }
                                    pos = (long) player.mediaPlayer.getCurrentPosition();
                                }
                            }
                            listener.onProgress(str, pos, player.getDuration());
                            return;
                        case 5:
                            SessionListener sessionListener = player.listener;
                            String str2 = (String) msg.obj;
                            if (sessionListener == null) {
                                return;
                            }
                            sessionListener.onError(str, str2);
                            // After reporting the error, all pending messages, including progress
                            // ticks, are dropped so nothing reaches the listener after onError.
                            removeCallbacksAndMessages(null);
                            return;
                        case 6:
                            // Messages 6 and 7 take the path from msg.obj instead of player.path.
                            listener.onStop((String) msg.obj);
                            return;
                        case 7:
                            listener.onResume((String) msg.obj);
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        public VideoPlayerHandler(VideoPlayer videoPlayer, Looper looper) {
            super(looper);
            this.playerRef = new WeakReference<>(videoPlayer);
        }
    }

    /**
     * Returns 0 until onPrepared has run, because MediaPlayer.getDuration is not valid before
     * preparation.
     */
    public final long getDuration() {
        boolean z;
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null && this.prepared) {
            z = true;
        } else {
            z = false;
        }
        long j = 0;
        if (z) {
            j = (long) mediaPlayer2.getDuration();
        }
        return j;
    }

    /**
     * Does nothing without a player; otherwise it clears prepared and path and removes queued
     * messages so no stale callbacks reach the listener.
     */
    public void release() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.release();
            this.mediaPlayer = null;
            this.prepared = false;
            this.path = null;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called from onPrepared; posts the start event and then the first progress tick. An
     * IllegalStateException from the player is logged and nothing is posted.
     */
    public final void start() {
        try {
            this.mediaPlayer.start();
            this.paused = false;
            this.handler.sendEmptyMessage(1);
            this.handler.sendEmptyMessage(4);
        } catch (IllegalStateException e) {
            Log.e("VideoPlayer", "do start ", e);
        }
    }

    /**
     * Same steps as start, but reports onResume with the current path passed through msg.obj.
     */
    public final void resume() {
        try {
            this.mediaPlayer.start();
            this.paused = false;
            this.handler.obtainMessage(7, this.path).sendToTarget();
            this.handler.sendEmptyMessage(4);
        } catch (IllegalStateException e) {
            Log.e("VideoPlayer", "do resume ", e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Setting playbackEnded makes any progress message still in the queue report the full
        // duration.
        this.playbackEnded = true;
        this.handler.removeMessages(4);
        this.handler.sendEmptyMessage(3);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String format = String.format(Locale.US, "AudioPlayer Error what: %d, extra: %d, path:%s", what, extra, this.path);
        Logger.error("VideoPlayer", format);
        this.prepared = false;
        // The player is released here, before the main-thread handler delivers message 5 to the
        // listener.
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        this.handler.obtainMessage(5, format).sendToTarget();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Clearing playbackEnded lets a replayed clip report live positions again.
        this.prepared = true;
        this.playbackEnded = false;
        start();
    }
}
