/*
 * Draws a scrolling, glowing line trace of incoming sensor values on a transparent surface placed
 * above the window, then fades the trace out. setValue clamps each value, maps it to a y
 * coordinate, thins the stream and queues it in samples; the sample that makes the queue non-empty
 * starts a drawing thread that runs run. On each frame the thread eases a head point toward the
 * next sample, appends the head to points, draws the points with four blurred paints and shifts
 * them left by scrollStep. Once 140 samples have been consumed and no more are waiting, the
 * listener is told and the line shrinks away. Stopping the thread resets all shared state for the
 * next measurement.
 */
package com.mi.healthglobal.heartrate.ui.finger.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import androidx.annotation.Nullable;

import app.heartrate.fingerprint.model.SensorSample;

public class TwinkleView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public SurfaceHolder surfaceHolder;
    /**
     * Cleared by detach, by surface destruction or at the end of the fade; the drawing loop checks
     * it on each pass, and setValue sets it just before starting a thread.
     */
    public volatile boolean running;
    /**
     * Fixed x where every new point is appended; the constructor replaces this default with 72% of
     * the screen width, e.g. 777.6 on a 1080-pixel screen.
     */
    public float startX = 400;
    /**
     * setValue writes it on the caller's thread and the drawing thread reads it, hence the
     * synchronized wrapper; entries are consumed in order through nextSampleIndex.
     */
    public final List<SensorSample> samples = Collections.synchronizedList(new LinkedList<>());
    /**
     * Screen positions of the trace, oldest first; only run and trimOffscreenPoints on the drawing
     * thread touch it.
     */
    public final LinkedList<PointF> points = new LinkedList<>();
    /**
     * Added to every point's x on each frame, so the trace moves 18 pixels left per frame; its
     * negation also shifts drawRect horizontally.
     */
    public float scrollStep = -18;
    /**
     * Fade factor that falls from 1.0 past 0 in steps of 0.04; the fade stroke width is ten times
     * this value.
     */
    public float fadeAlpha = 1.0f;
    public Paint strokePaint;
    public Paint corePaint;
    public Paint outerGlowPaint;
    public Paint innerGlowPaint;
    public int screenWidth;
    public PointF headPoint;
    public WeakReference<OnLineAnimationListener> lineAnimationListener;
    public Path path;
    public AnimationPhase phase;
    public Rect drawRect;
    public float pixelsPerUnit;
    public int valueCount;
    public Range<Float> xRange;
    /**
     * Index of the sample the head is moving toward; it advances only on frames where progress
     * reaches 1.
     */
    public int nextSampleIndex;
    // Set to 140 when a measurement completes; the drawing thread does not read it.
    public int refreshInterval;

    public interface OnLineAnimationListener {
        void onLineAnimationEnd();
    }

    public static class AnimationPhase {
        public float progress = 0.0f;
    }

    public TwinkleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // BlurMaskFilter is not applied under hardware acceleration, so the view draws in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(this);
        setZOrderOnTop(true);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        startX = screenWidth - 0.28f * screenWidth;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.RED);
        strokePaint.setDither(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(30);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));

        // Copies strokePaint's settings, then widens the stroke and the blur to give a wider red
        // halo.
        outerGlowPaint = new Paint(strokePaint);
        outerGlowPaint.setStrokeWidth(40);
        outerGlowPaint.setMaskFilter(new BlurMaskFilter(60, BlurMaskFilter.Blur.NORMAL));

        corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        corePaint.setColor(Color.WHITE);
        corePaint.setStrokeWidth(20);
        corePaint.setDither(true);
        corePaint.setStrokeJoin(Paint.Join.MITER);
        corePaint.setStyle(Paint.Style.FILL);
        corePaint.setStrokeCap(Paint.Cap.ROUND);
        corePaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));

        // Copies corePaint's white fill settings with only a 2-pixel blur, which gives a sharper
        // white line than the core's 20-pixel blur.
        innerGlowPaint = new Paint(corePaint);
        corePaint.setColor(Color.parseColor("#ffffffff"));
        innerGlowPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));

        drawRect = new Rect(0, 0, 1024, 100);
        path = new Path();
        phase = new AnimationPhase();
    }

    /**
     * Each segment between consecutive points is drawn on its own so that its width can vary; a
     * null point skips the segments on both sides of it. The stroke width is set for every
     * segment, which overrides the width the paint was built with.
     */
    public final void drawWave(Canvas canvas, Paint paint) {
        int size = points.size();
        for (int i = 0; i < size - 1; i++) {
            PointF start = points.get(i);
            PointF end = points.get(i + 1);
            if (start == null || end == null) continue;
            float t = i * 1.0f / size;
            // Line gets thicker towards the newest points
            float width = (float) (Math.pow(Math.sin(t), 0.5) * 0.8f);
            // With t = i / size the width grows from 0 at the oldest segment and stays below about
            // 14.7 pixels; for size 50 the last segment (i = 48) gets sqrt(sin(0.96)) * 0.8 * 20 ≈
            // 14.5.
            paint.setStrokeWidth(width * 20);
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the drawing loop; the thread then runs its reset code and clears the surface.
        running = false;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

        // Each pass does one of three things: it draws one frame when an unconsumed sample exists,
        // runs the fade once 140 samples are consumed, or loops again without drawing until
        // setValue queues more.
        while (running) {
            int count = samples.size();

            if (count > nextSampleIndex) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    // CLEAR mode makes every pixel transparent, so only this frame's strokes show
                    // over the window.
                    canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

                    // drawRect is shifted right by the scroll distance and inset 40 pixels at top
                    // and bottom; pixelsPerUnit then maps the 510-unit value range onto its
                    // height.
                    int v = (int) (-scrollStep);
                    drawRect.set(
                            getPaddingLeft() + v,
                            getPaddingTop() + 40,
                            getWidth() - getPaddingRight() + v,
                            getHeight() - getPaddingBottom() - 40);

                    pixelsPerUnit = 1.0f * drawRect.height() / 510;
                    float left = drawRect.left + 0.1f * drawRect.width();
                    float right = drawRect.left + 0.66f * drawRect.width();
                    // Set from the rectangle of the first frame and kept unchanged afterwards.
                    if (xRange == null) {
                        xRange = Range.create(left, right);
                    }

                    if (!samples.isEmpty()) {
                        // Old points are trimmed before drawing and every point is shifted
                        // afterwards, so each frame shows the trace one step further left.
                        trimOffscreenPoints();
                        // The same segments are drawn four times, back to front: red with a
                        // 40-pixel blur, red with a 60-pixel blur, white with a 2-pixel blur, then
                        // white with a 20-pixel blur.
                        drawWave(canvas, strokePaint);
                        drawWave(canvas, outerGlowPaint);
                        drawWave(canvas, innerGlowPaint);
                        drawWave(canvas, corePaint);

                        int size = points.size();
                        for (int i = 0; i < size; i++) {
                            PointF point = points.get(i);
                            if (point == null) continue;
                            point.x += scrollStep;
                        }
                    }

                    // Each sample is reached in steps; the head moves to it once progress hits 1
                    float progress = phase.progress;
                    // progress cycles through 0, 0.5 and 1 over three frames: the head stays put,
                    // moves halfway, then lands on the sample, and the stored phase resets to 0.
                    // E.g. a head at y 500 and a sample at y 300 give 500, 400, 300.
                    if (progress >= 1.0f) {
                        phase.progress = 0;
                        progress = 1.0f;
                    } else {
                        phase.progress = progress + 0.5f;
                    }

                    // The first frame places the head at startX, centred vertically, and stores a
                    // separate copy in points so that later moves of the head leave stored points
                    // unchanged.
                    if (headPoint == null) {
                        headPoint = new PointF(startX, drawRect.centerY());
                        points.add(new PointF(headPoint.x, headPoint.y));
                    }

                    // Samples from index 150 on are never consumed; a point is appended on every
                    // frame, including the frame where the head has not moved yet.
                    if (nextSampleIndex < 150 && samples.size() > nextSampleIndex) {
                        SensorSample sample = samples.get(nextSampleIndex);
                        if (sample != null) {
                            float y = headPoint.y;
                            float oy = y + (sample.value - y) * progress;
                            headPoint.y = oy;
                            points.add(new PointF(headPoint.x, headPoint.y));
                        }
                    }

                    if (progress >= 1.0f) {
                        nextSampleIndex++;
                    }

                    // The 18 ms sleep paces the frames; finally posts the canvas even when the
                    // sleep is interrupted and the exception propagates.
                    try {
                        Thread.sleep(18);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    } finally {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                continue;
            }

            // Enough samples drawn: notify and fade the line out
            if (nextSampleIndex >= 140) {
                // The listener is held weakly and is called only while it still exists; the call
                // runs on this drawing thread.
                if (lineAnimationListener != null && lineAnimationListener.get() != null) {
                    lineAnimationListener.get().onLineAnimationEnd();
                }

                // In steps of 0.04 from 1.0 the fade lasts about 26 frames of 15 ms each; float
                // rounding decides whether a final frame near zero width is drawn.
                while (running && fadeAlpha >= 0) {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
                        trimOffscreenPoints();

                        // The fade joins all points into one path and strokes it with all four
                        // paints at the same shrinking width; the style is forced to STROKE
                        // because the two white paints were built as FILL.
                        path.reset();
                        for (int i = 0; i < points.size(); i++) {
                            PointF point = points.get(i);
                            if (point == null) continue;
                            if (path.isEmpty()) {
                                path.moveTo(point.x, point.y);
                            } else {
                                path.lineTo(point.x, point.y);
                            }
                        }

                        float width = fadeAlpha * 10;
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setStrokeWidth(width);
                        canvas.drawPath(path, strokePaint);

                        outerGlowPaint.setStyle(Paint.Style.STROKE);
                        outerGlowPaint.setStrokeWidth(width);
                        canvas.drawPath(path, outerGlowPaint);

                        innerGlowPaint.setStyle(Paint.Style.STROKE);
                        innerGlowPaint.setStrokeWidth(width);
                        canvas.drawPath(path, innerGlowPaint);

                        corePaint.setStyle(Paint.Style.STROKE);
                        corePaint.setStrokeWidth(width);
                        canvas.drawPath(path, corePaint);

                        int size = points.size();
                        for (int i = 0; i < size; i++) {
                            PointF point = points.get(i);
                            if (point == null) continue;
                            point.x += scrollStep;
                        }

                        try {
                            Thread.sleep(15);
                            fadeAlpha = (float) (fadeAlpha - 0.04);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        } finally {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                // Ends the outer loop so that the thread falls through to the reset below.
                running = false;
            }
        }

        // The reset runs however the loop stopped; because samples is emptied, the next setValue
        // starts a new thread and a new trace from index 0 at full opacity.
        nextSampleIndex = 0;
        valueCount = 0;
        fadeAlpha = 1.0f;
        samples.clear();
        points.clear();

        if (headPoint != null) {
            headPoint.x = startX;
            headPoint.y = drawRect.centerY();
        }

        clearCanvas();
    }

    /**
     * Clamps to [-255, 255] and maps linearly, so -255 lands on drawRect.bottom, 0 on the centre
     * and 255 on the top; e.g. on a 510-pixel-high rect, value 100 maps to bottom - 355. Before
     * the first surfaceChanged, pixelsPerUnit is still 0, so every value maps to drawRect.bottom.
     */
    public void setValue(int value) {
        if (value < -255) {
            value = -255;
        } else if (value > 255) {
            value = 255;
        }

        float mappedY = drawRect.bottom - (value + 255) * pixelsPerUnit;
        // valueCount counts every call, dropped samples included, and the count before the
        // increment becomes the sample's index; the sample's value field is then overwritten with
        // the screen y.
        int index = valueCount;
        int count = index + 1;
        valueCount = count;
        SensorSample sample = new SensorSample(value, index);
        sample.value = mappedY;

        // After the first five, every tenth sample is dropped
        if (count <= 5 || count % 2 != 0 || count % 5 != 0) {
            samples.add(sample);
        }

        // Only the sample that makes the list non-empty starts a thread; later calls just queue.
        if (samples.size() == 1) {
            running = true;
            new Thread(this).start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Posts an initial frame as soon as the surface exists.
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Same layout as in run but without the horizontal scroll offset, so that setValue can map
        // values before the first frame is drawn.
        drawRect.set(
                getPaddingLeft(),
                getPaddingTop() + 40,
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - 40);
        pixelsPerUnit = 1.0f * drawRect.height() / 510;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Lets the drawing thread finish; its final clearCanvas handles the null canvas that
        // lockCanvas returns once the surface is gone.
        running = false;
    }

    public void clearCanvas() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            try {
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Removes points only from the oldest end, while they are null or left of a quarter of the
     * screen width, and stops at the first point that stays. This works because points are
     * appended at startX and all shift together, so x increases along the list.
     */
    public final void trimOffscreenPoints() {
        Iterator<PointF> iterator = points.iterator();
        while (iterator.hasNext()) {
            PointF point = iterator.next();
            if (point == null || point.x < screenWidth * 0.25f) {
                iterator.remove();
            } else {
                return;
            }
        }
    }

    public void setOnLineAnimationListener(OnLineAnimationListener listener) {
        // Held weakly so that the view does not keep the listener alive; each call replaces the
        // previous listener.
        lineAnimationListener = new WeakReference<>(listener);
    }
}
