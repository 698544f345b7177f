// Stand-in for the phone maker's number picker: a value between a minimum and a maximum, shown
// and typed in an input text; changes go to the value-change listener h.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import picker.listeners.NumberPickerFocusListener;

public class NumberPicker extends LinearLayout {
    /** Value-change listener. */
    public interface h {
        void a(NumberPicker picker, int oldVal, int newVal);
    }

    /** The input text. */
    public final EditText f_4;
    public int minValue;
    public int maxValue;
    public int value;
    public h listener;

    public NumberPicker(Context context) {
        super(context);
        f_4 = new EditText(context);
        f_4.setInputType(InputType.TYPE_CLASS_NUMBER);
        f_4.setOnFocusChangeListener(new NumberPickerFocusListener(this));
        addView(f_4);
        q();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        o(value, false);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        o(value, false);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        o(value, false);
    }

    /** Shows the current value in the input text. */
    public void q() {
        f_4.setText(String.valueOf(value));
    }

    /** The value typed in text, or the minimum when it is no number. */
    public int f(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return minValue;
        }
    }

    /** Sets the value kept within the range, shows it and, if asked, tells the listener. */
    public void o(int newValue, boolean notify) {
        int old = value;
        value = Math.max(minValue, Math.min(maxValue, newValue));
        q();
        if (notify && old != value && listener != null) {
            listener.a(this, old, value);
        }
    }
}
