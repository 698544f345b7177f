/*
 * Base for item sources that give an item and a count and keep a list of DataSetObservers.
 */
package app.viewholder;

import android.database.DataSetObserver;
import android.database.Observable;

public abstract class ObservableDataSource<D extends Object> extends Observable<DataSetObserver> {
   public ObservableDataSource() {
   }

   public abstract D getItem(int position);

   public abstract int getItemCount();
}
