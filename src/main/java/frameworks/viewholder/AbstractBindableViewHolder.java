/*
 * Adds deferred binding to the base holder. A caller stores an item and a position in the pending
 * fields, and flushPendingBind passes them to updateItem once itemView exists, either when called
 * directly or from onViewAttached. Setting the view also makes this holder the view's click
 * listener and then runs bindContent.
 */
package frameworks.viewholder;

import android.view.View;

import app.viewholder.BindableHolder;

public abstract class AbstractBindableViewHolder<T> extends AbstractViewHolder implements BindableHolder<T>, View.OnClickListener {

    public boolean hasPendingBind;
    public T pendingItem;
    public int pendingPosition;

    // Binds the deferred item once the view is available
    public final void flushPendingBind() {
        // Both a stored bind and a view are needed; after updateItem the pending state is reset,
        // so a later attach does not bind the same item again.
        if (hasPendingBind && itemView != null) {
            updateItem(pendingPosition, pendingItem);
            hasPendingBind = false;
            pendingItem = null;
            pendingPosition = 0;
        }
    }

    @Override
    public void onViewAttached(View view) {
        flushPendingBind();
    }

    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        view.setOnClickListener(this);
        // This runs after super has stored itemView, so subclasses can look up child views here.
        bindContent();
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void bindContent();
}
