/*
 * Process-wide fan-out point for dialog events. Code adds DialogActionListener instances to the
 * shared listeners set, and dialogs report to the single dispatcher, which relays click, state,
 * key and check events to the registered listeners. Because the set is backed by a
 * ConcurrentHashMap, listeners can be added or removed while a dispatch loop is iterating without
 * a ConcurrentModificationException.
 */
package b.e.a.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DialogListenerHub {
    public static final DialogListenerHub INSTANCE = new DialogListenerHub();
    // Forwards every dialog event to all registered listeners
    public final DialogActionListener dispatcher = new DialogActionListener() {
        @Override
        public void onClick(String tag, DialogInterface dialog, int which) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                if (listener != null) {
                    listener.onClick(tag, dialog, which);
                }
            }
        }

        @Override
        public void onStateChange(String tag, DialogInterface dialog, int state) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                if (listener != null) {
                    listener.onStateChange(tag, dialog, state);
                }
            }
        }

        @Override
        public boolean onKey(String tag, DialogInterface dialog, int keyCode, KeyEvent event) {
            for (DialogActionListener listener : DialogListenerHub.this.listeners) {
                // Key events stop at the first listener that consumes them: later listeners are
                // not called and true is returned, while false means no listener handled the key.
                if (listener != null && listener.onKey(tag, dialog, keyCode, event)) {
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
     * A concurrent set has no defined iteration order, so listeners must not rely on being called
     * in any particular sequence.
     */
    public final Set<DialogActionListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap());
}
