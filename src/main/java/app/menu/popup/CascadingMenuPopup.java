/*
 * Shows a menu's visible items in a ListPopup through a MenuItemListAdapter and opens submenus in
 * place. Clicking an item without a submenu forwards it to the host's onMenuItemSelected with
 * feature id 0 and closes the popup. Clicking an item with a submenu first installs a one-shot
 * dismiss listener and then closes the popup. That listener refills the same adapter with the
 * submenu's visible items, re-measures the width and shows the popup again at the same anchor
 * view.
 */
package app.menu.popup;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.compat.delegate.MenuHost;
import app.widget.popup.ListPopup;

/** 实现view为MenuItem的弹窗菜单，支持子菜单. */
public class CascadingMenuPopup extends ListPopup implements ShowableMenu {
    public MenuHost parentMenu;
    public MenuItemListAdapter menuAdapter;
    public ViewGroup parentContainer;

    public CascadingMenuPopup(MenuHost host, Menu menu) {
        super(host.getContext());
        Context context = host.getContext();
        parentMenu = host;
        menuAdapter = new MenuItemListAdapter(context, menu);
        this.setAdapter(menuAdapter);
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into the adapter's list of visible items, which is the
                // same list the rows were built from.
                MenuItem item = menuAdapter.items.get(position);
                if (item.hasSubMenu()) {
                    final SubMenu subMenu = item.getSubMenu();
                    // The listener is assigned before dismiss() at the end of this method, so the
                    // submenu is shown only after the current list has closed.
                    dismissListener = new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            /* 当前列表关闭后，在原锚点处显示子菜单 */
                            dismissListener = null;
                            // collectVisibleItems clears the list first, so the submenu's items
                            // replace the parent's items rather than being appended.
                            menuAdapter.collectVisibleItems(subMenu, menuAdapter.items);
                            menuAdapter.notifyDataSetChanged();
                            // Width is measured after the data change so that it fits the
                            // submenu's rows and not the parent's.
                            setWidth(measureWidth());
                            show(anchorView);
                        }
                    };
                } else {
                    parentMenu.onMenuItemSelected(0, item);
                }
                dismiss();
            }
        };
    }
}
