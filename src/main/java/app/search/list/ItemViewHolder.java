/*
 * Holds an item view plus two child views, primary and secondary, which the list delegates give
 * click handlers and ItemClickHandler compares against.
 */
package app.search.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public View primaryView;
    public View secondaryView;

    protected ItemViewHolder(View itemView, View primaryView, View secondaryView) {
        super(itemView);
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }
}
