package dialog.compat;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import compat.app.BaseDialog;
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
        final Context context = this.fragment.u();
        final DialogPreference preference = this.fragment.N0();
        ControllerDialog.Builder builder = new ControllerDialog.Builder(context);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, BaseDialog.resolveTheme(context, 0));
        LayoutInflater inflater = (LayoutInflater) wrapper.getSystemService("layout_inflater");
        AlertController.b_2 params = builder.params;
        params.d = preference.G;
        params.c = preference.I;
        params.g = preference.J;
        // The fragment is given as both h and j; PreferenceDialogFragmentCompat implements
        // DialogInterface.OnClickListener.
        params.h = this.fragment;
        params.i = preference.K;
        params.j = this.fragment;
        View onCreateDialogView = this.provider.createView(context);
        // A provided view goes to s. Only without one is f taken from preference.H, so the two are
        // never both set.
        if (onCreateDialogView != null) {
            this.provider.bindView(onCreateDialogView);
            builder.params.s = onCreateDialogView;
        } else {
            builder.params.f = preference.H;
        }
        // Runs after the params are filled, so the provider can override any of them.
        this.provider.bindBuilder(builder);
        Dialog dialog = builder.create();
        if (this.provider.needsSoftInput()) {
            // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE. It is set after create(), once the dialog and
            // its window exist.
            dialog.getWindow().setSoftInputMode(5);
        }
        return dialog;
    }
}
