package widget.popup;

import android.widget.PopupWindow;

public class TogglePopupWindow extends PopupWindow {
    public void setAnimationEnabled(boolean enabled) {
        // Every call ends in NullPointerException, since throw null raises one.
        throw null;
    }
}
