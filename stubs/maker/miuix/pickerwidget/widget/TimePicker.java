// Stand-in for the phone maker's time picker: hour and minute spinners and an AM/PM button; in
// 12-hour mode the hour spinner shows 1 to 12 and c tells AM from PM.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;

import picker.listeners.TimePickerClickListener;
import picker.listeners.TimePickerPeriodListener;
import picker.listeners.TimePickerUpdateListener;

public class TimePicker extends LinearLayout {
    /** Time-changed listener. */
    public interface b_2 {
        void a(TimePicker picker, int hourOfDay, int minute);
    }

    /** The listener that does nothing. */
    public static final b_2 l = (picker, hourOfDay, minute) -> { };

    public final NumberPicker hourSpinner;
    public final NumberPicker minuteSpinner;
    public final Button amPmButton;
    /** 24-hour mode. */
    public boolean b;
    /** AM. */
    public boolean c = true;
    public b_2 timeChangedListener = l;

    public TimePicker(Context context) {
        super(context);
        hourSpinner = new NumberPicker(context);
        hourSpinner.setMaxValue(12);
        hourSpinner.setMinValue(1);
        minuteSpinner = new NumberPicker(context);
        minuteSpinner.setMaxValue(59);
        amPmButton = new Button(context);
        hourSpinner.listener = new TimePickerPeriodListener(this);
        minuteSpinner.listener = new TimePickerUpdateListener(this);
        amPmButton.setOnClickListener(new TimePickerClickListener(this));
        addView(hourSpinner);
        addView(minuteSpinner);
        addView(amPmButton);
        b();
    }

    public int getHour() {
        int hour = hourSpinner.getValue();
        return b ? hour : hour % 12 + (c ? 0 : 12);
    }

    /** Updates the AM/PM button. */
    public void b() {
        amPmButton.setVisibility(b ? GONE : VISIBLE);
        amPmButton.setText(DateFormatSymbols.getInstance().getAmPmStrings()[c ? 0 : 1]);
    }

    /** Tells the listener the time changed. */
    public void a() {
        timeChangedListener.a(this, getHour(), minuteSpinner.getValue());
    }
}
