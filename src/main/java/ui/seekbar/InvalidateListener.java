package ui.seekbar;

import app.anim.motion.Motion;

import miuix.androidbasewidget.internal.view.SeekBarBackGroundShapeDrawable;

  /**
   * Redraws the seek bar background on every value change; the value and velocity are ignored.
   */
  public final class InvalidateListener implements Motion.UpdateListener {
    public final SeekBarBackGroundShapeDrawable drawable;

    public InvalidateListener(SeekBarBackGroundShapeDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public final void onUpdate(Motion motion, float value, float velocity) {
      drawable.invalidateSelf();
    }
  }
