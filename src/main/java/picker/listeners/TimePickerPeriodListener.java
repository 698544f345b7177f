package picker.listeners;

import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;

public class TimePickerPeriodListener implements NumberPicker.h {
    public final TimePicker timePicker;

    @Override // miuix.pickerwidget.widget.NumberPicker.h
    public void a(NumberPicker picker, int oldVal, int newVal) {
        // Only a step between 11 and 12, in either direction, flips c and calls b(). This is
        // skipped entirely while b is true.
        if (!this.timePicker.b) {
            if (oldVal == 11 && newVal == 12) {
                TimePicker timePicker2 = this.timePicker;
                timePicker2.c = !timePicker2.c;
                timePicker2.b();
            } else if (oldVal == 12 && newVal == 11) {
                TimePicker timePicker3 = this.timePicker;
                timePicker3.c = !timePicker3.c;
                timePicker3.b();
            }
        }
        // a() runs for every change, whether or not c flipped.
        this.timePicker.a();
    }

    public TimePickerPeriodListener(TimePicker timePicker2) {
        this.timePicker = timePicker2;
    }
}
