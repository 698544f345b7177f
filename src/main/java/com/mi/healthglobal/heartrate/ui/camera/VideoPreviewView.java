/*
 * Plays an asset video through a VideoPlayer on a square SurfaceView. Playback starts from
 * surfaceCreated or onVisibilityChanged, whichever finds the view visible with a ready surface;
 * without a descriptor it only logs. Hiding the view pauses the player and switches the surface to
 * a translucent format, which showing again reverses. Destroying the surface or detaching the view
 * releases the player.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import b.e.a.data.callback.SessionListener;
import app.video.VideoPlayer;
import app.video.VideoPrepareTask;
import app.logging.Logger;
import app.executor.AppExecutors;

import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoPreviewView extends SurfaceView
        implements SurfaceHolder.Callback {

    /**
     * For AT_MOST specs the measured side is capped at defaultSize; maxSize caps the final square
     * side.
     */
    public int defaultSize = 200;
    public int maxSize = 1512;
    public int surfaceFormat = PixelFormat.RGBA_8888;
    public AssetFileDescriptor videoDescriptor;
    public String videoPath;
    public boolean surfaceReady;
    /**
     * Stays true while the view is hidden, so that the next show restores the opaque RGBA_8888
     * format before playback.
     */
    public boolean wasHidden;
    public VideoPlayer player;

    public VideoPreviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this);
        player = new VideoPlayer();
    }

    /**
     * The MediaPlayer is created on first use. A new path cancels pending handler messages, posts
     * message 0 with the path, marks the player unprepared and prepares it on the cache executor.
     * The same path only resumes a paused player, so repeated calls do not reload the source.
     */
    public void startPlayback() {
        VideoPlayer player = this.player;
        SurfaceHolder holder = this.getHolder();
        AssetFileDescriptor descriptor = this.videoDescriptor;
        String path = this.videoPath;
        Objects.requireNonNull(player);
        if (descriptor == null) {
            Logger.warn("VideoPlayer", "source file is not exits");
        } else {
            if (player.mediaPlayer == null) {
                player.mediaPlayer = new MediaPlayer();
                player.surfaceHolder = holder;
            }
            if (!TextUtils.equals(path, player.path)) {
                player.path = path;
                player.handler.removeCallbacksAndMessages(null);
                player.handler.obtainMessage(0, player.path).sendToTarget();
                player.prepared = false;
                VideoPrepareTask prepareTask = new VideoPrepareTask(player, descriptor);
                ((ThreadPoolExecutor) AppExecutors.getCacheExecutor()).submit(prepareTask);
            } else if (player.paused) {
                player.resume();
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (wasHidden) {
                surfaceFormat = PixelFormat.RGBA_8888;
                this.getHolder().setFormat(surfaceFormat);
                wasHidden = false;

            }
            if (surfaceReady && videoDescriptor != null) {
                startPlayback();
            }
        } else {
            // Pauses only if a MediaPlayer exists. MediaPlayer.pause throws IllegalStateException
            // in an invalid state; that is logged, and the format switch still happens.
            VideoPlayer player = this.player;
            Objects.requireNonNull(player);
            try {
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    player.paused = true;
                    player.handler.sendEmptyMessage(2);
                }
            } catch (IllegalStateException e) {
                Logger.error("VideoPlayer", "do pause ", e);
            }
            surfaceFormat = PixelFormat.TRANSLUCENT;
            this.getHolder().setFormat(surfaceFormat);
            wasHidden = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Starts here only if the view is visible and not left translucent by an earlier hide;
        // otherwise onVisibilityChanged starts playback when the view is shown.
        if (this.getVisibility() == View.VISIBLE && surfaceFormat != PixelFormat.TRANSLUCENT) {
            startPlayback();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.player.release();
        surfaceReady = false;
    }

    public void setLoop(boolean loop) {
        player.looping = loop;
    }

    public void setPlayerEventListener(SessionListener listener) {
        this.player.listener = listener;
    }

    /**
     * Exact and unspecified specs use the offered size; AT_MOST takes the smaller of the default
     * and the offered size. For example, AT_MOST 500 with default 200 gives 200.
     */
    public final int measureDimension(int measureSpec, int defaultValue) {
        int result = defaultValue;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.UNSPECIFIED || specMode == MeasureSpec.EXACTLY)
            result = specSize;
        else if (specMode == MeasureSpec.AT_MOST)
            result = Math.min(defaultValue, specSize);

        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.release();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasurdSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasurdSpec);
        int width = this.measureDimension(widthMeasureSpec, defaultSize);
        int height = this.measureDimension(heightMeasurdSpec, defaultSize);
        // The result is a square of the smaller side, capped at maxSize. For example, width
        // EXACTLY 1080 and height AT_MOST 1920 measure 1080 and 200, which gives a 200 by 200
        // square.
        int resultSize = Math.min(Math.min(width, height), maxSize);
        setMeasuredDimension(resultSize, resultSize);
    }
}
