/*
 * Abstract MenuPresenter base that keeps shared presenter state in public fields. The constructor
 * fills only baseContext, the inflater and the two layout resource IDs. The callback, context,
 * menuView and menuBuilder fields start as null and are left for subclasses to assign.
 */
package app.menu.popup;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;

public abstract class BaseMenuPresenter implements MenuPresenter {
    public Callback callback;
    public LayoutInflater inflater;
    public int itemRes;
    public int layoutRes;
    public Context context;
    public MenuView menuView;
    public MenuBuilder menuBuilder;
    public Context baseContext;

    /**
     * The given context is stored as baseContext, not as context, so the context field stays null
     * until a subclass sets it.
     */
    public BaseMenuPresenter(Context context, int layoutRes, int itemRes) {
        baseContext = context;
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.itemRes = itemRes;
    }

    /**
     * Item expansion is not supported; both expandItemActionView and collapseItemActionView report false.
     */
    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }
}
