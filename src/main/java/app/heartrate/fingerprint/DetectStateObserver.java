/*
 * Drives the fingerprint measuring screen as a state machine over fields on the fragment (stage,
 * hasFingerDown, detectFinished, remainingSeconds, startTime) that persist between calls. A 400100
 * result sets hasFingerDown, starts the counter, sends command 400002 and keeps the screen on.
 * Later 400002 results update the countdown, beat count and PPG wave until step 150 stores the
 * value in FingerViewModel and ends the run. A 400101 result resets the run unless it has already
 * finished, and 400001 and 400004 only set stage 1 and stage 5.
 */
package app.heartrate.fingerprint;

import androidx.lifecycle.Observer;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import b.e.a.heartrate.ui.camera.NumberCounter;
import support.util.ActivityCompatUtil;
import app.logging.Logger;
import com.mi.healthglobal.R;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingAnimViewHolder;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import java.util.Objects;

/**
 * Updates the fingerprint detecting screen from each sensor result, keyed on msgCode.
 */
public final class DetectStateObserver implements Observer {
    /**
     * Fragment whose fields hold the measurement state; this observer both reads and writes them.
     */
    public final FingerDetectingFragment fragment;

    public DetectStateObserver(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object o) {
        FingerDetectingFragment fragment = this.fragment;
        // A null value passes this cast and is dropped below; a value of any other type throws
        // ClassCastException here.
        HeartRateResult result = (HeartRateResult) o;
        Objects.requireNonNull(fragment);
        // Null results, and any result while detached, are dropped.
        if (result != null && !fragment.isDetached()) {
            // Codes without a case fall to default and change nothing.
            switch (result.msgCode) {
                case 400001:
                    fragment.stage = 1;
                    break;
                case 400002: {
                    // Step results that arrive before a 400100 has set hasFingerDown are ignored,
                    // so the countdown cannot start without that event.
                    if (!fragment.hasFingerDown) {
                        break;
                    }
                    fragment.stage = 3;
                    int index = result.stepIndex;
                    int resultCode = result.resultCode;
                    // each index step is 100 ms of a 15 s measurement
                    fragment.updateTimeRemainder(fragment.remainingSeconds = (15000 - index * 100 + 999) / 1000);
                    // With resultCode 0 the sample's heart rate and PPG value are shown; any other
                    // code takes the error branch, which still reaches the completion check below.
                    if (resultCode == 0) {
                        int heartRate = result.heartRateValue;
                        // A zero or negative heart rate leaves the shown beat count unchanged.
                        if (heartRate > 0) {
                            fragment.titleViewHolder.setBeatCount(heartRate);
                        }
                        FingerDetectingAnimViewHolder holder = fragment.animViewHolder;
                        int waveValue = result.ppgValue;
                        holder.ppgView.setValue(waveValue);
                        // From step 100 on, a heart rate of exactly 0 calls onSignalLost, and the
                        // break skips the completion check, so a step 150 with heart rate 0 does
                        // not finish the run here.
                        if (index >= 100 && heartRate == 0) {
                            fragment.onSignalLost();
                            break;
                        }
                    } else {
                        // Every non-zero resultCode resets the title; only 1028 and 1111 also call
                        // a fragment handler, and other codes are just logged.
                        fragment.titleViewHolder.setTitleRes(R.string.hr_fp_detecting);
                        int cmdId = result.msgCode;
                        if (resultCode == 1028) {
                            Logger.error("FP_HR", "finger touch by mistake,resultCode = %d, cmdId = %d", resultCode, cmdId);
                            fragment.onFingerLifted();
                        } else if (resultCode == 1111) {
                            Logger.error("FP_HR", "finger unlock block,resultCode = %d, cmdId = %d", resultCode, cmdId);
                            fragment.onPressureLost();
                        } else {
                            Logger.error("FP_HR", "finger heart rate receive error code %d: ", resultCode);
                        }
                    }
                    Logger.info("FP_HR", "handle result: index = %d", index);
                    // Step 150 is the last step, where remainingSeconds has just become 0;
                    // completion runs even when this step's resultCode was non-zero.
                    if (index == 150) {
                        fragment.detectFinished = true;
                        FingerViewModel viewModel = fragment.viewModel;
                        // The short cast keeps the low 16 bits; only a positive value replaces
                        // lastValue, so otherwise the value already stored there is kept.
                        short lastValue = (short) result.heartRateValue;
                        Objects.requireNonNull(viewModel);
                        if (lastValue > 0) {
                            viewModel.lastValue = lastValue;
                        }
                        fragment.viewModel.measureTime = System.currentTimeMillis();
                        fragment.animViewHolder.ppgView.refreshInterval = 140;
                        // Commands 400003 and then 400004 are sent asynchronously, after the value
                        // and time are stored on the view model.
                        fragment.fingerService.sendCommandAsync(400003);
                        fragment.fingerService.sendCommandAsync(400004);
                        fragment.fingerAreaLabel.setVisibility(View.GONE);
                        // Ten zero samples push a flat line into the PPG view once the measurement
                        // ends.
                        for (int i = 0; i < 10; i++) {
                            fragment.animViewHolder.ppgView.setValue(0);
                        }
                    }
                    break;
                }
                case 400004:
                    fragment.stage = 5;
                    break;
                case 400100: {
                    // A repeated 400100 while hasFingerDown is already set is ignored, so the
                    // vibration, timer start and command 400002 happen once per touch.
                    if (fragment.hasFingerDown) {
                        break;
                    }
                    fragment.hasFingerDown = true;
                    ActivityCompatUtil.vibrate(fragment.getContext(), 4);
                    // startTime is read by the 400101 branch to decide whether a lift earns the
                    // longer vibration.
                    fragment.startTime = System.currentTimeMillis();
                    TextView label = fragment.fingerAreaLabel;
                    // The hide animation and its listener are built once and reused for later
                    // touches.
                    if (fragment.hideAnimation == null) {
                        Animation animation = fragment.hideAnimation = AnimationUtils.loadAnimation(fragment.getContext(),
                                R.anim.anim_textview_hide);
                        if (fragment.animationListener == null) {
                            fragment.animationListener = fragment.new VisibilityAnimationListener();
                        }
                        animation.setAnimationListener(fragment.animationListener);
                    }
                    label.startAnimation(fragment.hideAnimation);
                    NumberCounter counter = fragment.numberCounter;
                    // The counter is restarted only when it is not already counting; after a
                    // 400101 its reset clears counting, so the next touch restarts it.
                    if (!counter.counting) {
                        counter.counting = true;
                        counter.stopped = false;
                        counter.notifyProgress();
                    }
                    fragment.stage = 2;
                    fragment.fingerService.sendCommandAsync(400002);
                    fragment.questionMenuItem.setVisible(false);
                    fragment.titleViewHolder.setTitleRes(R.string.hr_fp_detecting);
                    fragment.animViewHolder.resetPpg();
                    // The countdown shows the full 15 seconds before the first step result
                    // arrives.
                    fragment.remainingSeconds = 15;
                    fragment.updateTimeRemainder(15);
                    // Any exception here, for example from a null activity, is only logged, and
                    // the UI updates above still stand.
                    try {
                        fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        Log.i("FP_HR", "handleUiReady: FLAG_KEEP_SCREEN_ON has been added");
                    } catch (Exception e) {
                        Log.e("FP_HR", "FLAG_KEEP_SCREEN_ON error" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                }
                case 400101:
                    fragment.fingerAreaLabel.startAnimation(fragment.getShowAnimation());
                    // Command 400003 is sent on every 400101, even after a finished run; the reset
                    // below is skipped once detectFinished is set.
                    fragment.fingerService.sendCommandAsync(400003);
                    if (fragment.detectFinished) {
                        break;
                    }
                    fragment.stage = 4;
                    // The "not put well" title appears only when the finger had been down, so a
                    // 400101 without an earlier 400100 leaves the title as it was.
                    if (fragment.hasFingerDown) {
                        fragment.titleViewHolder.setTitleRes(R.string.hr_fp_not_put_well);
                    }
                    fragment.hasFingerDown = false;
                    fragment.remainingSeconds = 15;
                    fragment.animViewHolder.resetPpg();
                    fragment.numberCounter.reset();
                    // Example: a lift 4000 ms after startTime gives 4000 > 3000 and vibrates with
                    // 165; a lift after 2000 ms gives no vibration.
                    if (System.currentTimeMillis() - fragment.startTime > 3000L) {
                        ActivityCompatUtil.vibrate(fragment.getContext(), 165);
                    }
                    try {
                        fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        Log.i("FP_HR", "handleUiDisappear: FLAG_KEEP_SCREEN_ON has been cleared");
                    } catch (Exception e) {
                        Log.e("FP_HR", "FLAG_KEEP_SCREEN_ON error" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
