/*
 * A TogglePopupWindow subclass that adds nothing to what it inherits.
 */
package widget.popup;

public class DropDownPopupWindow extends TogglePopupWindow {
}
