/*
 * Each click requests focus on the clicked view, inverts timePicker.c, then calls b() and a(); two
 * clicks restore c.
 */
package picker.listeners;

import android.view.View;

import miuix.pickerwidget.widget.TimePicker;

public class TimePickerClickListener implements View.OnClickListener {
    public final TimePicker timePicker;

    public TimePickerClickListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        v.requestFocus();
        this.timePicker.c = !this.timePicker.c;
        this.timePicker.b();
        this.timePicker.a();
    }
}
