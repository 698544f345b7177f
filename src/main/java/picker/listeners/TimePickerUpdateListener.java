/*
 * Forwards each value change to timePicker.a(), ignoring which picker changed and both values.
 */
package picker.listeners;

import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;

public class TimePickerUpdateListener implements NumberPicker.h {
    public final TimePicker timePicker;

    @Override // miuix.pickerwidget.widget.NumberPicker.h
    public void a(NumberPicker picker, int oldVal, int newVal) {
        this.timePicker.a();
    }

    public TimePickerUpdateListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }
}
