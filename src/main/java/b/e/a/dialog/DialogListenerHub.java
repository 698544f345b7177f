package b.e.a.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide hub: dialogs report to dispatcher, which fans each event out to every registered
 * listener.
 */
public class DialogListenerHub {
    public static final DialogListenerHub INSTANCE = new DialogListenerHub();
    // Forwards every dialog event to all registered listeners
    public final DialogActionListener dispatcher = new DialogActionListener() {
        @Override
        public void onPositive(String tag, DialogInterface dialog, int which) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                if (listener != null) {
                    listener.onPositive(tag, dialog, which);
                }
            }
        }

        @Override
        public void onNegative(String tag, DialogInterface dialog, int which) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                if (listener != null) {
                    listener.onNegative(tag, dialog, which);
                }
            }
        }

        @Override
        public boolean onKey(String tag, DialogInterface dialog, int which, KeyEvent event) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                // The first listener returning true consumes the key, and later listeners do not
                // see it.
                if (listener != null && listener.onKey(tag, dialog, which, event)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onCheckChanged(String tag, int index, boolean checked) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                if (listener != null) {
                    listener.onCheckChanged(tag, index, checked);
                }
            }
        }
    };
    /**
     * Concurrent set, so listeners can be added or removed during dispatch without
     * ConcurrentModificationException; dispatch order is not defined.
     */
    public final Set<DialogActionListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap());
}
