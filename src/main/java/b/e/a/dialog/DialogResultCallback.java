/*
 * Receives a dialog's request code, its integer result and any arguments the dialog was closed
 * with.
 */
package b.e.a.dialog;

import android.os.Bundle;

public interface DialogResultCallback {
    void onResult(int requestCode, int result, Bundle withArguments);
}
