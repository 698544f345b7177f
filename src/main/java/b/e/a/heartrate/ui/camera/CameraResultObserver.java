/*
 * Drives the camera heart-rate measurement from each AnalysisResult the preview posts. It copies
 * the frame's bmpResult into the DetectingFragment, keeps any positive heart rate in the view
 * model, and moves detectState forward. State 0 arms the first timer and becomes 1. An OK frame
 * with a positive low value starts the 15-second measurement as state 2. Losing OK status in state
 * 2 pauses into state 3 on a 5-second timer, and regaining it resumes state 2 for the time still
 * left. A frame-rate jitter instead stops the camera and counter and shows an exit dialog.
 */
package b.e.a.heartrate.ui.camera;

import android.view.View;

import androidx.lifecycle.Observer;

import com.mi.healthglobal.R;
import com.mi.healthglobal.dialog.CommonDialog;
import com.mi.healthglobal.heartrate.ui.camera.CameraPreviewViewHolder;
import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;

import b.e.a.dialog.DialogBuilder;

import fps.monitor.CheckStatus;

public final class CameraResultObserver implements Observer<AnalysisResult> {
    public final CameraPreviewViewHolder holder;

    public CameraResultObserver(CameraPreviewViewHolder holder2) {
        this.holder = holder2;
    }

    @Override
    public final void onChanged(AnalysisResult analysisResult) {
        CameraPreviewViewHolder cameraPreviewViewHolder = this.holder;
        DetectingFragment detectingFragment = cameraPreviewViewHolder.detectingFragment;
        // Results are ignored once the fragment has timed out or isFpsJitter is set.
        if (analysisResult != null && !detectingFragment.isTimedOut && !detectingFragment.isFpsJitter) {
            // A null bmpResult is stored too, which turns the rest of this frame into a no-op.
            detectingFragment.cameraState = analysisResult.bmpResult;
            if (detectingFragment.cameraState != null) {
                DetectViewModel detectViewModel = detectingFragment.viewModel;
                int high = detectingFragment.cameraState.high;
                // Only positive readings replace the stored heart rate, so a frame reading 0 keeps
                // an earlier 72.
                if (high > 0) {
                    detectViewModel.heartRate = high;
                }
                CheckStatus status = detectingFragment.cameraState.status;
                int i = detectingFragment.detectState;
                if (i == 0) {
                    // The first result only starts the timeout; status handling begins with the
                    // next frame.
                    detectingFragment.startTimer(DetectingFragment.detectTimeoutMs);
                    detectingFragment.detectState = 1;
                } else if (status == CheckStatus.FPS_JITTER) {
                    detectingFragment.isFpsJitter = true;
                    // Unbinding all use cases stops both preview and analysis, so no further
                    // frames are analysed after a jitter.
                    detectingFragment.cameraPreviewHolder.cameraProvider.unbindAll();
                    NumberCounter numberCounter = detectingFragment.heartRateTimer;
                    // With stopped true, pending timer ticks are dropped instead of counted.
                    numberCounter.stopped = true;
                    numberCounter.counting = false;
                    // Every pending worker message is removed, not only ticks, so the counter
                    // halts at once.
                    numberCounter.workerHandler.removeCallbacksAndMessages(null);
                    DialogBuilder builder = (CommonDialog.Builder) new CommonDialog.Builder("jitter-dialog").setMessageRes(R.string.hr_detect_fps_jitter).setThemeRes(R.style.HeartRateExitDialogTheme).setPositiveButtonRes(R.string.dialog_exit);
                    builder.getParams().visible = false;
                    // Touches outside the dialog do not cancel it, and requestCode 48 lets the
                    // result handler tell this dialog apart from others.
                    builder.getParams().canceledOnTouchOutside = false;
                    builder.getParams().dismissible = false;
                    CommonDialog showDialog = builder.build();
                    showDialog.requestCode = 48;
                    showDialog.show(detectingFragment.getChildFragmentManager());
                } else {
                    // Before the first OK frame, while in state 1, a detected finger hides the
                    // guide video and the question menu, switches to the pre-progress animation
                    // and sets isFinished. A frame with no finger after that only restores the
                    // cover-to-red title.
                    if (!detectingFragment.isStatusOk && i == 1) {
                        if (analysisResult.fingerDetected) {
                            detectingFragment.isFinished = true;
                            detectingFragment.cameraPreviewHolder.fingerGuideVideo.setVisibility(View.GONE);
                            detectingFragment.titleHolder.setTitleRes(R.string.hr_cover_to_red);
                            detectingFragment.titleHolder.setTitleRes(R.string.hr_pre_detect_finger);
                            detectingFragment.animationHolder.showPreProgress(false);
                            detectingFragment.questionMenuItem.setVisible(false);
                        } else if (detectingFragment.isFinished) {
                            detectingFragment.titleHolder.setTitleRes(R.string.hr_cover_to_red);
                        }
                    }
                    // The first OK frame after a non-OK one sets isStatusOk and hides the finger
                    // guide.
                    if (status == CheckStatus.OK) {
                        if (!detectingFragment.isStatusOk) {
                            detectingFragment.isStatusOk = true;
                            detectingFragment.cameraPreviewHolder.fingerGuideVideo.setVisibility(View.GONE);
                            detectingFragment.titleHolder.setTitleRes(R.string.hr_cover_to_red);
                        }
                        // Fires once per measurement, and only when isRestarted is still false and
                        // the frame's low value is positive, as with low 40; a low of 0 leaves the
                        // state unchanged.
                        if (!(detectingFragment.isRestarted || detectingFragment.cameraState.low <= 0)) {
                            detectingFragment.isRestarted = true;
                            detectingFragment.detectState = 2;
                            detectingFragment.animationHolder.showPreProgress(true);
                            detectingFragment.showDetectingTitle();
                            detectingFragment.startTimer(15000);
                        }
                        if (detectingFragment.detectState == 3) {
                            detectingFragment.detectState = 2;
                            detectingFragment.animationHolder.videoView.setVisibility(View.VISIBLE);
                            detectingFragment.animationHolder.playVideo("heartrate/detect_in_progress.mp4", true);
                            detectingFragment.showDetectingTitle();
                            // Resumes with the time remaining: after 12000 ms of progress the
                            // timer gets 3000 ms, and progress beyond 15000 is clamped to 0.
                            detectingFragment.startTimer(Math.max(15000 - detectingFragment.progressMs, 0));
                        }
                    } else if (detectingFragment.isStatusOk) {
                        detectingFragment.isStatusOk = false;
                        if (detectingFragment.detectState == 2) {
                            detectingFragment.detectState = 3;
                            detectingFragment.animationHolder.playVideo("heartrate/detect_paused.mp4", true);
                            // The 5-second timer bounds how long the paused state can last.
                            detectingFragment.startTimer(5000);
                            detectingFragment.titleHolder.setTitleRes(R.string.hr_detect_paused);
                        }
                    }
                }
            }
        }
    }
}
