/*
 * Robolectric tests that drive the time, date and number pickers directly. They compare the
 * listener reports, one string per report collected in changes, with expected lists.
 */
package picker.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miuix.pickerwidget.widget.DatePicker;
import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;

/** Each picker listener on its picker. */
@RunWith(RobolectricTestRunner.class)
public class PickerListenersTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> changes = new ArrayList<>();

    @Test
    public void hourSpinnerFlipsAmPmAcrossNoon() {
        TimePicker picker = new TimePicker(context);
        // Hours are logged in 24-hour form without padding, so zero minutes appear as 0 and 10:30
        // in the afternoon as 22:30.
        picker.timeChangedListener = (p, hour, minute) -> changes.add(hour + ":" + minute);
        picker.hourSpinner.setValue(11);
        picker.hourSpinner.o(12, true);
        assertFalse(picker.c);
        assertEquals("PM", picker.amPmButton.getText().toString());
        picker.hourSpinner.o(11, true);
        picker.hourSpinner.o(10, true);
        assertTrue(picker.c);

        picker.minuteSpinner.o(30, true);
        picker.amPmButton.performClick();
        NumberPicker amPm = new NumberPicker(context);
        amPm.setMaxValue(1);
        amPm.listener = new TimePickerSwitchListener(picker);
        amPm.o(1, true);
        // The six entries follow the calls in order: hours 12, 11 and 10, then minute 30, then the
        // am/pm click giving 22:30. Last, the separate picker carrying TimePickerSwitchListener
        // brings the time back to 10:30 and the button to AM; setValue(11) adds no entry.
        assertEquals(Arrays.asList("12:0", "11:0", "10:0", "10:30", "22:30", "10:30"), changes);
        assertEquals("AM", picker.amPmButton.getText().toString());
    }

    @Test
    public void dateSpinnersStepDayAndMonthAndSetYear() {
        DatePicker picker = new DatePicker(context);
        // Each report is year-month-day, with L appended when the lunar argument is true.
        picker.g = (p, year, month, day, lunar) -> changes.add(year + "-" + month + "-" + day + (lunar ? "L" : ""));
        picker.d(2028, 0, 10);
        picker.g();
        picker.c.o(11, true);
        picker.d.o(2, true);
        picker.e.o(2030, true);

        picker.q = true;
        picker.d(2024, 1, 10);
        picker.g();
        picker.c.o(picker.c.getValue() + 1, true);
        // Only the report made after q is set ends in L.
        assertEquals(Arrays.asList("2028-0-11", "2028-2-11", "2030-2-11", "2024-1-11L"), changes);
    }

    @Test
    public void numberTextCommitsOnBlurAndRestoresEmpty() {
        NumberPicker picker = new NumberPicker(context);
        picker.setMaxValue(50);
        picker.setValue(5);
        picker.listener = (p, oldVal, newVal) -> changes.add(oldVal + ">" + newVal);
        View.OnFocusChangeListener listener = picker.f_4.getOnFocusChangeListener();
        picker.f_4.setText("42");
        listener.onFocusChange(picker.f_4, true);
        // Gaining focus leaves the selection ending at 2, the length of "42".
        assertEquals(2, picker.f_4.getSelectionEnd());
        listener.onFocusChange(picker.f_4, false);
        assertEquals(42, picker.getValue());
        picker.f_4.setText("");
        listener.onFocusChange(picker.f_4, false);
        // Blurring with empty text puts back the last committed value, 42, and reports nothing, so
        // only the change from 5 to 42 is logged.
        assertEquals("42", picker.f_4.getText().toString());
        assertEquals(Arrays.asList("5>42"), changes);
    }
}
