/*
 * Draws a solid rectangle of one colour over the padded area with a round transparent hole punched
 * in its centre. The constructor reads the colour and radius from styled attributes and prepares a
 * reusable paint and a CLEAR transfer mode. onDraw fills the rectangle in an offscreen layer, then
 * draws a circle in CLEAR mode to erase it before merging the layer back.
 */
package com.mi.healthglobal.heartrate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.AttrIds;

public class CircleEmptyView extends View {

    public int color;
    public Rect bounds;
    public Paint paint;
    public Xfermode clearMode;
    public int radius;

    public CircleEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        //noinspection resource
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.PRIMARY_ATTRS);
        // Index 1 of AttrIds.PRIMARY_ATTRS gives the fill colour (green if absent) and index 0 the
        // radius in pixels (0 if absent, meaning derive it when drawing).
        color = a.getColor(1, Color.GREEN);
        radius = a.getDimensionPixelSize(0, 0);
        a.recycle();

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        bounds = new Rect();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(color);

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int l = getPaddingLeft();
        final int t = getPaddingTop();
        final int r = getWidth() - getPaddingRight();
        final int b = getHeight() - getPaddingBottom();

        bounds.set(l, t, r, b);
        // A zero or negative radius is derived from the padded box: for a 200 by 300 box it
        // becomes 200 / 2 - 10 = 90, and that value is stored back, so later draws reuse it.
        if (radius <= 0) {
            radius = Math.min(bounds.width(), bounds.height()) / 2 - 10;
        }

        // The layer isolates the erase, so CLEAR removes only the rectangle drawn here and not
        // what lies beneath the view.
        int saveCount = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(bounds, paint);
        paint.setXfermode(clearMode);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        // The paint is shared across draws, so its transfer mode is reset and the next rectangle
        // fill paints normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

}
