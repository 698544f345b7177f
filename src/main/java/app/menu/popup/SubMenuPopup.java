/*
 * Builds a list presenter for the submenu when shown, uses its adapter as the dialog's rows, and
 * maps a tapped row back to its menu item by position.
 */
package app.menu.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;

import androidx.appcompat.view.menu.SubMenuBuilder;

import com.mi.healthglobal.R;

/** Shows a submenu's items in a list dialog; a tapped item is performed on the submenu. */
public class SubMenuPopup implements DialogInterface.OnClickListener {
    public final SubMenuBuilder menu;
    public ListMenuPresenter presenter;
    public AlertDialog dialog;

    public SubMenuPopup(SubMenuBuilder menu) {
        this.menu = menu;
    }

    /** The dialog has its own window, so no window token is needed. */
    public void show(IBinder windowToken) {
        Context context = menu.getContext();
        presenter = new ListMenuPresenter(context, R.layout.abc_list_menu_item_layout);
        menu.addMenuPresenter(presenter, context);
        dialog = new AlertDialog.Builder(context)
                .setTitle(menu.getHeaderTitle())
                .setAdapter(presenter.getAdapter(), this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Needs show to have run first, since presenter is set there. which is the tapped row's
        // position, and flags 0 perform the item with no extra options.
        menu.performItemAction(presenter.getAdapter().getItem(which), 0);
    }
}
