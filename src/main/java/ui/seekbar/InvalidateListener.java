package ui.seekbar;

import androidx.dynamicanimation.animation.DynamicAnimation;

import miuix.androidbasewidget.internal.view.SeekBarBackGroundShapeDrawable;

  /**
   * Redraws the seek bar background on every value change; the value and velocity are ignored.
   */
  public final class InvalidateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final SeekBarBackGroundShapeDrawable drawable;

    public InvalidateListener(SeekBarBackGroundShapeDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
      drawable.invalidateSelf();
    }
  }
