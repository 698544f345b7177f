package ui.seekbar;

import ui.motion.Slider;

import miuix.androidbasewidget.internal.view.SeekBarBackGroundShapeDrawable;

  /**
   * Redraws the seek bar background on every value change; the value and touch source are ignored.
   */
  public final class InvalidateListener implements Slider.ValueChangeListener {
    public final SeekBarBackGroundShapeDrawable drawable;

    public InvalidateListener(SeekBarBackGroundShapeDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public final void onValueChanged(Slider slider, float value, float fromTouch) {
      drawable.invalidateSelf();
    }
  }
