/*
 * PreferenceDialogBuilder calls these in order: createView, bindView only on a non-null view,
 * bindBuilder, then needsSoftInput after the dialog is created.
 */
package dialog.compat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public interface DialogViewProvider {
    View createView(Context context);

    void bindView(View view);

    void bindBuilder(AlertDialog.Builder builder);

    boolean needsSoftInput();
}
