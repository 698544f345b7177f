package miuix.search;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base class for the recommendation view.
 */
public abstract class RecommendationFragment extends Fragment {
  
  /**
   * Set on attach and cleared below; a failed lookup throws, so attach never leaves it null.
   */
  public SearchFragment searchFragment;
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    
    Fragment p = this;

    // Walk up the parent chain until the hosting SearchFragment is found.
    while (p != null && !(p instanceof SearchFragment)) {
      p = p.getParentFragment();
    }
    if (p == null) {
      throw new IllegalStateException("no SearchFragment found in parents");
    }

    searchFragment = (SearchFragment) p;
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
    searchFragment = null;
  }
  
}
