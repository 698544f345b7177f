/*
 * Sets up the camera once the provider future is ready. It picks a preview size, builds a Preview
 * and an ImageAnalysis at that size, binds both to the view holder's lifecycle on the back camera,
 * turns on the torch, and connects the preview to the on-screen view. Analysed frames go to the
 * holder's frameAnalyzer on the cache executor, and FpsMonitor is started with the target frame
 * rate. Any failure is logged and not rethrown.
 */
package b.e.a.heartrate.ui.camera;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import app.executor.AppExecutors;

import app.logging.Logger;

import com.mi.healthglobal.heartrate.ui.camera.CameraPreviewViewHolder;

import fps.monitor.FpsMonitor;

import java.util.concurrent.Future;

public final class OpenCameraTask implements Runnable {
    public final CameraPreviewViewHolder viewHolder;

    public final ListenableFuture<ProcessCameraProvider> future;

    public OpenCameraTask(CameraPreviewViewHolder viewHolder2, ListenableFuture<ProcessCameraProvider> future2) {
        this.viewHolder = viewHolder2;
        this.future = future2;
    }

    @Override
    public final void run() {
        CameraPreviewViewHolder viewHolder2 = this.viewHolder;
        Future future2 = this.future;
        try {
            Size previewSize = viewHolder2.selectPreviewSize();
            // get() returns at once only if the future has completed; otherwise it blocks the
            // calling thread until the provider is ready.
            viewHolder2.cameraProvider = (ProcessCameraProvider) future2.get();

            // Preview use case with the chosen target resolution
            // Analysis below uses the same size, so analyzed frames match what the preview shows.
            Preview.Builder builder = new Preview.Builder().setTargetResolution(previewSize);
            CaptureSettings.applyCaptureOptions(builder);
            Preview preview = builder.build();

            CameraSelector selector = CameraSelector.DEFAULT_BACK_CAMERA;

            // Image analysis use case feeding frames to the analyzer
            ImageAnalysis analysis = new ImageAnalysis.Builder().setTargetResolution(previewSize)
                    .setTargetRotation(Surface.ROTATION_90)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
            // The monitor is given the same target rate that applyCaptureOptions uses for the
            // preview.
            FpsMonitor.start(CaptureSettings.targetFps());
            analysis.setAnalyzer(AppExecutors.getCacheExecutor(), viewHolder2.frameAnalyzer);
            (viewHolder2.camera = viewHolder2.cameraProvider.bindToLifecycle(viewHolder2, selector, preview, analysis)).getCameraControl().enableTorch(true);
            preview.setSurfaceProvider(viewHolder2.previewView.getSurfaceProvider());

        } catch (Exception e) {
            // Errors from get(), binding or torch control all end up here and are only logged,
            // which can leave the camera unbound or only partly set up.
            Logger.error("CameraPreviewViewHolder", "openCamera: %s", e.getMessage(), e);
        }
    }
}
