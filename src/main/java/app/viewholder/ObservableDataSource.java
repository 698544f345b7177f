package app.viewholder;

import android.database.DataSetObserver;
import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

/**
 * Item source for HolderRecyclerAdapter, with DataSetObserver listeners. T is the item type.
 */
public abstract class ObservableDataSource<D extends Object> extends Observable<DataSetObserver> {
   public ObservableDataSource() {
      new Handler(Looper.getMainLooper());
   }

   public abstract D getItem(int position);

   public abstract int getItemCount();
}
