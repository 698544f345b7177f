package app.viewholder;

import android.database.DataSetObserver;
import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

/**
 * Item source for HolderRecyclerAdapter, with DataSetObserver listeners. T is the item type.
 */
public abstract class ObservableDataSource<D extends Object> extends Observable<DataSetObserver> {
   public final Handler handler;

   public ObservableDataSource() {
      handler = new Handler(Looper.getMainLooper());
   }

   /**
    * Tells the observers on the main thread that the items changed.
    */
   public void notifyChanged() {
      handler.post(() -> {
         synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
               mObservers.get(i).onChanged();
            }
         }
      });
   }

   public abstract D getItem(int position);

   public abstract int getItemCount();
}
