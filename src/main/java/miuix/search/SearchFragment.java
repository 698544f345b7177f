package miuix.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mi.healthglobal.R;

/**
 * <p>
 * Base class for the searching view.
 * Subclass should implement {@link SearchFragment#createRecommendationFragment},
 * and {@link SearchFragment#createResultFragment}
 * to  create corresponding views.
 * </p>
 */
public abstract class SearchFragment extends Fragment {

  public EditText searchInput;

  public View cancelButton;

  public Fragment recommendationFragment;

  public ResultFragment resultFragment;

  /**
   * Construct the recommendation view. Subclass should implement this to offer custom view.
   * @return the recommendation view
   */
  public abstract Fragment createRecommendationFragment();

  /**
   * Construct the result view. Subclass should implement this to offer custom view.
   * @return result view
   */
  public abstract ResultFragment createResultFragment();

  /**
   * Applies the search theme, then restores the child fragments from saved state
   * or adds the recommendation fragment.
   * @param savedInstanceState saved instance state
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TypedValue typedValue = new TypedValue();

    // Throws unless the current theme defines searchTheme; its style is then applied without
    // force, so attributes the theme already sets are kept.
    if (!getContext().getTheme().resolveAttribute(R.attr.searchTheme, typedValue, true)) {
      throw new IllegalStateException("no searchTheme found in the theme");
    }
    getContext().getTheme().applyStyle(typedValue.resourceId, false);

    // On restore, children are found by the same tags used when adding them, so those tag strings
    // must stay in sync.
    if (savedInstanceState != null) {
      recommendationFragment = getChildFragmentManager().findFragmentByTag("miuix:search:recommendation");
      resultFragment = (ResultFragment) getChildFragmentManager().findFragmentByTag("miuix:search:result");
    } else {
      // Reuses a recommendation fragment that is already set instead of creating a second one.
      if (recommendationFragment == null) {
        recommendationFragment = createRecommendationFragment();
      }
      FragmentManager fragmentManager = getChildFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

      fragmentTransaction.add(R.id.container, recommendationFragment, "miuix:search:recommendation");
      fragmentTransaction.commit();
    }

  }

  /**
   * Inflates the search fragment view.
   * @param inflater inflater of the current layout
   * @param container container for the search fragment
   * @param savedInstanceState if not null, this fragment is being re-constructed
   *                           from previous saved state.
   * @return the root view
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.search_fragment,container,false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    searchInput = view.findViewById(android.R.id.input);
    searchInput.setFocusable(true);
    searchInput.requestFocus();

    cancelButton = view.findViewById(R.id.cancel);
    cancelButton.setOnClickListener(cancelClickListener);
  }

  /**
   * Clean up.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the listener added in onViewStateRestored; the two must stay paired to avoid
    // duplicate callbacks.
    searchInput.removeTextChangedListener(textWatcher);
    searchInput = null;
  }

  /**
   * Add text watcher and editor action listener.
   * @param savedInstanceState never used now
   */
  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    searchInput.addTextChangedListener(textWatcher);
    searchInput.setOnEditorActionListener(editorActionListener);
  }

  /**
   * Passed to setQuery with the next text change, then reset to false after every change.
   */
  public boolean queryFlag;

  public TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the recommendation for empty text, the result view otherwise.
     * @param s edit text content
     */
    @Override
    public void afterTextChanged(Editable s) {
      // Clearing the text swaps the recommendation back in; any non-empty text shows the result
      // view.
      if (s.length() == 0) {
        if (recommendationFragment == null) {
          recommendationFragment = createRecommendationFragment();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, recommendationFragment, "miuix:search:recommendation");
        fragmentTransaction.commit();
      } else {
        if (resultFragment == null) {
          resultFragment = createResultFragment();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.container, resultFragment, "miuix:search:result");
        // Execute the transaction right away, keeping it off the back stack.
        fragmentTransaction.commitNow();

        // Called on every non-empty change, after the transaction code has run.
        resultFragment.setQuery(s,queryFlag);
      }

      // Reset in both branches, so a set flag reaches at most one setQuery call.
      queryFlag = false;
    }
  };

  public View.OnClickListener cancelClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Nothing happens when getActivity() returns null.
      if (SearchFragment.this.getActivity() != null) {
        SearchFragment.this.getActivity().onBackPressed();
      }
    }
  };

  public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // A search action before any non-empty text has no result fragment and is ignored. Returning
      // false leaves the event unconsumed for default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH && resultFragment != null) {
        resultFragment.submitQuery(v.getText());
      }
      return false;
    }
  };

}
