/*
 * Builds the dialog for a PreferenceDialogFragmentCompat from its preference's title, icon and
 * button texts, with the fragment stored beside each button text. The DialogViewProvider supplies
 * an optional content view. It then adjusts the same params through a MultiChoiceDialogBuilder
 * wrapper and decides whether the soft keyboard is forced visible.
 */
package dialog.compat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import dialog.base.ControllerDialog;

import miuix.appcompat.app.AlertController;

public class PreferenceDialogBuilder {
    public PreferenceDialogFragmentCompat fragment;
    public DialogViewProvider provider;

    public PreferenceDialogBuilder(DialogViewProvider provider, PreferenceDialogFragmentCompat fragment) {
        this.provider = provider;
        this.fragment = fragment;
    }

    public Dialog createDialog() {
        final Context context = this.fragment.getContext();
        final DialogPreference preference = this.fragment.getPreference();
        ControllerDialog.Builder builder = new ControllerDialog.Builder(context);
        AlertController.b_2 params = builder.params;
        params.d = preference.getDialogTitle();
        params.c = preference.getDialogIcon();
        params.g = preference.getPositiveButtonText();
        // The fragment is stored beside both the positive and the negative text.
        params.h = this.fragment;
        params.i = preference.getNegativeButtonText();
        params.j = this.fragment;
        View onCreateDialogView = this.provider.createView(context);
        // A provided view goes to s. Only without one is f taken from the preference message, so the two are
        // never both set.
        if (onCreateDialogView != null) {
            this.provider.bindView(onCreateDialogView);
            builder.params.s = onCreateDialogView;
        } else {
            builder.params.f = preference.getDialogMessage();
        }
        // This runs after the view or message is set and before create(). A provider can therefore
        // add list items or clear the positive button, and those changes land in the same params
        // that create() reads.
        this.provider.bindBuilder(new MultiChoiceDialogBuilder(context, builder));
        Dialog dialog = builder.create();
        if (this.provider.needsSoftInput()) {
            // It is set after create(), once the dialog and its window exist.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }
}
