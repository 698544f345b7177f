/*
 * Runs the camera heart-rate detection screen. It gets the camera permission, shows a finger-guide
 * video and starts CameraX through OpenCameraTask. A NumberCounter then calls back into onProgress
 * and onCountFinished, which drive the progress bar, the title and the retry flow. The view
 * holders, the counter and the view model are created in onViewCreated, and every later callback
 * assumes they exist. Permission refusal, split-screen mode, a dialog result and a settings round
 * trip that still lacks the permission all leave through navigateBack. detectState, progressMs and
 * cameraState are the shared state the counter callbacks read to choose between showing progress,
 * timing out and restarting.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import fps.monitor.CheckResult;
import fps.monitor.CheckStatus;
import app.ui.ThemeResProvider;
import b.e.a.dialog.DialogResultCallback;
import b.e.a.heartrate.ui.camera.CounterCallback;
import b.e.a.heartrate.ui.camera.DetectViewModel;
import b.e.a.heartrate.ui.camera.NavigateBackClickListener;
import b.e.a.heartrate.ui.camera.NumberCounter;
import b.e.a.heartrate.ui.camera.OpenCameraTask;
import b.e.a.heartrate.ui.camera.PermissionRequestTask;
import b.e.a.heartrate.ui.camera.PrincipleMenuListener;
import app.logging.Logger;
import app.executor.AppExecutors;
import app.prefs.CachedSharedPreferences;
import app.toast.ToastManager;
import app.viewholder.FragmentHolderHost;
import support.util.ActivityCompatUtil;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.R;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import miui.os.Build;

public class DetectingFragment extends BaseFragment implements CounterCallback, DialogResultCallback, ThemeResProvider {
    /**
     * Matched in onRequestPermissionsResult; the three request codes below are dialog codes
     * checked in onResult.
     */
    private static final int REQUEST_PERMISSION = 32;
    private static final int REQUEST_SHOW_DETECT_PRE_PROGRESS = 20;
    private static final int REQUEST_GO_TO_ANIMATION_AFTER_RETRY = 48;

    private static final int REQUEST_ENABLE_CAMERA = 33;

    /**
     * onProgress converts this many minutes to milliseconds (600000) and leaves the screen when
     * the counter's count equals it.
     */
    private static final int MINUTE_TEN = 10;
    /**
     * onProgress adds 20 per call while detecting, so the bar fills after 750 calls (15000 / 20).
     * onCountFinished treats a progressMs at or past this value as the timed-out case.
     */
    private static final int PROGRESS_MAX = 15000;
    private static final int PROGRESS_START = 0;

    /**
     * Values of detectState. The field starts at 0, which matches neither, so both onCountFinished
     * branches and the bar update in onProgress are skipped until it holds one of these.
     */
    private static final int STATE_DETECTING = 2;
    private static final int STATE_RETRY = 3;

    /**
     * 20 minutes in milliseconds (1200000). It is the counter's target both when the counter is
     * built and on each retry.
     */
    public static final int detectTimeoutMs = (int) TimeUnit.MINUTES.toMillis(20L);

    public final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    public CameraPreviewViewHolder cameraPreviewHolder;
    public DetectTitleViewHolder titleHolder;
    public DetectAnimationViewHolder animationHolder;
    public DetectFinishedViewHolder finishedHolder;

    public NumberCounter heartRateTimer;
    /**
     * Milliseconds shown on the bar, from 0 to PROGRESS_MAX. It advances only in onProgress while
     * detecting and is set back to PROGRESS_START on retry.
     */
    public int progressMs;

    public CheckResult cameraState;

    public MenuItem questionMenuItem;

    public int detectState = 0;
    /**
     * Set by onResult when a permission settings page was launched, and consumed once by onResume.
     */
    public boolean isReturningFromSettings;
    public boolean isRestarted;
    public boolean isStatusOk;
    public boolean isFinished;
    public boolean isFpsJitter;
    public boolean isTimedOut;
    public DetectViewModel viewModel;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_heart_reate_detecting, container, false);
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBusy(false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_light);
        toolbar.setNavigationOnClickListener(new NavigateBackClickListener(this));
        toolbar.inflateMenu(R.menu.menu_hr_detect_question);
        questionMenuItem = toolbar.getMenu().findItem(R.id.menu_question);
        View questionView = toolbar.findViewById(R.id.menu_question);
        questionView.setContentDescription(getString(R.string.hr_detect_principle_title));
        toolbar.setOnMenuItemClickListener(new PrincipleMenuListener(this));

        ActivityCompatUtil.tintStatusBar(requireActivity(), R.color.black,
                R.drawable.detect_window_bg, false);

        // Scoped to this fragment; its preferences hold the count of permission refusals.
        viewModel = new ViewModelProvider(this).get(DetectViewModel.class);

        FragmentHolderHost fragmentHolderHost = new FragmentHolderHost(this);
        cameraPreviewHolder = fragmentHolderHost.findHolder(R.id.layout_camera_preview, CameraPreviewViewHolder.class);
        titleHolder = fragmentHolderHost.findHolder(R.id.layout_title, DetectTitleViewHolder.class);
        animationHolder = fragmentHolderHost.findHolder(R.id.layout_camera_img_anim, DetectAnimationViewHolder.class);
        finishedHolder = fragmentHolderHost.findHolder(R.id.layout_camera_detect_finished, DetectFinishedViewHolder.class);

        // With the permission already granted, the camera starts at once. Otherwise
        // PermissionRequestTask is posted to the main thread after a 400 ms delay.
        if (ActivityCompatUtil.hasPermissions(this.requireContext(), cameraPermissions)) {
            initAndStartInternal();
        } else {
            AppExecutors.postToMainDelayed(new PermissionRequestTask(this), 400L);
        }
        // The counter holds this fragment only through a WeakReference, so it does not keep the
        // fragment reachable. onDestroy clears the reference.
        heartRateTimer = new NumberCounter(detectTimeoutMs);
        heartRateTimer.callbackRef = new WeakReference<>(this);
    }

    @Override
    public int getThemeRes() {
        return -2;
    }

    @Override
    public String getPageTag() {
        return "camera_detection_fragment";
    }

    /**
     * Shows the finger-guide video in place of the cover image, then asks CameraX for its
     * provider. A failure to open the video asset is only logged, so the camera still starts
     * without the guide. Making the video view visible is what lets VideoPreviewView begin
     * playback once its surface exists. Each caller reaches this only after hasPermissions
     * succeeded.
     */
    public final void initAndStartInternal() {
        CameraPreviewViewHolder holder = cameraPreviewHolder;
        holder.coverImage.setVisibility(View.GONE);
        try {
            AssetFileDescriptor descriptor = holder.getHostContext().getAssets()
                    .openFd("heartrate/detect_finger_per_progress.mp4");
            VideoPreviewView videoView = holder.fingerGuideVideo;
            Objects.requireNonNull(videoView);
            Objects.requireNonNull(descriptor);
            videoView.videoDescriptor = descriptor;
            videoView.videoPath = "heartrate/detect_finger_per_progress.mp4";
            holder.fingerGuideVideo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.warn("CameraPreviewViewHolder", "open video source error, %s", e.getMessage(), e);
        }

        // Obtain (or initialise) the CameraX instance, then hand the camera provider to the holder on the main thread.
        Context context = holder.getHostContext();
        Objects.requireNonNull(context);
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(context);
        // OpenCameraTask runs when the provider future completes, on the main executor, so the
        // holder is touched on the UI thread.
        OpenCameraTask readyTask = new OpenCameraTask(holder, providerFuture);
        Executor mainExecutor = ContextCompat.getMainExecutor(holder.getHostContext());
        providerFuture.addListener(readyTask, mainExecutor);
    }

    /**
     * Sets a new target and resets the counter. The counting flag keeps a running counter from
     * being started twice; a stopped one is marked counting and sent one progress notification.
     */
    public final void startTimer(int timeout) {
        NumberCounter timer = heartRateTimer;
        timer.targetCount = timeout;
        timer.reset();
        if (!timer.counting) {
            timer.counting = true;

            timer.stopped = false;
            timer.notifyProgress();
        }
    }

    public final void showDetectingTitle() {
        // cameraState must be non-null here; onProgress checks that, and that its status is OK,
        // before calling.
        titleHolder.setBeatCount(cameraState.low);
        titleHolder.setDesc(titleHolder.getHostContext().getString(R.string.hr_in_detect));
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // Detection is refused in split-screen mode. Every start, including a return to the
        // foreground, shows a 3500 ms toast and leaves the screen.
        if (ActivityCompatUtil.isInMultiWindowMode(activity)) {
            ToastManager.showToast(activity,
                    activity.getString(R.string.hr_disable_in_split_screen),
                    3500, ToastManager.ToastMode.NEW, 0L);
            navigateBack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            Context context = this.requireContext();
            if (ActivityCompatUtil.hasPermissions(context, cameraPermissions)) {
                initAndStartInternal();
            } else {
                // On refusal the stored reject count is read, incremented and written back before
                // the screen closes. For example, a stored 0 becomes 1 after the first refusal.
                int count = viewModel.prefs.delegate.getInt("reject_count", 0) + 1;
                CachedSharedPreferences.CachedEditor editor = (CachedSharedPreferences.CachedEditor) viewModel.prefs.edit();
                editor.delegateEditor.putInt("reject_count", count);
                editor.apply();
                navigateBack();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityCompatUtil.refreshState();

        // Runs only after onResult launched a settings page. The flag is cleared first so the
        // check happens once per launch, and a permission that is still missing closes the screen.
        if (isReturningFromSettings) {
            isReturningFromSettings = false;
            if (ActivityCompatUtil.hasPermissions(requireContext(),
                    cameraPermissions)) {
                initAndStartInternal();
            } else {
                navigateBack();
            }
        }

    }

    public final void navigateBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work on the counter's worker handler is dropped and its thread is quit, if one
        // was started. The callback reference is cleared in every case, so the counter can no
        // longer reach this fragment through it.
        NumberCounter timer = heartRateTimer;
        Handler handler = timer.workerHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            timer.workerThread.quit();
        }
        timer.callbackRef.clear();
    }

    /**
     * Counter callback. While detecting with a full bar (progressMs >= 15000), it marks the
     * timeout, hides the guide video, stops frame analysis and plays the closing video. In the
     * retry state it clears the bar to 0, shows the re-detect title and runs the counter again for
     * the full timeout. Any other state does nothing.
     */
    @Override
    public void onCountFinished() {
        int state = detectState;
        if (state == STATE_DETECTING && PROGRESS_MAX - progressMs <= 0) {
            isTimedOut = true;
            CameraPreviewViewHolder holder = cameraPreviewHolder;
            holder.fingerGuideVideo.setVisibility(View.GONE);
            holder.frameAnalyzer.stop();
            animationHolder.playVideo("heartrate/detect_post_progress.mp4", false);
        } else if (state == STATE_RETRY) {
            progressMs = PROGRESS_START;
            animationHolder.updateProgress(PROGRESS_START);
            titleHolder.setTitleRes(R.string.hr_re_detect_title);
            animationHolder.showPreProgress(false);
            detectState = STATE_RETRY;
            isRestarted = false;
            startTimer(detectTimeoutMs);
            ActivityCompatUtil.refreshState();
        }
    }

    /**
     * Request 20 is ignored. For request 33, the positive button opens a permission settings page
     * and keeps the screen open, while any other button leaves. Request 48 leaves, and all other
     * codes are ignored.
     */
    @Override
    public void onResult(int requestCode, int dialogResultCode, Bundle data) {
        if (requestCode == REQUEST_SHOW_DETECT_PRE_PROGRESS) {
            return;
        }
        if (requestCode == REQUEST_ENABLE_CAMERA) {
            if (dialogResultCode == DialogInterface.BUTTON_POSITIVE) {
                final Context context = this.requireContext();
                boolean opened = false;
                try {
                    Intent intent;
                    // International builds target the system permission controller, others the
                    // security center's permission editor. If the chosen page cannot be resolved,
                    // the app-details settings page is tried before giving up.
                    if (Build.IS_INTERNATIONAL_BUILD) {
                        String packageName = context.getPackageName();
                        intent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS")
                                .putExtra("android.intent.extra.PACKAGE_NAME", packageName)
                                .setPackage("com.google.android.permissioncontroller");
                    } else {
                        String packageName = context.getPackageName();
                        intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                                .putExtra("extra_pkgname", packageName).setPackage("com.miui.securitycenter");
                    }
                    if (!ActivityCompatUtil.canResolveIntent(context, intent)) {
                        Logger.warn("PermissionManager", "can't open miui permission editor page, intent = %s",
                                intent.toURI());
                        String packageName = context.getPackageName();
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", packageName, null));
                        if (!ActivityCompatUtil.canResolveIntent(context, intent)) {
                            Logger.warn("PermissionManager", "can't open app detail settings, intent = %s",
                                    intent.toURI());
                        } else {
                            context.startActivity(intent);
                            opened = true;
                        }
                    } else {
                        context.startActivity(intent);
                        opened = true;
                    }
                } catch (Exception e) {
                    Logger.error("PermissionManager", "can't open permission editor page", e);
                }
                // True only when an activity was started, so onResume re-checks the permission on
                // return. A failure leaves the user here.
                isReturningFromSettings = opened;
                return;
            }
        } else if (requestCode != REQUEST_GO_TO_ANIMATION_AFTER_RETRY) {
            return;
        }
        navigateBack();
    }

    @Override
    public void onProgress(int total, int count) {
        // The int count is widened to long for the comparison. The screen closes only when the
        // count equals exactly 600000.
        if (count == TimeUnit.MINUTES.toMillis(MINUTE_TEN)) {
            navigateBack();
            return;
        }
        // The title refreshes on whole seconds only, for example at count 3000 but not at 3020,
        // and only when a camera check result exists with status OK.
        if (count % 1000 == 0) {
            CheckResult state = cameraState;
            if (state != null && state.status == CheckStatus.OK) {
                showDetectingTitle();
            }
        }
        // Each call while detecting adds 20 to the bar, so 750 calls take it from 0 to
        // PROGRESS_MAX. The max is reapplied on every call.
        if (detectState == STATE_DETECTING) {
            progressMs += 20;
            animationHolder.progressBar.setMax(PROGRESS_MAX);
            animationHolder.updateProgress(progressMs);
        }
    }
}
