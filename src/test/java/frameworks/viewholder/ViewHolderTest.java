/*
 * Robolectric tests for lifecycle-aware view holders. Each test adds a fragment to a resumed
 * FragmentActivity through show() and then reads holders back from their views with
 * ViewHolderUtils.holderOf. The first test covers one holder looked up on a fragment's own
 * TextView. The second covers holders that a RecyclerView fragment creates from view-type names,
 * across a 40-row list.
 */
package frameworks.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.FragmentHolderHost;
import app.viewholder.HolderTypeResolver;
import app.viewholder.ViewHolderUtils;
import app.viewholder.ViewTypeAdapter;
import app.viewholder.ViewTypeRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewHolderTest {

    /**
     * Stores getFragment() when bindLifecycle runs, so the first test can check the holder was
     * bound to the fragment whose view it was found on.
     */
    public static class OwnerHolder extends LifecycleViewHolder {
        Fragment boundFragment;

        @Override
        public void bindLifecycle() {
            boundFragment = getFragment();
        }
    }

    /**
     * Builds its view in code: a FrameLayout holding one TextView with id text1. It looks the
     * holder up in onViewCreated, once that hierarchy exists.
     */
    public static class HostFragment extends Fragment {
        OwnerHolder holder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(requireContext());
            TextView child = new TextView(requireContext());
            child.setId(android.R.id.text1);
            root.addView(child);
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            holder = new FragmentHolderHost(this).findHolder(android.R.id.text1, OwnerHolder.class);
        }
    }

    public static class TextHolder extends AbstractBindableViewHolder<Object> {
        /**
         * Starts at -1 so that a holder updateItem never reached can be told apart from row 0.
         */
        int position = -1;
        Object item;

        @Override
        public void bindContent() {
        }

        @Override
        public void updateItem(int position, Object item) {
            this.position = position;
            this.item = item;
        }
    }

    /**
     * Adds nothing; its separate class is how the list test sees which name a row resolved to.
     */
    public static class OtherHolder extends TextHolder {
    }

    public static class ListFragment extends RecyclerViewFragment {
        @Override
        public HolderTypeResolver createTypeResolver() {
            // Every name inflates the same platform layout. "text" maps to TextHolder and any
            // other name, unknown ones included, maps to OtherHolder.
            return name -> new HolderTypeResolver.ViewTypeKey(android.R.layout.simple_list_item_1,
                    name.equals("text") ? TextHolder.class : OtherHolder.class);
        }

        @Override
        public void setupDataSource(ViewTypeAdapter adapter) {
            // Names get view-type numbers 0 and 1 in the static registry before any row is added.
            // The 40 names alternate, so even positions are "text" and odd ones "other", which
            // makes position 39 an OtherHolder.
            ViewTypeRegistry.viewTypeMap.put("text", 0);
            ViewTypeRegistry.viewTypeMap.put("other", 1);
            for (int i = 0; i < 40; i++) {
                adapter.viewTypeNames.add(i % 2 == 0 ? "text" : "other");
            }
        }
    }

    private static <F extends Fragment> F show(ActivityController<FragmentActivity> controller, F fragment) {
        // commitNow attaches the fragment synchronously; idling the main looper afterwards runs
        // the work posted during that, before the test inspects views.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void holderBoundToFragmentViewGetsOwnerAndLifecycle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HostFragment fragment = show(controller, new HostFragment());
        OwnerHolder holder = fragment.holder;
        View view = fragment.requireView().findViewById(android.R.id.text1);

        assertSame(fragment, holder.boundFragment);
        assertSame(holder, ViewHolderUtils.holderOf(view));
        // setup() drove the activity to resumed. The holder then reports STARTED after pause and
        // DESTROYED after stop and destroy, following its fragment.
        assertEquals(Lifecycle.State.RESUMED, holder.getLifecycle().getCurrentState());
        // one view never gets two holders
        assertThrows(IllegalStateException.class,
                () -> new FragmentHolderHost(fragment).findHolder(android.R.id.text1, OwnerHolder.class));

        controller.pause();
        assertEquals(Lifecycle.State.STARTED, holder.getLifecycle().getCurrentState());
        controller.stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, holder.getLifecycle().getCurrentState());
    }

    @Test
    public void listFragmentBindsNamedTypesAndSurvivesScrolling() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecyclerView list = show(controller, new ListFragment()).recyclerView;

        // The list is unscrolled here, so child index equals position: child 0 is "text" and child
        // 1 is "other".
        TextHolder first = ViewHolderUtils.holderOf(list.getChildAt(0));
        TextHolder second = ViewHolderUtils.holderOf(list.getChildAt(1));
        assertEquals(TextHolder.class, first.getClass());
        assertEquals(OtherHolder.class, second.getClass());
        assertEquals(1, second.position);
        assertTrue(second.item instanceof ViewModelProvider);
        assertEquals(Lifecycle.State.RESUMED, first.getLifecycle().getCurrentState());

        list.scrollToPosition(39);
        // Idling lets the scroll's layout run, so the last attached child is position 39, bound
        // like the first rows.
        shadowOf(Looper.getMainLooper()).idle();
        TextHolder last = ViewHolderUtils.holderOf(list.getChildAt(list.getChildCount() - 1));
        assertEquals(39, last.position);
        assertEquals(OtherHolder.class, last.getClass());
        assertEquals(Lifecycle.State.RESUMED, last.getLifecycle().getCurrentState());
    }
}
