package dialog.compat;

import android.content.Context;
import android.view.View;

import dialog.base.ControllerDialog;

public interface DialogViewProvider {
    /**
     * Called by PreferenceDialogBuilder in this order: createView, bindView only if the view is
     * non-null, bindBuilder, then needsSoftInput.
     */
    View createView(Context context);

    void bindView(View view);

    void bindBuilder(ControllerDialog.Builder builder);

    boolean needsSoftInput();
}
