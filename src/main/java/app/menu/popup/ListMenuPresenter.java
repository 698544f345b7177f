/*
 * Presents a MenuBuilder's non-action items as rows of an ExpandedMenuView list. initForMenu binds
 * the menu. getMenuView then inflates the list once and builds the adapter, whose constructor
 * reads menuBuilder, so the menu must be bound before either getMenuView or getAdapter is called.
 * A row click goes through onItemClick to performItemAction, and a submenu with visible items
 * opens in a SubMenuPopup. The adapter hides the menu's expanded item by shifting positions past
 * it.
 */
package app.menu.popup;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

import com.mi.healthglobal.R;

import java.util.ArrayList;

import app.compat.ViewEffects;
import miuix.appcompat.internal.view.menu.ExpandedMenuView;

public class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    public Context context;
    public LayoutInflater inflater;
    public MenuBuilder menuBuilder;
    public ExpandedMenuView menuView;
    public int itemLayoutRes;
    public int listLayoutRes;
    public Callback callback;
    public MenuListAdapter adapter;

    /**
     * This constructor uses the expanded-menu list layout by default and takes only the row layout
     * from the caller.
     */
    public ListMenuPresenter(Context context, int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
        listLayoutRes = R.layout.miuix_appcompat_expanded_menu_layout;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ListMenuPresenter(Context context, int listLayout, int itemRes) {
        this.itemLayoutRes = itemRes;
        listLayoutRes = listLayout;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Close events are forwarded only when a callback has been set.
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * do nothing.
     */
    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    /**
     * do nothing.
     */
    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // The adapter is null until getAdapter or getMenuView runs, and then there is nothing to
        // refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder menu) {
        // A submenu with no visible items is refused with false, so no popup opens for it.
        if (!menu.hasVisibleItems()) {
            return false;
        }
        /**
         * 子菜单逻辑
         */
        new SubMenuPopup(menu).show(null);

        // The callback learns about the submenu only after its popup has been shown.
        if (callback != null) {
            callback.onOpenSubMenu(menu);
        }
        return true;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // The new context replaces the stored one only when a context is already set, and the
        // inflater created in the constructor is kept.
        if (this.context != null) {
            this.context = context;
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
        }
        // Detaches from the previous menu before binding the new one, so the old menu stops
        // driving this presenter.
        if (menuBuilder != null) {
            menuBuilder.removeMenuPresenter(this);
        }
        menuBuilder = menu;
        // The adapter's override also recomputes expandedIndex against the newly bound menu.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        // Inflated only once; later calls return the same view whatever root is passed. The layout
        // root must be an ExpandedMenuView for the cast to succeed.
        if (menuView == null) {
            menuView = (ExpandedMenuView) inflater.inflate(listLayoutRes, root, false);
            menuView.setAdapter(getAdapter());
            menuView.setOnItemClickListener(this);
        }
        return menuView;
    }

    public MenuListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MenuListAdapter();
        }
        return adapter;
    }

    @Override
    public void setCallback(Callback cb) {
        callback = cb;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is mapped through getItem, so it skips the hidden expanded item, and
        // the action is performed with flags 0.
        menuBuilder.performItemAction(adapter.getItem(i), 0);
    }

    public class MenuListAdapter extends BaseAdapter {
        /**
         * -1 means no item is hidden; otherwise it is the index of the expanded item within the
         * non-action list.
         */
        public int expandedIndex = -1;

        public MenuListAdapter() {
            findExpandedIndex();
        }

        @Override
        public int getCount() {
            // Flags action items first so that getNonActionItems reflects the current split
            // between action and non-action items.
            menuBuilder.flagActionItems();
            final ArrayList<MenuItemImpl> visibleItems = menuBuilder.getNonActionItems();
            int count = visibleItems.size();
            if (expandedIndex < 0) {
                return count;
            }
            // The expanded item is left out of the count, so 5 non-action items with one of them
            // expanded give 4 rows.
            return count - 1;
        }

        @Override
        public MenuItemImpl getItem(int i) {
            menuBuilder.flagActionItems();
            ArrayList<MenuItemImpl> visibleItems = menuBuilder.getNonActionItems();
            int position = i;
            // Skips over the hidden slot: with expandedIndex 2, row 1 reads item 1 and row 2 reads
            // item 3.
            if (expandedIndex >= 0 && position >= expandedIndex) {
                position ++;
            }
            return visibleItems.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutRes, parent, false);
            }
            //调节item的上下间距
            Context context = ListMenuPresenter.this.context;
            int count = getCount();
            int paddingStart = convertView.getPaddingStart();
            int paddingTop = convertView.getPaddingTop();
            int paddingEnd = convertView.getPaddingEnd();
            int paddingBottom = convertView.getPaddingBottom();
            int paddingTopResId;
            int paddingBottomResId;
            // Only the last row gets the large bottom padding, and every row gets the small top
            // padding. Start and end paddings are kept from the view.
            if (position == count-1) {
                paddingTopResId = R.dimen.miuix_appcompat_list_menu_item_padding_small;
                paddingBottomResId = R.dimen.miuix_appcompat_list_menu_item_padding_large;
            } else {
                paddingTopResId = R.dimen.miuix_appcompat_list_menu_item_padding_small;
                paddingBottomResId = R.dimen.miuix_appcompat_list_menu_item_padding_small;
            }
            paddingTop = context.getResources().getDimensionPixelSize(paddingTopResId);
            paddingBottom = context.getResources().getDimensionPixelSize(paddingBottomResId);
            convertView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);

            // The row layout's root must implement MenuView.ItemView, and each row is bound with
            // menu type 0.
            MenuItemImpl item = getItem(position);
            ((MenuView.ItemView) convertView).initialize(item, 0);
            ViewEffects.attach(convertView);
            result = convertView;
            return result;
        }

        /**
         * Matches the expanded item by identity within the non-action list. It falls through to -1
         * when there is no expanded item or it is not in that list.
         */
        public void findExpandedIndex() {
            final MenuItemImpl expandedItem = menuBuilder.getExpandedItem();
            if (expandedItem != null) {
                menuBuilder.flagActionItems();
                final ArrayList<MenuItemImpl> items = menuBuilder.getNonActionItems();
                final int count = items.size();
                for (int i = 0; i < count; i++) {
                    final MenuItemImpl item = items.get(i);
                    if (item == expandedItem) {
                        expandedIndex = i;
                        return;
                    }
                }
            }
            expandedIndex = -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputed before notifying so that getCount and getItem agree with the menu's
            // current expanded item.
            findExpandedIndex();
            super.notifyDataSetChanged();
        }
    }
}
