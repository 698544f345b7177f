package host;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host side: a display surface for SurfaceViews. Once the view is attached its surface is
 * reported created and sized (on the main looper, as a window traversal would), and
 * lockCanvas gives a canvas to draw a frame on (Robolectric's own holder gives none).
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {
    @RealObject
    SurfaceView realView;
    final DrawingHolder holder = new DrawingHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        realView.post(() -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
            }
        });
    }

    public static class DrawingHolder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            return new Canvas();
        }
    }
}
