/*
 * Tests PreferenceDialogBuilder and ScrollPositionTracker. The first test builds a ListPreference
 * dialog through ListDialog, a ListPreferenceDialogFragmentCompat that builds its Dialog with
 * PreferenceDialogBuilder and lets the base class fill the builder. Host is set as the target
 * fragment and supplies the preference by key. The dialog must show the title, the cancel button
 * and three single-choice rows with the current value checked, and must write back the tapped
 * value. The second test checks which item and offset the tracker reports for a scrolled
 * RecyclerView.
 */
package dialog.compat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.ListPreferenceDialogFragmentCompat;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.healthglobal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogTest {
    /**
     * ListPreferenceDialogFragmentCompat looks up its preference through the target fragment's
     * findPreference using the "key" argument. This Host ignores the key and always returns its
     * one preference.
     */
    public static class Host extends Fragment implements DialogPreference.TargetFragment {
        ListPreference preference;

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Preference> T findPreference(@NonNull CharSequence key) {
            return (T) preference;
        }
    }

    /**
     * Implements DialogViewProvider itself and passes itself to PreferenceDialogBuilder as both
     * fragment and provider.
     */
    public static class ListDialog extends ListPreferenceDialogFragmentCompat implements DialogViewProvider {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new PreferenceDialogBuilder(this, this).createDialog();
        }

        @Override
        public View createView(Context context) {
            // No custom content view is supplied, so the dialog body is only the list the builder
            // receives.
            return null;
        }

        @Override
        public void bindView(View view) {
        }

        @Override
        public void bindBuilder(AlertDialog.Builder builder) {
            // onPrepareDialogBuilder from the library adds the single-choice entries and removes
            // the positive button. That is why button1 is expected to be GONE.
            onPrepareDialogBuilder(builder);
        }

        @Override
        public boolean needsSoftInput() {
            return false;
        }
    }

    @Test
    public void listPreferenceDialogShowsItemsAndTakesChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        host.preference = new ListPreference(activity);
        host.preference.setKey("speed");
        host.preference.setDialogTitle("Speed");
        host.preference.setNegativeButtonText("Cancel");
        host.preference.setEntries(new CharSequence[]{"Slow", "Normal", "Fast"});
        host.preference.setEntryValues(new CharSequence[]{"s", "n", "f"});
        host.preference.setValue("n");
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        ListDialog fragment = new ListDialog();
        Bundle args = new Bundle();
        args.putString("key", "speed");
        fragment.setArguments(args);
        // The fragment finds its preference through this target, so host must already be added by
        // the commitNow above.
        fragment.setTargetFragment(host, 0);
        fragment.show(activity.getSupportFragmentManager(), "list");
        // show() commits asynchronously, so the looper is idled before the dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = fragment.getDialog();
        assertEquals("Speed", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button1).getVisibility());
        ListView list = dialog.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Fast", list.getAdapter().getItem(2));
        // The checked row is 1 because the value "n" is the second entry value.
        assertEquals(1, list.getCheckedItemPosition());

        // Clicking row 2 selects "Fast". After idling, the choice has to be stored as its entry
        // value "f".
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("f", host.preference.getValue());
    }

    @Test
    public void anchorOfScrolledList() {
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(FragmentActivity.class).get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // 20 rows of 100 px in a 500 px viewport, for 2000 px of content.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
        // After a 250 px scroll the viewport covers content from 250 to 750 px.
        list.scrollBy(0, 250);

        ScrollPositionTracker tracker = new ScrollPositionTracker();
        // Item 2 spans 200–300, so its top is 50 px above the viewport. Item 7 spans 700–800, so
        // its bottom is 50 px below it. The expected pairs are those items with offset 50, from
        // the top when the flag is true and from the bottom when false.
        assertEquals(Pair.create(2, 50), tracker.findAnchorOffset(list, true));
        assertEquals(Pair.create(7, 50), tracker.findAnchorOffset(list, false));
    }
}
