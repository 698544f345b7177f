/*
 * Robolectric tests of SearchFragment through Search, which hands out a preset recommendation
 * fragment, and Result, which records what it is told. host() adds Search to a resumed activity,
 * and the container in its child fragment manager then shows either the recommendation or the
 * result. The tests type and submit a query, and tap rows of the three-item Adapter shown by two
 * list recommendation fragments; each tap is recorded in taps as a view and a position.
 */
package miuix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.healthglobal.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.search.list.ItemViewHolder;
import app.search.list.ListDelegate;
import miuix.search.recommendation.ComposeFragment;
import miuix.search.recommendation.FlexFragment;
import miuix.search.recommendation.MutableListFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app does not use search: no app start-up here
public class SearchFragmentTest {
    public static class Result extends ResultFragment {
        String query, submitted;
        /**
         * Keeps only the text and ignores the submitted flag; submitQuery records separately, so
         * typing and IME submission are told apart.
         */
        @Override public void setQuery(CharSequence query, boolean submitted) { this.query = query.toString(); }
        @Override public void submitQuery(CharSequence query) { submitted = query.toString(); }
    }

    public static class Search extends SearchFragment {
        Fragment recommendation;
        /**
         * Returns whatever the field holds; host() sets the field before the fragment is added.
         */
        @Override public Fragment createRecommendationFragment() { return recommendation; }
        @Override public ResultFragment createResultFragment() { return new Result(); }
    }

    static class Holder extends ItemViewHolder {
        Holder(View item, View primary, View secondary) { super(item, primary, secondary); }
    }

    /** Three items: two of type 0 (a text and a button view), the last of type 1 (an action). */
    static class Adapter extends RecyclerView.Adapter<Holder> {
        @Override public int getItemViewType(int position) { return position == 2 ? 1 : 0; }
        @Override public int getItemCount() { return 3; }
        @Override public void onBindViewHolder(Holder holder, int position) { ((TextView) holder.primaryView).setText("item" + position); }
        @Override public Holder onCreateViewHolder(ViewGroup parent, int type) {
            TextView primary = new TextView(parent.getContext());
            // Type 1 uses the TextView alone as both item and primary view, with no secondary
            // view. Type 0 puts the TextView and a plain View in a horizontal row, and the row
            // becomes the item view.
            if (type == 1) return new Holder(primary, primary, null);
            LinearLayout row = new LinearLayout(parent.getContext());
            View secondary = new View(parent.getContext());
            row.addView(primary);
            row.addView(secondary);
            return new Holder(row, primary, secondary);
        }
    }

    private final List<Object> taps = new ArrayList<>();
    /**
     * Each tap appends two entries, the reported view and then its position, so one tap equals
     * List.of(view, position).
     */
    private final ListDelegate.OnItemClickListener listener = (view, position) -> { taps.add(view); taps.add(position); };

    private Search host(Fragment recommendation) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The overlay is applied with force set before the fragment is added, so the search views
        // inflate under it.
        activity.getTheme().applyStyle(R.style.SearchThemeOverlay, true);
        Search search = new Search();
        search.recommendation = recommendation;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private static Fragment shown(Search search) {
        // Looked up in the child fragment manager, where the recommendation and the result are
        // swapped.
        return search.getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void typingShowsResultsImeSubmitsClearingShowsRecommendation() {
        ComposeFragment compose = new ComposeFragment();
        Search search = host(compose);
        assertSame(search.getView().findViewById(R.id.container), compose.getView().getParent());

        search.searchInput.setText("pulse");
        // The cast is made without idling, so the result fragment is already in the container when
        // setText returns.
        Result result = (Result) shown(search);
        assertEquals("pulse", result.query);
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("pulse", result.submitted);

        search.searchInput.setText("");
        // Clearing the text brings back the same recommendation instance once the looper has
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(compose, shown(search));
    }

    @Test
    public void flexListShowsItemsAndReportsTap() {
        FlexFragment flex = new FlexFragment();
        // The adapter and listener are set before host(), so they are in place when the list is
        // built; all three items are laid out.
        flex.contentAdapter.adapter = new Adapter();
        flex.contentAdapter.itemClickListener = listener;
        Search search = host(flex);
        assertSame(search, flex.searchFragment);
        RecyclerView list = flex.contentAdapter.recyclerView;
        assertEquals(3, list.getChildCount());

        list.getChildAt(1).performClick();
        // Clicking a type-0 row reports the row itself at position 1.
        assertEquals(List.of(list.getChildAt(1), 1), taps);
    }

    @Test
    public void simpleListReportsTappedViewAndActionItemHidesList() {
        MutableListFragment simple = new MutableListFragment();
        simple.contentAdapter.adapter = new Adapter();
        simple.contentAdapter.itemClickListener = listener;
        host(simple);
        RecyclerView list = simple.contentAdapter.recyclerView;
        assertEquals(3, list.getChildCount());
        assertEquals(1f, simple.getView().getAlpha(), 0f);

        Holder second = (Holder) list.getChildViewHolder(list.getChildAt(1));
        // A click on the secondary view of row 1 reports that secondary view rather than the row.
        second.secondaryView.performClick();
        assertEquals(List.of(second.secondaryView, 1), taps);

        list.getChildAt(2).performClick();
        // Tapping the action item at position 2 leaves the list GONE once one simulated second of
        // posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, simple.getView().getVisibility());
    }
}
