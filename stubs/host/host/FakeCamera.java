/*
 * Robolectric shadows that let CameraX open a back camera and receive frames painted from scene.
 * The shadows and the frame loop share static state: Reader adds its surface to readers and
 * Session keeps the current repeating request in repeating. frame() looks up each target of that
 * request in readers, offers it the colour, then answers the request's callback, numbering results
 * with frameNumber. install() runs before CameraX opens the camera, and uninstall() resets the
 * shared state afterwards.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.impl.PhysicalCaptureResultInfo;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Range;
import android.view.Surface;
import android.view.TextureView;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host side: stand-in for the camera device. A back camera with a torch that CameraX opens through
 * Robolectric's camera service; while a repeating request runs, each frame is the colour of the
 * host's {@link #scene} at that time, sent to the request's ImageReaders (YUV_420_888, NV21 layout,
 * full-range BT.601) with a capture result. The host calls {@link #install()}, drives frames with
 * {@link #runUntil}/{@link #runFor} (which idle the main looper, advancing the clock one frame at a
 * time and letting the app's threads finish each frame), then {@link #uninstall()}. Use with
 * {@code @Config(shadows = {FakeCamera.Session.class, FakeCamera.Reader.class,
 * FakeCamera.ReaderImage.class, FakeCamera.Texture.class})} (and {@link NativeSurface} under NATIVE
 * graphics); app code that times frames with System.currentTimeMillis() follows the simulated clock
 * only in {@code instrumentedPackages}.
 */
public final class FakeCamera {
    /** The colour {r, g, b} (0-255) the lens sees at a time (ms of the simulated clock). */
    public interface Scene {
        int[] rgb(long timeMs);
    }

    public static volatile Scene scene = noFinger();
    /** Time between frames; above 50 ms the rate is 20 fps or less. */
    public static volatile long frameMs = 33;

    static final Map<Surface, ImageReader> readers = new ConcurrentHashMap<>();
    static volatile Repeating repeating;
    static long frameNumber;

    /** A fingertip over the lens and torch: red-dominant, its red level pulsing at bpm. */
    public static Scene fingertip(int bpm) {
        return t -> new int[]{(int) Math.round(205 + 35 * Math.sin(2 * Math.PI * bpm * t / 60000.0)), 30, 30};
    }

    /** No finger: the room. */
    public static Scene noFinger() {
        return t -> new int[]{140, 125, 110};
    }

