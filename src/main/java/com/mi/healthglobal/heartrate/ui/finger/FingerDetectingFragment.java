/*
 * Runs a heart-rate measurement on the fingerprint sensor and keeps the screen's hints in step
 * with sensor, focus and lifecycle events. onCreate gets the sensor from Scope and schedules its
 * registration. onViewCreated builds the toolbar, the finger-area label and the title and
 * animation holders, observes the sensor results and the stored permission flag, and creates a
 * 15000 counter. A WeakHandler carries delayed messages that reposition the label, reveal the
 * hints and hide the title. Pausing or losing window focus cancels detection, finger events reset
 * it, and onDestroyView unregisters the service and stops the counter thread.
 */
package com.mi.healthglobal.heartrate.ui.finger;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.executor.AppExecutors;
import app.executor.TaskFactory;
import app.prefs.BooleanPrefSupplier;
import app.prefs.CachedSharedPreferences;
import app.prefs.ActiveLiveData;
import app.prefs.BackgroundLiveData;
import app.toast.ToastManager;
import app.viewholder.FragmentHolderHost;

import app.ui.ThemeResProvider;
import app.ui.WindowFocusListener;
import b.e.a.dialog.DialogResultCallback;
import b.e.a.heartrate.ui.camera.CounterCallback;
import b.e.a.heartrate.ui.camera.NumberCounter;
import app.heartrate.fingerprint.DetectBackListener;
import app.heartrate.fingerprint.DetectResultCallback;
import app.heartrate.fingerprint.DetectStateObserver;
import app.heartrate.fingerprint.FingerViewModel;
import app.heartrate.fingerprint.FingerprintHeartRateSensor;
import app.heartrate.fingerprint.FodPositionRunnable;
import app.heartrate.fingerprint.MenuItemClickListener;
import app.heartrate.fingerprint.PermissionObserver;
import app.heartrate.fingerprint.RefreshPositionRunnable;
import app.heartrate.fingerprint.RegisterFpServiceRunnable;
import app.heartrate.fingerprint.StopAndExitRunnable;
import app.logging.Logger;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.R;
import com.mi.healthglobal.heartrate.ui.camera.DetectTitleViewHolder;

import di.core.Scope;

import support.util.ActivityCompatUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Heart-rate measurement through the fingerprint sensor. Registration runs 500 ms after onCreate.
 * onDestroyView unregisters the service over its binder and stops the counter thread.
 */
public class FingerDetectingFragment extends BaseFragment implements CounterCallback, DialogResultCallback, ThemeResProvider, WindowFocusListener {

    private static final int MSG_UPDATE_POSITION = 0x01;
    /**
     * Package-visible so that FingerDetectingAnimViewHolder can post it through messageHandler.
     */
    static final int MSG_FINISH_PROGRESS = 0x02;
    private static final int MSG_START_VISIBILITY_TIMEOUT = 0x03;

    public static final int defaultState;

    public FingerprintHeartRateSensor fingerService;
    public DetectTitleViewHolder titleViewHolder;

    /**
     * Compared against 3 when the visibility message fires. At that stage the start hint is
     * replaced by the not-put-well hint.
     */
    public int stage = 0;

    public MenuItem questionMenuItem;
    /**
     * Null means not yet known. The position message acts only when this is TRUE, and onResult
     * sets it to TRUE on a positive answer.
     */
    public Boolean permissionGranted;
    public TextView fingerAreaLabel;
    public Animation showAnimation;
    public Animation hideAnimation;
    public FingerViewModel viewModel;
    public FingerDetectingAnimViewHolder animViewHolder;
    public WeakHandler messageHandler;
    public boolean hasFingerDown;
    public long startTime;
    public int remainingSeconds;
    /**
     * Any value of 0 or less counts as unknown. In that case onViewCreated posts
     * FodPositionRunnable, and the position message skips setY.
     */
    public float labelY = -1000;
    public NumberCounter numberCounter;
    public boolean exiting = false;
    public boolean windowFocused;
    public boolean detectFinished;
    public VisibilityAnimationListener animationListener;

