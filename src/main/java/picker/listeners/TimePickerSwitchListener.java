/*
 * Every value change focuses the picker, flips c once, then calls b() and a(), whatever oldVal and
 * newVal are.
 */
package picker.listeners;

import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;

public class TimePickerSwitchListener implements NumberPicker.h {
    public final TimePicker timePicker;

    @Override // miuix.pickerwidget.widget.NumberPicker.h
    public void a(NumberPicker picker, int oldVal, int newVal) {
        picker.requestFocus();
        this.timePicker.c = !this.timePicker.c;
        this.timePicker.b();
        this.timePicker.a();
    }

    public TimePickerSwitchListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }
}
