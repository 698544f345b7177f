/*
 * Runnable that reports a dialog's outcome once. It prefers dismissResult over buttonResult and
 * calls the callback only when one of them is set. Under the dialog's lock it then clears all
 * three result fields, so a later run reports nothing.
 */
package b.e.a.dialog;

import android.os.Bundle;

import com.mi.healthglobal.dialog.CommonDialog;

public final class DialogResultTask implements Runnable {
    public final CommonDialog dialog;

    public final DialogResultCallback listener;

    public DialogResultTask(CommonDialog dialog, DialogResultCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void run() {
        synchronized (this.dialog) {
            try {
                Integer result = this.dialog.dismissResult;
                if (result == null) {
                    result = this.dialog.buttonResult;
                }
                if (result != null) {
                    // Missing dismiss arguments are replaced by Bundle.EMPTY, so the callback is
                    // not handed a null Bundle.
                    this.listener.onResult(this.dialog.requestCode, result, this.dialog.dismissArguments != null ? this.dialog.dismissArguments : Bundle.EMPTY);
                }
            } finally {
                this.dialog.dismissResult = null;
                this.dialog.dismissArguments = null;
                this.dialog.buttonResult = null;
            }
        }
    }
}