    static {
        defaultState = 0;
    }

    /**
     * Creates the show animation once, then reuses it. The listener is shared, and it marks the
     * label VISIBLE at the end of any animation other than hideAnimation.
     */
    public final Animation getShowAnimation() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_textview_show);
            if (animationListener == null) {
                animationListener = new VisibilityAnimationListener();
            }
            showAnimation.setAnimationListener(animationListener);
        }
        return showAnimation;
    }

    /**
     * Holds the fragment through a weak reference, so queued delayed messages do not keep it
     * alive. A message that arrives after the fragment is collected is dropped.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<FingerDetectingFragment> fragmentRef;

        public WeakHandler(FingerDetectingFragment host) {
            fragmentRef = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FingerDetectingFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_POSITION:
                    // With permission null or false, the message sends no sensor command and
                    // leaves the label where it is.
                    if (fragment.permissionGranted != null && fragment.permissionGranted) {
                        fragment.fingerService.sendCommandAsync(400001);
                        if (fragment.labelY > 0) {
                            fragment.fingerAreaLabel.setY(fragment.labelY);
                        }
                    }
                    break;
                case MSG_START_VISIBILITY_TIMEOUT:
                    if (fragment.stage == 3) {
                        fragment.titleViewHolder.setTitleRes(R.string.hr_fp_not_put_well);
                    }
                    fragment.titleViewHolder.animateVisibility(true);
                    // The label fades in only when it is not already visible. This avoids
                    // restarting the animation on a label that is already shown.
                    if (fragment.fingerAreaLabel.getVisibility() != View.VISIBLE) {
                        fragment.fingerAreaLabel.startAnimation(fragment.getShowAnimation());
                    }
                    break;
                case MSG_FINISH_PROGRESS:
                    // Hide the title only once the fragment has reached the resumed state
                    if (fragment.isResumed()) {
                        fragment.titleViewHolder.animateVisibility(false);
                    }
                    break;
            }
        }
    }

    public class VisibilityAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fingerAreaLabel.setVisibility(animation == hideAnimation ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onStart and focus changes, because both post messages to it.
        messageHandler = new WeakHandler(this);
        Scope scope = Scope.getInstance();
        fingerService = scope.get(FingerprintHeartRateSensor.class);
        // Registration runs on the scheduled executor 500 ms after creation, off the main thread,
        // wrapped under the name "Work".
        AppExecutors.getScheduledExecutor().schedule(
                TaskFactory.wrap("Work", new RegisterFpServiceRunnable(this)), 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        setBusy(false);
        Toolbar toolBar = root.findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.ic_back_light);
        toolBar.setNavigationOnClickListener(new DetectBackListener(this));
        toolBar.inflateMenu(R.menu.menu_hr_detect_question);
        questionMenuItem = toolBar.getMenu().findItem(R.id.menu_question);
        toolBar.findViewById(R.id.menu_question).setContentDescription(getString(R.string.hr_detect_principle_title));
        toolBar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        fingerAreaLabel = root.findViewById(R.id.tv_finger_area_label);
        ActivityCompatUtil.tintStatusBar(requireActivity(), R.color.black, R.drawable.detect_window_bg, false);
        // A labelY that is already known is applied directly. Otherwise FodPositionRunnable is
        // posted to the label's queue.
        if (labelY > 0) {
            fingerAreaLabel.setY(labelY);
        } else {
            fingerAreaLabel.post(new FodPositionRunnable(this));
        }
        FragmentHolderHost host = new FragmentHolderHost(this);
        titleViewHolder = host.findHolder(R.id.layout_title, DetectTitleViewHolder.class);
        titleViewHolder.setTitleRes(R.string.hr_fp_detect_start_desc);
        animViewHolder = host.findHolder(R.id.layout_finger_detecting_anim, FingerDetectingAnimViewHolder.class);
        // Uses the view lifecycle owner, so this observer and the permission observer are removed
        // with the view and are added again on recreation.
        fingerService.getResultData().observe(getViewLifecycleOwner(), new DetectStateObserver(this));
        viewModel = new ViewModelProvider(this).get(FingerViewModel.class);
        CachedSharedPreferences prefs = viewModel.prefs;
        // The live pref value is created lazily, defaulting to false. It is cached in
        // prefs.cache so later lookups share one instance.
        BackgroundLiveData permissionValue = prefs.cache.get("hr_fp_permission_allow");
        if (permissionValue == null) {
            permissionValue = new BackgroundLiveData<>(new BooleanPrefSupplier(prefs, "hr_fp_permission_allow", false));
            prefs.cache.put("hr_fp_permission_allow", permissionValue);
        }
        // The ActiveLiveData wrapper is also created only once on the shared cached value. Later
        // views observe the same wrapper.
        if (permissionValue.liveData == null) {
            permissionValue.liveData = new ActiveLiveData(permissionValue);
        }
        permissionValue.liveData.observe(getViewLifecycleOwner(), new PermissionObserver(this));
        // The counter's callbackRef points back to this fragment, so onProgress and
        // onCountFinished arrive here.
        numberCounter = new NumberCounter(15000);
        // The counter holds this callback weakly. onDestroyView clears it.
        numberCounter.callbackRef = new WeakReference<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finger_detecting, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules a label position refresh 800 ms after every resume.
        AppExecutors.postToMainDelayed(new RefreshPositionRunnable(this), 800);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending message and callback, so no delayed message touches
        // views that are being destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        fingerAreaLabel.clearAnimation();
        FingerprintHeartRateSensor fingerService = this.fingerService;
        // Unregisters the fingerprint heart-rate service through its binder
        if (fingerService.binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Writes the interface token and sends transaction code 16777213 with flags 0. A
                // failure is logged, and both parcels are recycled in finally in every case.
                data.writeInterfaceToken("com.android.app.HeartRate");
                fingerService.binder.transact(16777213, data, reply, 0);
            } catch (Exception e) {
                Logger.errorWithThrowable("FP_HR", "unregisterFpService: error ", e);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
        NumberCounter detector = this.numberCounter;
        Handler handler = detector.workerHandler;
        // The worker thread is quit only when its handler exists. The weak callback is cleared in
        // both cases.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            detector.workerThread.quit();
        }
        detector.callbackRef.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title and the finger-area label are shown 200 ms after each start.
        messageHandler.sendEmptyMessageDelayed(MSG_START_VISIBILITY_TIMEOUT, 200);
        Activity activity = getActivity();
        // In multi-window mode, a 3500 toast is shown and the screen closes right away.
        if (ActivityCompatUtil.isInMultiWindowMode(activity)) {
            ToastManager.showToast(activity, activity.getString(R.string.hr_disable_in_split_screen), 3500, ToastManager.ToastMode.NEW, 0);
            navigateBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelDetection();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus sets windowFocused, schedules a position update after 300 ms and clears
        // the PPG canvas. Losing focus cancels detection, as onPause does.
        if (hasFocus) {
            windowFocused = true;
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 300);
            animViewHolder.ppgView.clearCanvas();
        } else {
            cancelDetection();
        }
    }

    @Override
    public void onCountFinished() {
        // Read by cancelDetection, which then skips the not-put-well hint for a measurement that
        // completed.
        detectFinished = true;
    }

    @Override
    public void onProgress(int total, int elapsedMillis) {
        // Calls at elapsed 750 or more restart the counter. Below that, only exact multiples of
        // 100 zero the PPG value. For example, 300 sets 0, 350 does nothing and 760 resets.
        if (elapsedMillis >= 750) {
            numberCounter.reset();
        } else if ((elapsedMillis % 100) == 0) {
            animViewHolder.ppgView.setValue(0);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Only request 16 is handled. A positive answer stores the permission flag both in memory
        // and in prefs. A negative answer clears the welcomed flag and leaves. Any other result
        // code changes nothing.
        if (requestCode == 16) {
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                permissionGranted = Boolean.TRUE;
                CachedSharedPreferences.CachedEditor editor =
                        (CachedSharedPreferences.CachedEditor) viewModel.prefs.edit();
                // The value is written through delegateEditor and committed with apply on the
                // cached editor.
                editor.delegateEditor.putBoolean("hr_fp_permission_allow", true);
                editor.apply();
            } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                try {
                    CachedSharedPreferences.CachedEditor editor =
                            (CachedSharedPreferences.CachedEditor) new ViewModelProvider(this).get(FingerViewModel.class).prefs.edit();
                    editor.delegateEditor.putBoolean("hr_fp_welcomed", false);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                navigateBack();
            }
        }
    }

    @Override
    public boolean handlesBackPress() {
        // Without a service the back press is not consumed. While not exiting it stops the sensor
        // and leaves, and the press is consumed.
        if (fingerService == null) {
            // Returns false without an injected service, so the default back handling runs.
            return false;
        }
        // Once exiting is true, the press is not consumed, so a second back press after
        // stopAndExit can close the screen.
        if (!exiting) {
            stopAndExit();
            return true;
        }
        return false;
    }

    public final void stopAndExit() {
        if (fingerService != null) {
            // The stop task runs on the scheduled executor, and DetectResultCallback receives its
            // outcome.
            StopAndExitRunnable task = new StopAndExitRunnable(fingerService, new DetectResultCallback(this));
            AppExecutors.getScheduledExecutor().submit(TaskFactory.wrap("Work", task));
        }
    }

    public final void onFingerLifted() {
        // A lifted finger, lost pressure and a lost signal are all handled the same way, by
        // resetDetection.
        resetDetection();
    }

    public final void onPressureLost() {
        resetDetection();
    }

    public final void onSignalLost() {
        resetDetection();
    }

    public final void cancelDetection() {
        // Null is posted to the result data on every call. The steps that follow run only once per
        // focused period, because windowFocused is cleared here and is set again only when focus
        // returns.
        fingerService.getResultData().postValue(null);
        if (!windowFocused) {
            return;
        }
        windowFocused = false;
        // If a finger went down but onCountFinished never ran, the placement hint is shown.
        if (hasFingerDown && !detectFinished) {
            titleViewHolder.setTitleRes(R.string.hr_fp_not_put_well);
            fingerAreaLabel.startAnimation(getShowAnimation());
        }
        // Sends both 400003 and 400004, where resetDetection sends only 400003. It also drops
        // every pending handler message, including the delayed visibility and position messages.
        fingerService.sendCommandAsync(400003);
        fingerService.sendCommandAsync(400004);
        hasFingerDown = false;
        animViewHolder.resetPpg();
        messageHandler.removeCallbacksAndMessages(null);
    }

    public final void resetDetection() {
        // Unlike cancelDetection, this keeps windowFocused and the pending messages, so detection
        // can resume while the screen stays focused.
        hasFingerDown = false;
        fingerService.sendCommandAsync(400003);
        animViewHolder.resetPpg();
        titleViewHolder.setTitleRes(R.string.hr_fp_not_put_well);
    }

    public final void navigateBack() {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // Does nothing while detached. The activity's back handling then decides, through
            // handlesBackPress, whether to stop the sensor first.
            activity.onBackPressed();
        }
    }

    public final void updateTimeRemainder(int remainder) {
        // remainder selects the plural form and also fills the format. For example, 1 uses the
        // singular form and 5 the plural form.
        String desc = getResources().getQuantityString(R.plurals.hr_fp_detect_time_remainder, remainder, remainder);
        titleViewHolder.setDesc(desc);
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Override
    public int getThemeRes() {
        // Unlike the principle screen, this screen returns -2 whatever the origin.
        return -2;
    }

    @Override
    public String getPageTag() {
        return "finger_detecting_fragment";
    }
}
