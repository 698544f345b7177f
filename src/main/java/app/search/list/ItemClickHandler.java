/*
 * Handles clicks on views inside list items. It walks up from the clicked view to the item view
 * directly under the list, takes its holder, then either reports the click with the adapter
 * position or hides the list, depending on the holder's view type.
 */
package app.search.list;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickHandler implements View.OnClickListener {
    public final SimpleListDelegate owner;

    public ItemClickHandler(SimpleListDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SimpleListDelegate owner = this.owner;
        ViewParent parent = view.getParent();
        View child = view;
        RecyclerView recyclerView;
        // Walk up until the item view that is a direct child of the list is found
        while (true) {
            recyclerView = owner.recyclerView;
            if (parent == recyclerView) {
                break;
            }
            child = (View) child.getParent();
            parent = child.getParent();
        }
        ItemViewHolder holder = (ItemViewHolder) recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        // Type-0 holders report clicks on their primary or secondary view to the item click
        // listener; on a type-1 holder any click hides the list; other clicks do nothing.
        if ((view == holder.primaryView || view == holder.secondaryView) && holder.getItemViewType() == 0) {
            if (position != RecyclerView.NO_POSITION && owner.itemClickListener != null) {
                owner.itemClickListener.onItemClick(view, position);
            }
        } else if (holder.getItemViewType() == 1) {
            owner.animateActions();
        }
    }
}
