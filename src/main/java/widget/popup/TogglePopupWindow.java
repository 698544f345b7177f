package widget.popup;

import android.widget.PopupWindow;

public class TogglePopupWindow extends PopupWindow {
    /** On: the platform's default show/dismiss animation; off: none (next time it shows). */
    public void setAnimationEnabled(boolean enabled) {
        setAnimationStyle(enabled ? -1 : 0);
    }
}
