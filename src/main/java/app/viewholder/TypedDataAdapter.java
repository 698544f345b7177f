/*
 * Data source that can report a row's view type from its position.
 */
package app.viewholder;

public abstract class TypedDataAdapter extends ObservableDataSource {
   public abstract int getViewType(int position);
}
