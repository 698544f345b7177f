/*
 * Selects all of the picker's text when it gains focus. On losing focus, it collapses the
 * selection and commits what was typed.
 */
package picker.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import miuix.pickerwidget.widget.NumberPicker;

public class NumberPickerFocusListener implements View.OnFocusChangeListener {
    public final NumberPicker numberPicker;

    public NumberPickerFocusListener(NumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.numberPicker.f_4.selectAll();
            return;
        }
        this.numberPicker.f_4.setSelection(0, 0);
        // The cast requires this listener to be registered on a TextView.
        String input = String.valueOf(((TextView) v).getText());
        // Empty text calls q(); any other text is passed through f and its result goes to o with
        // true.
        if (TextUtils.isEmpty(input)) {
            this.numberPicker.q();
        } else {
            this.numberPicker.o(this.numberPicker.f(input), true);
        }
    }
}
