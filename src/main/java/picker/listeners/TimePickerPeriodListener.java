/*
 * Calls timePicker.a() after every value change.
 */
package picker.listeners;

import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;

public class TimePickerPeriodListener implements NumberPicker.h {
    public final TimePicker timePicker;

    @Override // miuix.pickerwidget.widget.NumberPicker.h
    public void a(NumberPicker picker, int oldVal, int newVal) {
        if (!this.timePicker.b) {
            // Only when b is false, a step between 11 and 12 in either direction flips c and calls
            // b(). Other steps, such as 10 to 11, leave c alone.
            if (oldVal == 11 && newVal == 12) {
                this.timePicker.c = !this.timePicker.c;
                this.timePicker.b();
            } else if (oldVal == 12 && newVal == 11) {
                this.timePicker.c = !this.timePicker.c;
                this.timePicker.b();
            }
        }
        this.timePicker.a();
    }

    public TimePickerPeriodListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }
}
