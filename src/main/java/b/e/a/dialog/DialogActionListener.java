package b.e.a.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Every event is a no-op by default; subclasses override only what they need.
 */
public abstract class DialogActionListener {
    public void onPositive(String str, DialogInterface dialogInterface, int i) {
    }

    public void onNegative(String str, DialogInterface dialogInterface, int i) {
    }

    /**
     * False leaves the key event unconsumed.
     */
    public boolean onKey(String str, DialogInterface dialogInterface, int i, KeyEvent event) {
        return false;
    }

    public void onCheckChanged(String str, int i, boolean isChecked) {
    }
}
