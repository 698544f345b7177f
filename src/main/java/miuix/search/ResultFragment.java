package miuix.search;

import androidx.fragment.app.Fragment;

/**
 * <p>
 * Subclass of {@link ResultFragment} can be used
 * to show items that are related to a certain query.
 * 
 * Result list will be updated in two ways:
 * 
 * One is called when {@link ResultFragment#setQuery(CharSequence, boolean)}
 * is called.
 * 
 * The other way is called when {@link ResultFragment#submitQuery(CharSequence)}
 * is called.
 * 
 * </p>
 */
public abstract class ResultFragment extends Fragment {

  /**
   * Called when query changed.
   * @param query search query
   * @param submitted flag passed along with the query
   */
  public abstract void setQuery(CharSequence query, boolean submitted);

  /**
   * Called when the query is submitted.
   * @param query  search query
   */
  public abstract void submitQuery(CharSequence query);


}
