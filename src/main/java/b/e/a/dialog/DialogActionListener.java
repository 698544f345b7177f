/*
 * Base listener for tagged dialog events. Every method does nothing and onKey returns false, so a
 * subclass overrides only the events it cares about and leaves key events unconsumed.
 */
package b.e.a.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public abstract class DialogActionListener {
    public void onClick(String tag, DialogInterface dialog, int which) {
    }

    public void onStateChange(String tag, DialogInterface dialog, int state) {
    }

    public boolean onKey(String tag, DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    public void onCheckChanged(String tag, int which, boolean isChecked) {
    }
}
