/*
 * Plays the detection animation by chaining asset videos in a VideoPreviewView and reacting to the
 * end of the TwinkleView line animation. bindLifecycle loads the pre-progress clip. When that clip
 * completes, a looping paused clip starts. When the line animation ends, the post-progress clip
 * plays and the host fragment gets a delayed finish message. When the post-progress clip
 * completes, the labels are hidden, haptic feedback fires, the result screen opens and the
 * fragment navigates back. onAttached must run first, because every other method dereferences
 * previewView or ppgView.
 */
package com.mi.healthglobal.heartrate.ui.finger;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import b.e.a.data.callback.SessionListener;
import app.heartrate.fingerprint.FingerViewModel;
import app.logging.Logger;

import com.mi.healthglobal.R;
import com.mi.healthglobal.heartrate.ui.camera.VideoPreviewView;
import com.mi.healthglobal.heartrate.ui.finger.view.TwinkleView;
import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;

import frameworks.viewholder.LifecycleViewHolder;

import miuix.view.HapticCompat;

public class FingerDetectingAnimViewHolder extends LifecycleViewHolder implements SessionListener, TwinkleView.OnLineAnimationListener {
    public VideoPreviewView previewView;
    public TwinkleView ppgView;

    @Override
    public void onAttached() {
        // Registers this holder as both the video event listener and the line-animation listener,
        // so onComplete and onLineAnimationEnd drive the whole sequence.
        previewView = (VideoPreviewView) findCachedView(R.id.preview_detect);
        previewView.setPlayerEventListener(this);
        previewView.setZOrderOnTop(true);
        previewView.setKeepScreenOn(false);
        ppgView = (TwinkleView) findCachedView(R.id.ppg_view);
        ppgView.setOnLineAnimationListener(this);
    }

    @Override
    public void bindLifecycle() {
        // Only sets pre_progress as the source, without starting it. onComplete matches this
        // exact name to chain into the paused loop.
        playVideo("heartrate/detect_pre_progress.mp4", false);
    }

    @Override
    public void onStart(String videoPath) {
    }

    @Override
    public void onCancel(String videoPath) {
    }

    @Override
    public void onComplete(String videoPath) {
        // Only two clip names trigger anything. Completion of the looping paused clip, or of any
        // other path, is ignored.
        if (TextUtils.equals(videoPath, "heartrate/detect_pre_progress.mp4")) {
            playVideo("heartrate/detect_paused.mp4", true);
            previewView.startPlayback();
        } else if (TextUtils.equals(videoPath, "heartrate/detect_post_progress.mp4")) {
            // The finishing steps run only when the host is a FingerDetectingFragment. Otherwise
            // the completion does nothing.
            Fragment fragment = getFragment();
            if (fragment instanceof FingerDetectingFragment) {
                FingerDetectingFragment detectingFragment = (FingerDetectingFragment) fragment;
                detectingFragment.fingerAreaLabel.setVisibility(View.GONE);
                detectingFragment.titleViewHolder.itemView.setVisibility(View.GONE);
                HapticCompat.performHapticFeedback(detectingFragment.getView(), f.s.b_2.h);
                Context context = detectingFragment.getContext();
                // The result screen opens only while a context exists. navigateBack still runs
                // without one, so the screen closes either way.
                if (context != null) {
                    FingerViewModel viewModel = detectingFragment.viewModel;
                    // Passes the view model's measureTime and lastValue, so these must already
                    // hold the finished measurement when the clip ends.
                    HeartRateResultFragment.launch(context, 1, viewModel.measureTime, viewModel.lastValue, 1, "page_detect");
                }
                detectingFragment.navigateBack();
            }
        }
    }

    @Override
    public void onError(String videoPath, String msg) {
        Logger.error("FingerDetectingAnimView", "onError: fileName = %s, msg = %s", videoPath, msg);
    }

    @Override
    public void onPause(String videoPath) {
    }

    @Override
    public void onResume(String videoPath) {
    }

    @Override
    public void onStop(String videoPath) {
    }

    @Override
    public void onProgress(String videoPath, long totalDuration, long elapsedDuration) {
    }

    /**
     * Only swaps the source, path and loop flag, and callers start playback themselves. videoPath
     * is set to the same asset name that onComplete later compares against. If openFd throws, none
     * of the fields change and the error is only logged.
     */
    public void playVideo(String filePath, boolean loop) {
        try {
            AssetFileDescriptor descriptor = getHostContext().getAssets().openFd(filePath);
            previewView.videoDescriptor = descriptor;
            previewView.videoPath = filePath;
            previewView.setLoop(loop);
        } catch (Exception e) {
            Logger.error("FingerDetectingAnimView", "open video source error, %s", e.getMessage());
        }
    }

    public void resetPpg() {
        // Only clears the drawing loop's flag.
        ppgView.running = false;
    }

    @Override
    public void onLineAnimationEnd() {
        // Starts the post-progress clip. Its completion triggers the result launch in onComplete.
        playVideo("heartrate/detect_post_progress.mp4", false);
        previewView.startPlayback();
        Fragment fragment = getFragment();
        // Asks the fragment to hide its title 1100 ms later. The message is handled by the
        // fragment's WeakHandler, which acts only while the fragment is resumed.
        if (fragment instanceof FingerDetectingFragment) {
            ((FingerDetectingFragment) fragment).messageHandler.sendEmptyMessageDelayed(
                    FingerDetectingFragment.MSG_FINISH_PROGRESS, 1100);
        }
    }
}
