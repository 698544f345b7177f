/*
 * Applies a change from one of a DatePicker's three NumberPickers. It resets the working calendar
 * l to o's time and applies the change to l. It then passes l's fields 1, 5 and 9 back through d,
 * refreshes the picker and notifies its change listener g if one is set.
 */
package picker.listeners;

import android.view.accessibility.AccessibilityEvent;

import miuix.pickerwidget.widget.DatePicker;
import miuix.pickerwidget.widget.NumberPicker;

public class DatePickerChangeListener implements NumberPicker.h {
    public final DatePicker datePicker;

    @Override // miuix.pickerwidget.widget.NumberPicker.h
    public void a(NumberPicker picker, int oldVal, int newVal) {
        DatePicker datePicker = this.datePicker;
        // Resetting l first means each event starts from o's current time rather than from l's
        // previous state.
        datePicker.l.millis = datePicker.o.millis;
        datePicker.l.recompute();
        if (picker == datePicker.c) {
            // For c and d the difference is added, so a move from 5 to 7 adds 2; for e, newVal is
            // set outright. q picks the field index in each pair.
            datePicker.l.add(datePicker.q ? 10 : 9, newVal - oldVal);
        } else if (picker == datePicker.d) {
            datePicker.l.add(datePicker.q ? 6 : 5, newVal - oldVal);
        } else if (picker == datePicker.e) {
            datePicker.l.set(datePicker.q ? 2 : 1, newVal);
        } else {
            // A picker other than c, d or e throws.
            throw new IllegalArgumentException();
        }
        datePicker.d(datePicker.l.get(1), datePicker.l.get(5), datePicker.l.get(9));
        // c() runs only after a change from e.
        if (picker == datePicker.e) {
            datePicker.c();
        }
        this.datePicker.g();
        datePicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        DatePicker.a_2 changedListener = datePicker.g;
        if (changedListener != null) {
            changedListener.a(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), datePicker.q);
        }
    }

    public DatePickerChangeListener(DatePicker datePicker) {
        this.datePicker = datePicker;
    }
}
