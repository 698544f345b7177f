package app.viewholder;

import a.n.d_2;

/**
 * A lifecycle-aware holder that also takes a typed data item for each position.
 */
public abstract interface BindableHolder<T extends Object> extends d_2, HolderLifecycle {
   void updateItem(int position, T item);
}
