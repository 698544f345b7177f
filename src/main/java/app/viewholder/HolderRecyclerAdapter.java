package app.viewholder;

import a.n.m;
import a.n.n;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewTyped;

import frameworks.viewholder.AbstractBindableViewHolder;
import frameworks.viewholder.LifecycleObserverWrapper;
import frameworks.viewholder.VHolder;

import java.util.List;
import java.util.Objects;

/**
 * Adapter that takes items from an ObservableDataSource and exposes lifecycleRegistry through d().
 */
public class HolderRecyclerAdapter extends RecyclerView.e_2 implements m {
   public m parentLifecycleOwner;
   public final HolderTypeResolver typeResolver;
   public ObservableDataSource<?> dataSource;
   public final n lifecycleRegistry = new n(this);
   public final LifecycleObserverWrapper lifecycleObserver;
   public final DataSetObserver dataObserver;

   public HolderRecyclerAdapter(HolderTypeResolver resolver) {
      this.lifecycleObserver = new LifecycleObserverWrapper(this.lifecycleRegistry);
      // Change and invalidation are handled identically.
      this.dataObserver = new DataSetObserver() {
         public void onChanged() {
            super.onChanged();
            HolderRecyclerAdapter.this.b.a();
         }

         public void onInvalidated() {
            super.onInvalidated();
            HolderRecyclerAdapter.this.b.a();
         }
      };
      this.typeResolver = (HolderTypeResolver)Objects.requireNonNull(resolver);
   }

   public final void checkMainThread() {
      if(Looper.getMainLooper() != Looper.myLooper()) {
         throw new IllegalStateException("need call in main thread");
      }
   }

   /**
    * The item is null when no source is set. It is stored as a pending bind and flushed at once. A
    * VHolder with no bound holder is only marked resumed.
    */
   public final void bindHolder(VHolder holder, int position) {
      ObservableDataSource dataSource = this.dataSource;
      Object item = dataSource != null?dataSource.getItem(position):null;

      // Set before binding. n() relies on it to require a bound holder.
      holder.resumed = true;
      AbstractBindableViewHolder host = holder.boundHolder;
      if(host != null) {
         host.pendingPosition = position;
         host.pendingItem = item;
         host.hasPendingBind = true;
         host.flushPendingBind();
      }
   }

   /**
    * Zero when no data source is set.
    */
   public int b() {
      ObservableDataSource dataSource = this.dataSource;
      return dataSource != null?dataSource.getItemCount():0;
   }

   public a.n.i d() {
      return this.lifecycleRegistry;
   }

   /**
    * A TypedDataAdapter source decides types by position. Otherwise ViewTyped items report their
    * own type, and any other item maps to 0.
    */
   public int e(int position) {
      ObservableDataSource source = this.dataSource;
      Object item;
      if(source instanceof TypedDataAdapter) {
         return ((TypedDataAdapter)source).getViewType(position);
      } else {
         item = source.getItem(position);
         return item instanceof ViewTyped?((ViewTyped)item).getViewType():0;
      }
   }

   public void g(RecyclerView.a0 viewHolder, int position) {
      this.bindHolder((VHolder)viewHolder, position);
   }

   /**
    * A handler gets payloads only if the list is non-empty and the bound holder is a
    * PayloadHandler. Otherwise it falls back to a full bind.
    */
   public void j(RecyclerView.a0 viewHolder, int position, List payloads) {
      VHolder holder = (VHolder)viewHolder;
      AbstractBindableViewHolder bound = holder.boundHolder;
      if(!payloads.isEmpty() && bound instanceof PayloadHandler) {
         ((PayloadHandler)bound).handlePayloads(payloads);
      } else {
         this.bindHolder(holder, position);
      }

   }

   /**
    * Lookup failures are only logged. A plain VHolder is returned whatever the lookups give.
    */
   public RecyclerView.a0 k(ViewGroup parent, int viewType) {
      String name = ViewTypeRegistry.getViewTypeName(viewType);
      if(this.typeResolver == null || name == null || this.typeResolver.resolveType(name) == null) {
         Log.e("VHRecyclerAdapter", "can\'t found holder type :" + viewType);
      }

      name = ViewTypeRegistry.getViewTypeName(viewType);
      if(this.typeResolver == null || name == null || this.typeResolver.resolveType(name) == null) {
         Log.e("VHRecyclerAdapter", "can\'t found view type :" + viewType);
      }

      Log.e("VHRecyclerAdapter", "can\'t create holder type :" + viewType);
      Context context = parent.getContext();
      return new VHolder(context);
   }

   public void m(RecyclerView.a0 viewHolder) {
      VHolder holder = (VHolder)viewHolder;
      this.lifecycleRegistry.a(holder);
   }

   public void n(RecyclerView.a0 viewHolder) {
      VHolder holder = (VHolder)viewHolder;
		// A resumed holder must have a bound holder, or requireNonNull throws.
		if(holder.resumed) {
			AbstractBindableViewHolder host = holder.boundHolder;
			Objects.requireNonNull(host);
		}

      this.lifecycleRegistry.a_4.e(holder);
   }
}
