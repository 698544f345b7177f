/*
 * Adapts an ObservableDataSource to a RecyclerView. Each position's int view type comes from a
 * TypedDataAdapter source or a ViewTyped item, and onCreateViewHolder maps it back to a name
 * through ViewTypeRegistry and then to a layout and holder class through the HolderTypeResolver.
 * bindHolder then hands the position's item to that holder. Each VHolder observes this adapter's
 * own lifecycleRegistry from window attach to detach.
 */
package app.viewholder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewTyped;

import frameworks.viewholder.AbstractBindableViewHolder;
import frameworks.viewholder.LifecycleObserverWrapper;
import frameworks.viewholder.VHolder;

import java.util.List;
import java.util.Objects;

/**
 * Adapter that takes items from an ObservableDataSource and exposes lifecycleRegistry through
 * getLifecycle().
 */
public class HolderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifecycleOwner {
   public LifecycleOwner parentLifecycleOwner;
   public final HolderTypeResolver typeResolver;
   public ObservableDataSource<?> dataSource;
   /**
    * The lifecycle this adapter reports as its own; VHolders on screen are its observers.
    */
   public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
   public final LifecycleObserverWrapper lifecycleObserver;
   public final DataSetObserver dataObserver;

   public HolderRecyclerAdapter(HolderTypeResolver resolver) {
      this.lifecycleObserver = new LifecycleObserverWrapper(this.lifecycleRegistry);
      // Both callbacks rebind every row, because a DataSetObserver reports no changed range.
      this.dataObserver = new DataSetObserver() {
         public void onChanged() {
            super.onChanged();
            HolderRecyclerAdapter.this.notifyDataSetChanged();
         }

         public void onInvalidated() {
            super.onInvalidated();
            HolderRecyclerAdapter.this.notifyDataSetChanged();
         }
      };
      // A null resolver fails here rather than later inside onCreateViewHolder.
      this.typeResolver = Objects.requireNonNull(resolver);
   }

   public final void checkMainThread() {
      // Compares Looper identity, so any background thread, even one with its own looper, throws.
      if(Looper.getMainLooper() != Looper.myLooper()) {
         throw new IllegalStateException("need call in main thread");
      }
   }

   /**
    * The item is null when no source is set. It is stored as a pending bind and flushed at once. A
    * VHolder with no bound holder is left alone.
    */
   public final void bindHolder(VHolder holder, int position) {
      ObservableDataSource dataSource = this.dataSource;
      Object item = dataSource != null?dataSource.getItem(position):null;

      AbstractBindableViewHolder host = holder.boundHolder;
      if(host != null) {
         // Set before binding. onViewDetachedFromWindow relies on it to require a bound holder.
         holder.wasBound = true;
         host.pendingPosition = position;
         host.pendingItem = item;
         host.hasPendingBind = true;
         host.flushPendingBind();
      }
   }

   public int getItemCount() {
      ObservableDataSource dataSource = this.dataSource;
      // With no source the count is 0, so RecyclerView requests no rows.
      return dataSource != null?dataSource.getItemCount():0;
   }

   public Lifecycle getLifecycle() {
      return this.lifecycleRegistry;
   }

   public int getItemViewType(int position) {
      ObservableDataSource source = this.dataSource;
      Object item;
      // A TypedDataAdapter decides the type from the position alone. Otherwise an item that
      // implements ViewTyped supplies its own type, and any other item, for example a plain
      // String, gets type 0.
      if(source instanceof TypedDataAdapter) {
         return ((TypedDataAdapter)source).getViewType(position);
      } else {
         item = source.getItem(position);
         return item instanceof ViewTyped?((ViewTyped)item).getViewType():0;
      }
   }

   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      this.bindHolder((VHolder)viewHolder, position);
   }

   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
      VHolder holder = (VHolder)viewHolder;
      AbstractBindableViewHolder bound = holder.boundHolder;
      // Payloads go to the holder only when the list is non-empty and the holder is a
      // PayloadHandler. An empty list, or any other holder, gets a full bind.
      if(!payloads.isEmpty() && bound instanceof PayloadHandler) {
         ((PayloadHandler)bound).handlePayloads(payloads);
      } else {
         this.bindHolder(holder, position);
      }

   }

   /**
    * Inflates the layout of the resolved type and binds a new holder to it. Lookup failures are
    * only logged, and a plain VHolder is returned.
    */
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      String name = ViewTypeRegistry.getViewTypeName(viewType);
      // A negative type such as -1 gets no name from ViewTypeRegistry, so key stays null and the
      // fallback branch runs.
      HolderTypeResolver.ViewTypeKey key = name != null ? this.typeResolver.resolveType(name) : null;
      Context context = parent.getContext();
      if(key == null) {
         Log.e("VHRecyclerAdapter", "can\'t create holder type :" + viewType);
         // The fallback VHolder has no bound holder, so bindHolder later skips it.
         return new VHolder(context);
      }

      View view = LayoutInflater.from(context).inflate(key.layoutId, parent, false);
      // The callback is null, so this holder is not tied to a fragment lifecycle, and it is stored
      // as the inflated view's tag.
      return new VHolder(view, ViewHolderUtils.createHolder(context, view, key.holderType, null, null));
   }

   public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
      VHolder holder = (VHolder)viewHolder;
      // LifecycleRegistry brings a newly added observer up to the current state, so a row that
      // attaches late still catches up.
      this.lifecycleRegistry.addObserver(holder);
   }

   public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
      VHolder holder = (VHolder)viewHolder;
		// Once bound, the holder must still have its bound holder, or requireNonNull throws.
		if(holder.wasBound) {
			AbstractBindableViewHolder host = holder.boundHolder;
			Objects.requireNonNull(host);
		}

      // Removing on detach means off-screen rows get no more lifecycle events.
      this.lifecycleRegistry.removeObserver(holder);
   }
}
