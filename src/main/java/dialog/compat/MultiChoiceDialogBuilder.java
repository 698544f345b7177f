/*
 * An AlertDialog.Builder that forwards its overridden setters into the params of a wrapped
 * ControllerDialog.Builder. Code written against the appcompat builder can then configure the
 * other dialog, which is the one createDialog builds.
 */
package dialog.compat;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dialog.base.ControllerDialog;

import miuix.appcompat.app.AlertController;

public class MultiChoiceDialogBuilder extends AlertDialog.Builder {
    public ControllerDialog.Builder builder;

    public MultiChoiceDialogBuilder(Context context, ControllerDialog.Builder builder) {
        // Theme 0 passed to the superclass; createDialog builds from the wrapped builder, not from
        // this one.
        super(context, 0);
        this.builder = builder;
    }

    @Override
    public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        // Each overridden setter writes into the shared params and returns this for chaining;
        // setters that are not overridden change only this builder's own state.
        AlertController.b_2 params = this.builder.params;
        params.p = items;
        params.x = listener;
        params.t = checkedItems;
        params.u = true;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertController.b_2 params = this.builder.params;
        // Whatever text and listener are passed, this clears the positive button text and target
        // that createDialog copied from the preference.
        params.g = null;
        params.h = null;
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        AlertController.b_2 params = this.builder.params;
        params.p = items;
        params.r = listener;
        params.w = checkedItem;
        params.v = true;
        return this;
    }
}
