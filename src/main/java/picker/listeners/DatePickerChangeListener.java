package picker.listeners;

import miuix.pickerwidget.widget.DatePicker;
import miuix.pickerwidget.widget.NumberPicker;

public class DatePickerChangeListener implements NumberPicker.h {
    public final DatePicker datePicker;

    @Override // miuix.pickerwidget.widget.NumberPicker.h
    public void a(NumberPicker picker, int oldVal, int newVal) {
        // Reloads l from o first, so each change applies to o's millis rather than to earlier
        // edits of l.
        DatePicker datePicker = this.datePicker;
        datePicker.l.millis = datePicker.o.millis;
        datePicker.l.recompute();
        DatePicker datePicker2 = this.datePicker;
        if (picker == datePicker2.c) {
            // The c and d pickers add the step newVal - oldVal; e's picker sets its field to
            // newVal outright. The field ids depend on q.
            datePicker2.l.add(datePicker2.q ? 10 : 9, newVal - oldVal);
        } else if (picker == datePicker2.d) {
            datePicker2.l.add(datePicker2.q ? 6 : 5, newVal - oldVal);
        } else if (picker == datePicker2.e) {
            datePicker2.l.set(datePicker2.q ? 2 : 1, newVal);
        } else {
            // Only c, d and e may report here; any other picker throws.
            throw new IllegalArgumentException();
        }
        DatePicker datePicker3 = this.datePicker;
        datePicker3.d(datePicker3.l.get(1), this.datePicker.l.get(5), this.datePicker.l.get(9));
        DatePicker datePicker4 = this.datePicker;
        // c() runs only for changes from e.
        if (picker == datePicker4.e) {
            datePicker4.c();
        }
        this.datePicker.g();
        DatePicker datePicker5 = this.datePicker;
        // 4 is AccessibilityEvent.TYPE_VIEW_SELECTED.
        datePicker5.sendAccessibilityEvent(4);
        DatePicker.a_2 changedListener = datePicker5.g;
        if (changedListener != null) {
            changedListener.a(datePicker5, datePicker5.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth(), this.datePicker.q);
        }
    }

    public DatePickerChangeListener(DatePicker datePicker2) {
        this.datePicker = datePicker2;
    }
}
