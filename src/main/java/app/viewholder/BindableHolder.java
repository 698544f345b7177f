/*
 * Interface for holders that get an item together with its adapter position.
 */
package app.viewholder;

import androidx.lifecycle.DefaultLifecycleObserver;

public abstract interface BindableHolder<T extends Object> extends DefaultLifecycleObserver, HolderLifecycle {
   void updateItem(int position, T item);
}
