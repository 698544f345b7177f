package picker.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import miuix.pickerwidget.widget.NumberPicker;

public class NumberPickerFocusListener implements View.OnFocusChangeListener {
    public final NumberPicker numberPicker;

    public NumberPickerFocusListener(NumberPicker numberPicker2) {
        this.numberPicker = numberPicker2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus selects the whole text so typing replaces it.
        if (hasFocus) {
            this.numberPicker.f_4.selectAll();
            return;
        }
        // Losing focus clears the selection and commits the text. Empty input goes to q(); any
        // other input is parsed by f and passed to o. v must be a TextView.
        this.numberPicker.f_4.setSelection(0, 0);
        NumberPicker numberPicker2 = this.numberPicker;
        Objects.requireNonNull(numberPicker2);
        String input = String.valueOf(((TextView) v).getText());
        if (TextUtils.isEmpty(input)) {
            numberPicker2.q();
        } else {
            numberPicker2.o(numberPicker2.f(input), true);
        }
    }
}
