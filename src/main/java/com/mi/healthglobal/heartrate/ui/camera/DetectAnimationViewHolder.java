/*
 * Plays the animation videos and shows the progress bar on the camera measuring screen.
 * showPreProgress loads the opening clip and shows or hides the video and the progress area
 * together. onComplete then chains the clips: the opening clip is followed by a looping
 * in-progress clip. When the closing clip ends, the finished panel is shown and the title and
 * progress area are hidden through the owning DetectingFragment. updateProgress sets the bar and a
 * percentage label.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import b.e.a.data.callback.SessionListener;
import b.e.a.heartrate.ui.camera.ConsumeTouchListener;

import com.mi.healthglobal.R;

import frameworks.viewholder.LifecycleViewHolder;

import java.util.Locale;
import java.util.Objects;

public class DetectAnimationViewHolder extends LifecycleViewHolder implements SessionListener {

    public ProgressBar progressBar;
    public VideoPreviewView videoView;
    /**
     * Fetched in onAttached; playVideo and showPreProgress need onAttached to have run first.
     */
    public AssetManager assets;
    public DetectingFragment detectingFragment;
    public RelativeLayout progressLayout;
    public TextView progressText;

    /**
     * Opens the asset, sets looping, hands the descriptor and path to the view and starts
     * playback. The stored path is what onComplete later compares to tell which clip ended. If the
     * asset cannot be opened, the error is logged and the current video stays.
     */
    public void playVideo(String path, boolean isLoop) {
        try {
            AssetFileDescriptor descriptor = this.assets.openFd(path);
            this.videoView.setLoop(isLoop);
            Objects.requireNonNull(descriptor);
            videoView.videoDescriptor = descriptor;
            videoView.videoPath = path;
            videoView.startPlayback();
        } catch (Exception e) {
            Logger.error("DetectImageAnimationViewHolder", "playVideo has error %s,%s",path,e.getMessage(), e);
        }

    }

    public void showPreProgress(boolean show) {
        if (show) {
            try {
                AssetFileDescriptor descriptor = this.assets.openFd("heartrate/detect_pre_progress.mp4");
                this.videoView.setLoop(false);
                Objects.requireNonNull(descriptor);
                videoView.videoDescriptor = descriptor;
                videoView.videoPath = "heartrate/detect_pre_progress.mp4";
            } catch (Exception e) {
                Logger.error("DetectImageAnimationViewHolder", "open video data source error, %s", e.getMessage(), e);
            }
        }
        // Visibility follows show even when opening the clip failed above.
        this.videoView.setVisibility(show ? View.VISIBLE : View.GONE);
        this.progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onProgress(String videoPath, long position, long duration) {

    }

    @Override
    public void onStart(String videoPath) {

    }

    @Override
    public void onStop(String videoPath) {

    }

    @Override
    public void onPause(String videoPath) {

    }

    @Override
    public void onResume(String videoPath) {

    }

    @Override
    public void onCancel(String videoPath) {

    }

    @Override
    public void onError(String videoPath, String msg) {

    }

    @Override
    public void onComplete(String videoPath) {
        // Requires detectingFragment, which is set in bindLifecycle only when the host is a
        // DetectingFragment.
        if (TextUtils.equals(videoPath, "heartrate/detect_pre_progress.mp4")) {
            // Looping keeps the in-progress clip running until another clip replaces it.
            playVideo("heartrate/detect_in_progress.mp4", true);
        } else if (TextUtils.equals(videoPath, "heartrate/detect_post_progress.mp4")) {
            DetectingFragment fragment = this.detectingFragment;
            // The measure time is when the closing animation finishes, not when measuring stopped.
            fragment.viewModel.measureTime = System.currentTimeMillis();
            fragment.finishedHolder.itemView.setVisibility(View.VISIBLE);
            fragment.titleHolder.animateVisibility(false);
            // With false, showPreProgress skips loading a clip and only hides the video and
            // progress area.
            fragment.animationHolder.showPreProgress(false);
            this.videoView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAttached() {
        this.videoView = (VideoPreviewView) this.findCachedView(R.id.preview_detect);
        this.progressBar = (ProgressBar) this.findCachedView(R.id.seekbar_progress);
        this.progressLayout = (RelativeLayout) this.findCachedView(R.id.rl_progress);
        this.progressBar.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        this.videoView.setPlayerEventListener(this);
        this.videoView.setZOrderOnTop(true);
        this.progressText = (TextView) this.findCachedView(R.id.tv_progress_text);
        // Cached here so that later clip loads do not need the host context.
        this.assets = this.getHostContext().getAssets();
    }

    @Override
    public void bindLifecycle() {
        Fragment fragment = this.getFragment();
        if (fragment instanceof DetectingFragment) {
            detectingFragment = (DetectingFragment) fragment;
        }
    }

    public void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
        // Scales progress to percent with integer division and caps it at 100. For example, with
        // max 200, progress 50 gives 25, and progress 250 gives 125, which is capped to 100. A max
        // of 0 throws ArithmeticException.
        int offsetProgress = Math.min(progress * 100 / this.progressBar.getMax(), 100);
        // Locale.US keeps the number in ASCII digits, giving the completed text followed by e.g.
        // "25%".
        String text = String.format(Locale.US, "%s %d%%", this.getString(R.string.completed), offsetProgress);
        this.progressText.setText(text);
    }
}
