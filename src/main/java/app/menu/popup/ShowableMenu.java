/*
 * Lets callers ask whether such a menu popup is currently on screen.
 */
package app.menu.popup;

/** View为MenuItem的弹窗菜单. */
public interface ShowableMenu {
    boolean isShowing();
}
