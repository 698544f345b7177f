/*
 * Drives the camera preview part of the camera heart-rate screen. onAttached looks up the cover
 * image, the preview view and the finger-guide video. bindLifecycle creates the FrameAnalyzer and
 * registers a CameraResultObserver on it. The lifecycle callbacks then pause and resume the
 * analyzer, switch the torch back on and stop the analyzer on destroy. As the video session
 * listener it chains the finger-guide clips: when the "per" clip ends, the "in" clip loops, and a
 * handler message hides the video seven seconds later.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.Camera;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.logging.Logger;

import b.e.a.data.callback.SessionListener;
import b.e.a.heartrate.ui.camera.CameraResultObserver;
import b.e.a.heartrate.ui.camera.FrameAnalyzer;

import com.mi.healthglobal.R;

import frameworks.viewholder.LifecycleViewHolder;

import support.util.ActivityCompatUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class CameraPreviewViewHolder extends LifecycleViewHolder implements SessionListener {

    /**
     * Set in bindLifecycle only when the host fragment is a DetectingFragment; it stays null
     * otherwise.
     */
    public DetectingFragment detectingFragment;
    /**
     * Created lazily in onComplete and cleared of pending messages in onDestroy.
     */
    public CameraPreviewHandler uiHandler;
    public ImageView coverImage;
    public VideoPreviewView fingerGuideVideo;
    public Camera camera;
    public ProcessCameraProvider cameraProvider;
    public FrameAnalyzer frameAnalyzer;
    public PreviewView previewView;

    public CameraPreviewViewHolder() {
        super();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        ActivityCompatUtil.refreshState();
        // frameAnalyzer is only assigned in bindLifecycle, so that must have run before the
        // first resume.
        this.frameAnalyzer.paused = false;
        Camera camera = this.camera;
        // camera stays null until a camera is bound, so there is nothing to re-enable
        // before that.
        if (camera != null) {
            // The torch is switched on again at every resume while a camera is bound.
            camera.getCameraControl().enableTorch(true);
        }

    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        // Sets the flag that onResume clears again; like onResume, this needs bindLifecycle to
        // have created frameAnalyzer.
        this.frameAnalyzer.paused = true;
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
        // Only the end of the first guide clip switches videos; every other path, including the
        // looping "in" clip, is ignored.
        if (TextUtils.equals(videoPath, "heartrate/detect_finger_per_progress.mp4")) {
            try {
                AssetFileDescriptor videoDescriptor = this.getHostContext().getAssets().openFd("heartrate/detect_finger_in_progress.mp4");
                // A null descriptor becomes an exception that is caught below, so the video view
                // is left unchanged and the error is logged.
                Objects.requireNonNull(videoDescriptor);
                fingerGuideVideo.videoDescriptor = videoDescriptor;
                fingerGuideVideo.videoPath = "heartrate/detect_finger_in_progress.mp4";
                this.fingerGuideVideo.setLoop(true);
                fingerGuideVideo.startPlayback();
                if (this.uiHandler == null) {
                    this.uiHandler = new CameraPreviewHandler(this);
                }

                // Message 1 is handled by CameraPreviewHandler, which hides the guide video 7000
                // ms after the looping clip starts.
                this.uiHandler.sendEmptyMessageDelayed(1, 7000L);
            } catch (Exception e) {
                Logger.error("CameraPreviewViewHolder", "open video source error, %s", e.getMessage(), e);
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        frameAnalyzer.stop();
        Handler handler = this.uiHandler;
        if (handler != null) {
            // Drops the pending hide message so it cannot reach the view after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttached() {
        this.coverImage = (ImageView) this.findCachedView(R.id.img_finger_detect_cover);
        this.previewView = (PreviewView) this.findCachedView(R.id.previewView);
        this.previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        fingerGuideVideo = (VideoPreviewView) findCachedView(R.id.sv_finger_guide);
        // Draws the video's surface above the window so the guide stays visible over the camera
        // preview.
        fingerGuideVideo.setZOrderOnTop(true);
        // Registers this holder so that onComplete learns when a guide clip ends.
        fingerGuideVideo.setPlayerEventListener(this);
    }

    @Override
    public void bindLifecycle() {
        Fragment fragment = this.getFragment();
        if (fragment instanceof DetectingFragment) {
            detectingFragment = (DetectingFragment) fragment;
        }
        frameAnalyzer = new FrameAnalyzer();
        // The observer gets this holder, so analysis results are delivered back here.
        frameAnalyzer.observe(this, new CameraResultObserver(this));
    }

    /**
     * Picks the smallest output size in format YUV_420_888 on camera id "1". For example, 640x480 (area
     * 307200) and 320x240 (area 76800) give 320x240. If there is no such camera, no sizes, or any
     * error, 4x3 is returned.
     */
    public final Size selectPreviewSize() {
        Size minSize = new Size(4, 3);

        try {
            CameraManager manager = (CameraManager) this.getHostContext().getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIdList = manager.getCameraIdList();
            int cameraCount = cameraIdList.length;
            long minArea = Long.MAX_VALUE;

            for (int index = 0; index < cameraCount; ++index) {
                String cameraId = cameraIdList[index];
                // A non-numeric id throws here; the outer catch ends the search and returns the
                // smallest size found so far, or 4x3 if none was found yet.
                int id = Integer.parseInt(cameraId);
                if (id == 1) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map != null) {
                        Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                        if (sizes != null && sizes.length != 0) {
                            for (Size size : sizes) {
                                long area = size.getWidth() * size.getHeight();
                                // Strict less-than keeps the first size when two sizes have equal
                                // area.
                                if (area < minArea) {
                                    minSize = size;
                                    minArea = area;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("CameraPreviewViewHolder", "getMinSize: ", e);
        }

        Logger.info("CameraPreviewViewHolder", "selected camera size %s", minSize);
        return minSize;
    }

    /**
     * Holds the view holder through a weak reference, so a pending delayed message does not keep
     * it reachable. If it has been collected, the message is dropped.
     */
    public static final class CameraPreviewHandler extends Handler {

        public WeakReference<CameraPreviewViewHolder> holderRef;

        public CameraPreviewHandler(CameraPreviewViewHolder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CameraPreviewViewHolder holder = this.holderRef.get();
            if (holder == null) {
                return;
            }
            // 1 is the only message handled, and onComplete is the only sender.
            if (msg.what == 1) {
                holder.fingerGuideVideo.setVisibility(View.GONE);
            }

        }
    }
}
