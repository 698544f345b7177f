/*
 * Configures the VideoPlayer's existing MediaPlayer for one asset and starts asynchronous
 * preparation. It resets the player and registers the VideoPlayer as its prepared, completion and
 * error listener. Then it sets the asset's file range, the display surface, movie audio attributes
 * and looping before calling prepareAsync. Success continues in VideoPlayer.onPrepared; a failure
 * while configuring releases the player and clears the field.
 */
package app.video;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import app.logging.Logger;

public final class VideoPrepareTask implements Runnable {
    public final VideoPlayer player;
    public final AssetFileDescriptor descriptor;

    @Override
    public final void run() {
        VideoPlayer videoPlayer = this.player;
        // Expects player.mediaPlayer to be set already; nothing in this task creates one.
        MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
        SurfaceHolder surfaceHolder = videoPlayer.surfaceHolder;
        boolean looping = videoPlayer.looping;
        // reset returns the player to the idle state, where setDataSource is allowed even after
        // earlier use.
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(videoPlayer);
        mediaPlayer.setOnCompletionListener(videoPlayer);
        mediaPlayer.setOnErrorListener(videoPlayer);
        try {
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build();
            // Offset and length select this asset's slice of the descriptor's file rather than the
            // whole file.
            mediaPlayer.setDataSource(this.descriptor.getFileDescriptor(), this.descriptor.getStartOffset(), this.descriptor.getLength());
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioAttributes(attributes);
            mediaPlayer.setLooping(looping);
            // Returns at once; onPrepared or onError on the VideoPlayer follows later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.errorWithThrowable("VideoPlayer", "setDataSource error ", e);
            // This path does not post any message, so the listener is not told that preparation
            // failed.
            mediaPlayer.release();
            videoPlayer.mediaPlayer = null;
        }
    }

    public VideoPrepareTask(VideoPlayer videoPlayer, AssetFileDescriptor assetFileDescriptor) {
        this.player = videoPlayer;
        this.descriptor = assetFileDescriptor;
    }
}