    public static void install() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30), new Range<>(30, 30)});
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{0, 1, 2, 3});
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{0, 1, 3, 4});
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{0, 1});
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
        List<StreamConfiguration> configs = new ArrayList<>();
        List<StreamConfigurationDuration> durations = new ArrayList<>();
        for (int format : new int[]{0x23, 0x22, 0x21}) { // HAL YUV_420_888, IMPLEMENTATION_DEFINED, BLOB (JPEG)
            for (int[] size : new int[][]{{640, 480}, {320, 240}}) {
                configs.add(new StreamConfiguration(format, size[0], size[1], false));
                durations.add(new StreamConfigurationDuration(format, size[0], size[1], 33_333_333L));
            }
        }
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                configs.toArray(new StreamConfiguration[0]), durations.toArray(new StreamConfigurationDuration[0]),
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, false));
        Context app = RuntimeEnvironment.getApplication();
        ((ShadowCameraManager) Shadow.extract(app.getSystemService(CameraManager.class))).addCamera("0", c);
        ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig());
        earlier = Thread.getAllStackTraces().keySet(); // threads of earlier tests are not this run's
        // Frames come at the camera's times: a screen redraw must not advance the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** Shuts CameraX down (a process singleton) and forgets the device. */
    public static void uninstall() {
        await(ProcessCameraProvider.shutdown()::isDone, 5000);
        repeating = null;
        readers.clear();
        scene = noFinger();
        frameMs = 33;
    }

    public static void runFor(Duration duration) {
        runUntil(() -> false, duration);
    }

    /** Delivers frames until done or the simulated time limit; true when done. */
    public static boolean runUntil(BooleanSupplier done, Duration limit) {
        long end = SystemClock.uptimeMillis() + limit.toMillis();
        while (!done.getAsBoolean()) {
            if (SystemClock.uptimeMillis() >= end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameMs));
            frame();
        }
        return true;
    }

    /** Idles the main looper, giving the app's and CameraX's threads real time, until done. */
    static boolean await(BooleanSupplier done, long wallMs) {
        long end = System.nanoTime() + wallMs * 1_000_000;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    static Set<Thread> earlier = Collections.emptySet();

    /** No other thread of the app or CameraX is running: each waits for work. */
    static boolean quiet() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        for (int i = root.enumerate(threads) - 1; i >= 0; i--) {
            Thread t = threads[i];
            ThreadGroup group = t.getThreadGroup();
            if (t != Thread.currentThread() && !earlier.contains(t) && t.getState() == Thread.State.RUNNABLE && group != null && group != root
                    && t.getStackTrace().length > 0) { // not a native thread (HWUI's RenderThread)
                return false;
            }
        }
        return true;
    }

    static void frame() {
        Repeating r = repeating;
        if (r == null) {
            await(() -> false, 10);
            return;
        }
        long ts = SystemClock.elapsedRealtimeNanos();
        int[] rgb = scene.rgb(SystemClock.uptimeMillis());
        List<Reader> sent = new ArrayList<>();
        for (Surface target : r.request.getTargets()) {
            ImageReader reader = readers.get(target);
            Reader shadow = reader == null ? null : Shadow.extract(reader);
            if (shadow != null && shadow.offer(rgb, ts)) {
                sent.add(shadow);
            }
        }
        r.answer(r.request, ts);
        // The app has had the frame once it closed the image and its threads wait again (it may
        // close the image before it reads the time).
        await(() -> sent.stream().allMatch(Reader::idle) && quiet(), 2000);
    }

    static TotalCaptureResult result(CaptureRequest request, long ts, long number) {
        TotalCaptureResult result = new TotalCaptureResult("0", new CameraMetadataNative(), request, 0, number,
                new ArrayList<>(), -1, new PhysicalCaptureResultInfo[0]);
        // The constructor moves the metadata natively, which Robolectric does not: fill it after.
        CameraMetadataNative m = ReflectionHelpers.getField(result, "mResults");
        Integer flash = request.get(CaptureRequest.FLASH_MODE);
        m.set(CaptureResult.SENSOR_TIMESTAMP, ts);
        m.set(CaptureResult.FLASH_MODE, flash);
        m.set(CaptureResult.FLASH_STATE, flash != null && flash == CaptureRequest.FLASH_MODE_TORCH ? CaptureResult.FLASH_STATE_FIRED : CaptureResult.FLASH_STATE_READY);
        m.set(CaptureResult.CONTROL_AE_MODE, request.get(CaptureRequest.CONTROL_AE_MODE));
        m.set(CaptureResult.CONTROL_AE_TARGET_FPS_RANGE, request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        m.set(CaptureResult.CONTROL_AF_MODE, request.get(CaptureRequest.CONTROL_AF_MODE));
        return result;
    }

    /** A request's session, callback and where to call it. */
    static final class Repeating {
        final CaptureRequest request;
        final CameraCaptureSession session;
        final Executor executor;
        final CaptureCallback callback;

        Repeating(CaptureRequest request, CameraCaptureSession session, Executor executor, CaptureCallback callback) {
            this.request = request;
            this.session = session;
            this.executor = executor != null ? executor : Runnable::run;
            this.callback = callback;
        }

        void answer(CaptureRequest request, long ts) {
            long number = frameNumber++;
            executor.execute(() -> {
                callback.onCaptureStarted(session, request, ts, number);
                callback.onCaptureCompleted(session, request, result(request, ts, number));
            });
        }
    }

    /** The capture session: keeps the repeating request, answers single captures at once. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session {
        @RealObject
        CameraCaptureSessionImpl real;

        static Executor on(Handler handler) {
            return handler == null ? null : handler::post;
        }

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CaptureCallback callback, Handler handler) {
            // When a callback is given with a null handler, this stub runs it inline on the thread
            // that delivers the frame. Camera2 instead uses the calling thread's looper and throws
            // IllegalArgumentException when that thread has none.
            return setSingleRepeatingRequest(request, on(handler), callback);
        }

        @Implementation
        protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CaptureCallback callback) {
            repeating = new Repeating(request, real, executor, callback);
            // Every repeating request gets sequence id 1 here, while camera2 returns a new capture
            // sequence id for each submission.
            return 1;
        }

        @Implementation
        protected int capture(CaptureRequest request, CaptureCallback callback, Handler handler) {
            return captureBurstRequests(Arrays.asList(request), on(handler), callback);
        }

        @Implementation
        protected int captureSingleRequest(CaptureRequest request, Executor executor, CaptureCallback callback) {
            return captureBurstRequests(Arrays.asList(request), executor, callback);
        }

        @Implementation
        protected int captureBurst(List<CaptureRequest> requests, CaptureCallback callback, Handler handler) {
            return captureBurstRequests(requests, on(handler), callback);
        }

        @Implementation
        protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor, CaptureCallback callback) {
            Repeating r = new Repeating(null, real, executor, callback);
            for (CaptureRequest request : requests) {
                if (callback != null) {
                    r.answer(request, SystemClock.elapsedRealtimeNanos());
                }
            }
            // An empty list is accepted and gets a fixed id of 2 in this stub, whereas camera2
            // throws IllegalArgumentException for an empty burst. Results also come at once with
            // the current time, and no image reaches any reader.
            return 2;
        }

        @Implementation
        protected void stopRepeating() {
            Repeating r = repeating;
            if (r != null && r.session == real) {
                repeating = null;
            }
        }

        /**
         * Does nothing in this stub; camera2 discards pending and in-progress captures.
         */
        @Implementation
        protected void abortCaptures() {
        }

        @Implementation
        protected void close() {
            stopRepeating();
            CameraCaptureSession.StateCallback callback = ReflectionHelpers.getField(real, "mStateCallback");
            callback.onClosed(real);
        }
    }

    /** The natives of an ImageReader: its surface, and the frames the camera queued on it. */
    @Implements(ImageReader.class)
    public static class Reader {
        @RealObject
        ImageReader real;
        Surface surface;
        final List<int[]> queue = new ArrayList<>();
        final AtomicInteger open = new AtomicInteger();

        synchronized boolean offer(int[] rgb, long ts) {
            if (!idle()) {
                return false; // the app still holds the last frame: this one is dropped
            }
            int r = rgb[0], g = rgb[1], b = rgb[2];
            queue.add(new int[]{
                    clamp(0.299 * r + 0.587 * g + 0.114 * b),
                    clamp(128 - 0.168736 * r - 0.331264 * g + 0.5 * b),
                    clamp(128 + 0.5 * r - 0.418688 * g - 0.081312 * b),
                    (int) (ts >>> 32), (int) ts});
            ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(real)));
            return true;
        }

        synchronized boolean idle() {
            return queue.isEmpty() && open.get() == 0;
        }

        static int clamp(double v) {
            return (int) Math.max(0, Math.min(255, Math.round(v)));
        }

        @Implementation
        protected Surface nativeGetSurface() {
            if (surface == null) {
                surface = new Surface();
                readers.put(surface, real);
            }
            return surface;
        }

        @Implementation
        protected synchronized int nativeImageSetup(Image image) {
            if (queue.isEmpty()) {
                return 1; // no buffer
            }
            int[] frame = queue.remove(0);
            ((ReaderImage) Shadow.extract(image)).yuv = frame;
            ReflectionHelpers.setField(image, "mTimestamp", ((long) frame[3] << 32) | (frame[4] & 0xffffffffL));
            open.incrementAndGet();
            return 0;
        }

        @Implementation
        protected void nativeReleaseImage(Image image) {
            open.decrementAndGet();
        }

        @Implementation
        protected void nativeClose() {
            if (surface != null) {
                readers.remove(surface);
            }
        }
    }

    /** An image of a Reader: one colour over the whole frame. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ReaderImage {
        @RealObject
        Image real;
        int[] yuv;

        ImageReader reader() {
            return ReflectionHelpers.getField(real, "this$0");
        }

        @Implementation
        protected int nativeGetWidth() {
            return reader().getWidth();
        }

        @Implementation
        protected int nativeGetHeight() {
            return reader().getHeight();
        }

        @Implementation
        protected int nativeGetFormat(int readerFormat) {
            return readerFormat;
        }

        @Implementation
        protected Object nativeCreatePlanes(int count, int format, long usage) throws Exception {
            int w = reader().getWidth(), h = reader().getHeight();
            byte[] luma = new byte[w * h];
            byte[] vu = new byte[w * h / 2];
            Arrays.fill(luma, (byte) yuv[0]);
            for (int i = 0; i < vu.length; i += 2) {
                vu[i] = (byte) yuv[2];
                vu[i + 1] = (byte) yuv[1];
            }
            Class<?> type = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> plane = type.getDeclaredConstructors()[0];
            plane.setAccessible(true);
            Object planes = Array.newInstance(type, 3);
            Array.set(planes, 0, plane.newInstance(real, w, 1, ByteBuffer.wrap(luma).asReadOnlyBuffer()));
            Array.set(planes, 1, plane.newInstance(real, w, 2, ByteBuffer.wrap(vu, 1, vu.length - 1).slice().asReadOnlyBuffer()));
            Array.set(planes, 2, plane.newInstance(real, w, 2, ByteBuffer.wrap(vu, 0, vu.length - 1).slice().asReadOnlyBuffer()));
            return planes;
        }
    }

    /** A TextureView gets its SurfaceTexture once attached (a device makes it at the first hardware draw). */
    @Implements(TextureView.class)
    public static class Texture extends ShadowTextureView {
        @RealObject
        TextureView real;

        @Implementation
        protected void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
            ReflectionHelpers.setField(real, "mListener", listener);
            real.post(() -> {
                if (listener != null && real.getSurfaceTexture() == null) {
                    SurfaceTexture texture = new SurfaceTexture(false);
                    ReflectionHelpers.setField(real, "mSurface", texture);
                    listener.onSurfaceTextureAvailable(texture, real.getWidth(), real.getHeight());
                }
            });
        }
    }

    /** Under NATIVE graphics a surface made from a SurfaceTexture (the preview's) has no native buffers: it counts as valid. */
    @Implements(value = Surface.class, isInAndroidSdk = false, shadowPicker = NativeSurface.Picker.class)
    public static class NativeSurface extends ShadowNativeSurface {
        @RealObject
        Surface real;

        @Implementation
        protected boolean isValid() {
            long object = ReflectionHelpers.getField(real, "mNativeObject");
            String name = ReflectionHelpers.getField(real, "mName");
            return object != 0 ? nativeIsValid(object) : name != null && name.startsWith(SurfaceTexture.class.getName());
        }

        public static final class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(ShadowSurface.class, NativeSurface.class);
            }
        }
    }
}
