/*
 * Fragment whose list behaviour comes from a FlexListDelegate subclass, created in the
 * constructor.
 */
package miuix.search.recommendation;

import app.search.list.BaseListFragment;
import app.search.list.FlexListDelegate;

public class FlexFragment extends BaseListFragment {
  public FlexAdapter contentAdapter;

  public FlexFragment() {
    contentAdapter = new FlexAdapter();
    // One object serves as both contentAdapter and the inherited delegate.
    delegate = contentAdapter;
  }

  public class FlexAdapter extends FlexListDelegate {
    private FlexAdapter() {
    }
  }
}
