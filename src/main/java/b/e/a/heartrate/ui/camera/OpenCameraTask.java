package b.e.a.heartrate.ui.camera;

import a.e.b.b1;
import a.e.b.n1;
import a.e.b.t0;
import a.e.b.u0;
import a.e.b.w1.c1;
import a.e.b.w1.f1;
import a.e.b.w1.k0;
import a.e.b.w1.n0;
import a.e.b.w1.s0;
import a.e.b.w1.v0;

import android.util.Size;

import androidx.camera.lifecycle.LifecycleCamera;

import app.executor.AppExecutors;

import app.logging.Logger;

import com.mi.healthglobal.heartrate.ui.camera.CameraPreviewViewHolder;

import java.util.LinkedHashSet;
import java.util.concurrent.Future;

/**
 * Binds preview and image analysis to the camera once the provider future is done; any failure is
 * logged, not thrown.
 */
public final class OpenCameraTask implements Runnable {
    public final CameraPreviewViewHolder viewHolder;

    public final b.c.b.a.a.a_2 future;

    public OpenCameraTask(CameraPreviewViewHolder viewHolder2, b.c.b.a.a.a_2 future2) {
        this.viewHolder = viewHolder2;
        this.future = future2;
    }

    @Override
    public final void run() {
        CameraPreviewViewHolder viewHolder2 = this.viewHolder;
        Future future2 = this.future;
        try {
            Size previewSize = viewHolder2.selectPreviewSize();
            // Future.get blocks until the provider is ready, so this task blocks its thread until
            // then.
            viewHolder2.cameraConfig = (a.e.c.c_2) future2.get();

            // Preview use case with the chosen target resolution
            c1 previewOptions;
            n1.b_2 builder = new n1.b_2(previewOptions = c1.y());
            k0.a_2 targetResolution = s0.d;
            k0.c_2 optional = k0.c_2.OPTIONAL;
            // Analysis below uses the same size, so analyzed frames match what the preview shows.
            previewOptions.A(targetResolution, optional, previewSize);
            ComponentManager.configure(builder);
            f1 previewConfig = builder.a_4;
            k0.a_2 targetAspectRatio = s0.b;
            // Target resolution and target aspect ratio are mutually exclusive; setting both
            // throws.
            if (previewConfig.b(targetAspectRatio, null) != null && builder.a_4.b(targetResolution, null) != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            n1 preview = new n1(builder.b());

            LinkedHashSet<t0> use = new LinkedHashSet<>();
            use.add(new v0(1));
            u0 selector = new u0(use);

            // Image analysis use case feeding frames to the analyzer
            c1 analysisOptions;
            b1.c_2 analysisBuilder = new b1.c_2(analysisOptions = c1.y());
            analysisOptions.A(targetResolution, optional, previewSize);
            analysisBuilder.a_4.A(s0.c, optional, 1);
            analysisBuilder.a_4.A(n0.s, optional, 0);
            if (analysisBuilder.a_4.b(targetAspectRatio, null) != null && analysisBuilder.a_4.b(targetResolution, null) != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            b1 analysis = new b1(analysisBuilder.b());
            // Analyzer callbacks run on the cache executor, not the thread running this task.
            analysis.r(AppExecutors.getCacheExecutor(), viewHolder2.heartRateViewModel);
            ((LifecycleCamera) (viewHolder2.cameraControl = viewHolder2.cameraConfig.a(viewHolder2, selector, preview, analysis))).f().b(true);
            // Preview frames reach previewView only after this surface provider is set.
            preview.t(viewHolder2.previewView.getSurfaceProvider());

        } catch (Exception e) {
            // Any step's exception, including from future.get, ends the task here with a log entry
            // and is not rethrown.
            Logger.error("CameraPreviewViewHolder", "openCamera: %s", e.getMessage(), e);
        }
    }
}
