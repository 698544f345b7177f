/*
 * Keeps a copied list of a Menu's visible items and renders each one as a row with an icon and a
 * title. Each row comes from a fixed popup item layout and keeps its views in a ViewHolder stored
 * as the view tag. Vertical padding depends on where the row sits in the list. The list changes
 * only when collectVisibleItems runs again, which CascadingMenuPopup uses to swap in a submenu's
 * items.
 */
package app.menu.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.healthglobal.R;

import java.util.ArrayList;

/**
 * 弹出式菜单的adapter
 */
public class MenuItemListAdapter extends BaseAdapter {
    public ArrayList<MenuItem> items;
    public LayoutInflater inflater;
    public Context context;

    /**
     * Items are collected before the context field is set; collectVisibleItems does not read that
     * field.
     */
    public MenuItemListAdapter(Context context, Menu menu) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<MenuItem>();
        collectVisibleItems(menu, items);
        this.context = context;
    }

    public final void collectVisibleItems(Menu menu, ArrayList<MenuItem> visibleItems) {
        // Clearing first makes each call replace the list; a null menu leaves it empty.
        visibleItems.clear();
        if (menu != null) {
            for (int i =0, count = menu.size(); i < count; i++) {
                final MenuItem item = menu.getItem(i);
                // Hidden items are skipped, so adapter positions count visible items only.
                if (item.isVisible()) {
                    visibleItems.add(item);
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // The holder is created only for newly inflated rows, and reused rows keep it in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.miuix_appcompat_immersion_popup_menu_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = convertView.findViewById(android.R.id.icon);
            holder.title = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }
        Context context = this.context;
        int count = getCount();
        int paddingStart = convertView.getPaddingStart();
        int paddingTop = convertView.getPaddingTop();
        int paddingEnd = convertView.getPaddingEnd();
        int paddingBottom = convertView.getPaddingBottom();
        int paddingTopResId;
        int paddingBottomResId;
        // The single-row case is checked first so that one row gets small padding on both sides.
        // With 3 rows, row 0 gets large top and small bottom padding, row 1 gets small on both
        // sides, and row 2 gets small top and large bottom padding.
        if (count == 1) {
            paddingTopResId = R.dimen.miuix_appcompat_drop_down_menu_padding_small;
            paddingBottomResId = R.dimen.miuix_appcompat_drop_down_menu_padding_small;
        } else if (position == 0) {
            paddingTopResId = R.dimen.miuix_appcompat_drop_down_menu_padding_large;
            paddingBottomResId = R.dimen.miuix_appcompat_drop_down_menu_padding_small;
        } else if (position == count - 1) {
            paddingTopResId = R.dimen.miuix_appcompat_drop_down_menu_padding_small;
            paddingBottomResId = R.dimen.miuix_appcompat_drop_down_menu_padding_large;
        } else {
            paddingTopResId = R.dimen.miuix_appcompat_drop_down_menu_padding_small;
            paddingBottomResId = R.dimen.miuix_appcompat_drop_down_menu_padding_small;
        }
        paddingTop = context.getResources().getDimensionPixelSize(paddingTopResId);
        paddingBottom = context.getResources().getDimensionPixelSize(paddingBottomResId);
        convertView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);

        result = convertView;
        Object tag = result.getTag();
        // Rows without a holder tag keep their paddings but are not bound to an item.
        if (tag != null) {
            ViewHolder holder = (ViewHolder) tag;
            MenuItem item = items.get(position);
            // A missing icon is set to GONE so that it takes no space in the row.
            if (item.getIcon() != null) {
                holder.icon.setImageDrawable(item.getIcon());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.title.setText(item.getTitle());
        }
        return result;
    }

    // 持有menuItem的itemView中的图标和标题
    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
