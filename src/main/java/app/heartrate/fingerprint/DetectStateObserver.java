package app.heartrate.fingerprint;

import a.n.u;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import b.e.a.heartrate.ui.camera.NumberCounter;
import app.logging.Logger;
import com.mi.healthglobal.R;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingAnimViewHolder;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import java.util.Objects;

/**
 * Updates the fingerprint detecting screen from each sensor result, keyed on cmdId.
 */
public final class DetectStateObserver implements u {
    public final FingerDetectingFragment fragment;

    public DetectStateObserver(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final Object o) {
        FingerDetectingFragment fragment = this.fragment;
        HeartRateResult result = (HeartRateResult) o;
        Objects.requireNonNull(fragment);
        // Null results, and any result while z is set, are dropped.
        if (result != null && !fragment.z) {
            switch (result.cmdId) {
                case 400001:
                    fragment.state = 1;
                    break;
                case 400002: {
                    // Progress results are ignored until the finger has been placed.
                    if (!fragment.fingerDown) {
                        break;
                    }
                    fragment.state = 3;
                    int index = result.index;
                    int resultCode = result.resultCode;
                    // each index step is 100 ms of a 15 s measurement
                    fragment.updateCountdown(fragment.remainingSeconds = (15000 - index * 100 + 999) / 1000);
                    if (resultCode == 0) {
                        int heartRate = result.heartRate;
                        // Only a positive rate is shown; the wave updates regardless.
                        if (heartRate > 0) {
                            fragment.tipHolder.showHeartRate(heartRate);
                        }
                        FingerDetectingAnimViewHolder holder = fragment.animHolder;
                        int waveValue = result.waveValue;
                        holder.waveView.setValue(waveValue);
                        // No rate after 100 steps (10 s) fails the attempt and skips the
                        // completion block below.
                        if (index >= 100 && heartRate == 0) {
                            fragment.onDetectFailed();
                            break;
                        }
                    } else {
                        fragment.tipHolder.setTip(R.string.hr_fp_detecting);
                        int cmdId = result.cmdId;
                        // Non-zero codes keep the detecting tip. Codes 1028 and 1111 have their
                        // own handlers; others are only logged.
                        if (resultCode == 1028) {
                            Logger.error("FP_HR", "finger touch by mistake,resultCode = %d, cmdId = %d", resultCode, cmdId);
                            fragment.onTouchByMistake();
                        } else if (resultCode == 1111) {
                            Logger.error("FP_HR", "finger unlock block,resultCode = %d, cmdId = %d", resultCode, cmdId);
                            fragment.onUnlockBlocked();
                        } else {
                            Logger.error("FP_HR", "finger heart rate receive error code %d: ", resultCode);
                        }
                    }
                    Logger.info("FP_HR", "handle result: index = %d", index);
                    // Step 150 is the full 15 s. lastValue keeps its old value unless the final
                    // rate is positive. Then the service gets 400003 followed by 400004, the label
                    // is hidden, and ten zeros are fed to the wave.
                    if (index == 150) {
                        fragment.detectFinished = true;
                        FingerViewModel viewModel = fragment.viewModel;
                        short lastValue = (short) result.heartRate;
                        Objects.requireNonNull(viewModel);
                        if (lastValue > 0) {
                            viewModel.lastValue = lastValue;
                        }
                        fragment.viewModel.startTime = System.currentTimeMillis();
                        fragment.animHolder.waveView.refreshInterval = 140;
                        fragment.fingerService.postCommand(400003);
                        fragment.fingerService.postCommand(400004);
                        fragment.fingerAreaLabel.setVisibility(8);
                        for (int i = 0; i < 10; i++) {
                            fragment.animHolder.waveView.setValue(0);
                        }
                    }
                    break;
                }
                case 400004:
                    fragment.state = 5;
                    break;
                case 400100: {
                    // Repeated placement results are ignored until a lift clears fingerDown.
                    if (fragment.fingerDown) {
                        break;
                    }
                    fragment.fingerDown = true;
                    a.p.f_2.G(fragment.u(), 4);
                    fragment.readyTime = System.currentTimeMillis();
                    TextView label = fragment.fingerAreaLabel;
                    // The hide animation and its listener are created once and reused.
                    if (fragment.hideAnimation == null) {
                        Animation animation = fragment.hideAnimation = AnimationUtils.loadAnimation(fragment.u(),
                                R.anim.anim_textview_hide);
                        if (fragment.hideAnimationListener == null) {
                            fragment.hideAnimationListener = fragment.new HideAnimationListener();
                        }
                        animation.setAnimationListener(fragment.hideAnimationListener);
                    }
                    label.startAnimation(fragment.hideAnimation);
                    NumberCounter counter = fragment.numberCounter;
                    // Starts the counter only once; reset() on lift clears counting for the next
                    // placement.
                    if (!counter.counting) {
                        counter.counting = true;
                        counter.running = false;
                        counter.notifyProgress();
                    }
                    fragment.state = 2;
                    fragment.fingerService.postCommand(400002);
                    fragment.principleMenuItem.setVisible(false);
                    fragment.tipHolder.setTip(R.string.hr_fp_detecting);
                    fragment.animHolder.resetAnimation();
                    fragment.remainingSeconds = 15;
                    fragment.updateCountdown(15);
                    // Window flag 128 keeps the screen on during measurement; any exception here
                    // is only logged.
                    try {
                        fragment.r().getWindow().addFlags(128);
                        Log.i("FP_HR", "handleUiReady: FLAG_KEEP_SCREEN_ON has been added");
                    } catch (Exception e) {
                        Log.e("FP_HR", "FLAG_KEEP_SCREEN_ON error" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                }
                case 400101:
                    // The label reappears and 400003 is sent even after completion. The reset
                    // below runs only while detection is unfinished.
                    fragment.fingerAreaLabel.startAnimation(fragment.getShowAnimation());
                    fragment.fingerService.postCommand(400003);
                    if (fragment.detectFinished) {
                        break;
                    }
                    fragment.state = 4;
                    // The misplacement tip shows only if the finger had been down.
                    if (fragment.fingerDown) {
                        fragment.tipHolder.setTip(R.string.hr_fp_not_put_well);
                    }
                    fragment.fingerDown = false;
                    fragment.remainingSeconds = 15;
                    fragment.animHolder.resetAnimation();
                    fragment.numberCounter.reset();
                    // The extra call runs only when more than 3 s passed since placement.
                    if (System.currentTimeMillis() - fragment.readyTime > 3000L) {
                        a.p.f_2.G(fragment.u(), 165);
                    }
                    try {
                        // Clears the keep-screen-on flag added at placement.
                        fragment.r().getWindow().clearFlags(128);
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
