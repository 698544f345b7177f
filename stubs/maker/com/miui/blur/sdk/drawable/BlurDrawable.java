// Stand-in for the phone maker's blur SDK drawable: it keeps the mix colour and blur ratio set
// through its handle and draws a plain translucent fill of the mix colour (no blur).
package com.miui.blur.sdk.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BlurDrawable extends Drawable {
    /** What the native side holds for one drawable. */
    public static class Handle {
        public int mixColor;
        public int mixMode;
        public float blurRatio;
    }

    public final Handle a = new Handle();
    private final Paint paint = new Paint();
    private int alpha = 255;

    public static void nSetMixColor(Handle handle, int color, int mode) {
        handle.mixColor = color;
        handle.mixMode = mode;
    }

    public static void nSetBlurRatio(Handle handle, float ratio) {
        handle.blurRatio = ratio;
    }

    /** Redraws after a change through the handle. */
    public void a() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(a.mixColor);
        paint.setAlpha(Color.alpha(a.mixColor) * alpha / 255);
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
