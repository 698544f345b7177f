/*
 * FrameLayout that, once setupBlur is called, uses a BlurDrawable as its background and a solid
 * colour as its foreground, each chosen by whether night UI mode is on. Alpha changes are applied
 * to both drawables as well as to the view itself.
 */
package miuix.blurdrawable.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.mi.healthglobal.R;
import com.miui.blur.sdk.drawable.BlurDrawable;

/**
 * Provide blur and colors effects
 */
public class BlurBackgroundView extends FrameLayout  {

    public BlurDrawable blurDrawable;
    public Drawable foregroundDrawable;

    public BlurBackgroundView(Context context) {
        super(context, null);
    }

    /**
     * 设置blur和颜色
     */
    public final void setupBlur() {
        blurDrawable = new BlurDrawable();

        // Night mode is read from the current configuration on every call, and each call creates
        // new drawables, so calling setupBlur again after a mode change switches to the other
        // palette.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            // The dark and light branches differ only in the grey mix colour, the integer argument
            // and the foreground colour resource.
            BlurDrawable.nSetMixColor(blurDrawable.a, Color.argb(165, 0x5C, 0x5C, 0x5C), 19);
            blurDrawable.a();
            foregroundDrawable = new ColorDrawable(getResources().getColor(R.color.miuix_blurdrawable_view_fg_dark));
        } else {
            BlurDrawable.nSetMixColor(blurDrawable.a, Color.argb(165, 0x6B, 0x6B, 0x6B), 18);
            blurDrawable.a();
            foregroundDrawable = new ColorDrawable(getResources().getColor(R.color.miuix_blurdrawable_view_fg_light));
        }
        BlurDrawable.nSetBlurRatio(blurDrawable.a, 1f);
        blurDrawable.a();
        setBackground(blurDrawable);
        setForeground(foregroundDrawable);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);

        // View alpha from 0 to 1 becomes drawable alpha from 0 to 255 by truncation; for example,
        // 0.5 gives 127.
        int alphaInt = (int) (alpha * 255.0F);

        // Before setupBlur runs, both drawables are null, so only the view's own alpha changes.
        if (foregroundDrawable != null) {
            foregroundDrawable.setAlpha(alphaInt);
        }
        if (blurDrawable != null) {
            blurDrawable.setAlpha(alphaInt);
        }
    }
}
