/*
 * Fragment backed by a SimpleListDelegate subclass, created in the constructor and handed to the
 * inherited delegate field.
 */
package miuix.search.recommendation;

import app.search.list.BaseListFragment;
import app.search.list.SimpleListDelegate;

public class MutableListFragment extends BaseListFragment {

  public MutableListAdapter contentAdapter;

  public MutableListFragment() {
    contentAdapter = new MutableListAdapter();
    delegate = contentAdapter;
  }

  public class MutableListAdapter extends SimpleListDelegate {

    /**
     * Private constructor means only the enclosing fragment creates this adapter.
     */
    private MutableListAdapter() {
    }
  }
}
