/*
 * Drives menus as a user would: a cascading popup, the list presenter, the action mode bound to a
 * context bar, and a dropdown popup's window animation. Each test builds the same small menu and
 * records the titles reaching item listeners or callbacks in chosen, then compares that log with
 * the expected order.
 */
package app.menu.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.mi.healthglobal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.actionmode.MiuixActionMode;
import app.compat.delegate.MenuHost;
import miuix.appcompat.internal.app.widget.ActionBarContextView;
import widget.popup.DropDownPopupWindow;

/** Popup menus, the list menu presenter, action modes and popup animation. */
@RunWith(RobolectricTestRunner.class)
public class MenuPopupTest {
    /**
     * One set-up activity per test serves as context, content host and anchor window.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Titles in the order item listeners and callbacks receive them.
     */
    final List<String> chosen = new ArrayList<>();

    /**
     * Three entries, one a submenu and one hidden, so visible lists have two rows.
     */
    MenuBuilder menu() {
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("Share").setOnMenuItemClickListener(item -> chosen.add("Share"));
        menu.addSubMenu("More").add("Copy").setOnMenuItemClickListener(item -> chosen.add("Copy"));
        menu.add("Hidden").setVisible(false);
        return menu;
    }

    /**
     * Reads a row's title from either android.R.id.text1 or R.id.title, whichever the adapter's
     * layout uses.
     */
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        TextView title = row.findViewById(android.R.id.text1);
        return (title != null ? title : (TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void popupShowsItemsOpensSubmenuAndTellsHost() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        CascadingMenuPopup popup = new CascadingMenuPopup(new MenuHost() {
            public Context getContext() {
                return activity;
            }

            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return chosen.add(item.getTitle().toString());
            }
        }, menu());
        popup.show(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // The hidden item is left out, so only Share and More are listed.
        assertEquals(2, popup.listView.getCount());
        assertEquals("Share", row(popup.listView, 0));

        // Position 1 is the More submenu. Tapping it keeps the popup open and swaps the list to
        // the single Copy row.
        popup.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertEquals(1, popup.listView.getCount());
        assertEquals("Copy", row(popup.listView, 0));

        // Tapping Copy closes the popup. Its item listener returns true, so only one "Copy" is
        // recorded; the host's handler would have added a second.
        popup.listView.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("Copy"), chosen);
    }

    @Test
    public void presenterListsNonActionItemsAndPerformsTappedOne() {
        MenuBuilder menu = menu();
        // The presenter inflates rows from the given layout and lists the menu's non-action items.
        ListMenuPresenter presenter = new ListMenuPresenter(activity, R.layout.abc_list_menu_item_layout);
        menu.addMenuPresenter(presenter);
        ListView list = (ListView) presenter.getMenuView(new FrameLayout(activity));
        assertEquals(2, list.getCount());
        assertEquals("More", row(list, 1));
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Share"), chosen);

        // Tapping the submenu row opens a dialog listing the submenu's items.
        list.performItemClick(null, 1, 1);
        ListView subList = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, subList.getCount());
        subList.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Share", "Copy"), chosen);
    }

    @Test
    public void actionModeShowsTitleOnBarAndRunsCallback() {
        ActionBarContextView bar = new ActionBarContextView(activity, null);
        MiuixActionMode mode = new MiuixActionMode(activity, new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return chosen.add(item.getTitle().toString());
            }

            public void onDestroyActionMode(ActionMode mode) {
                chosen.add("destroy");
            }
        });
        // The mode reaches its bar only through this weak reference, set directly here rather than
        // by inflating a bar.
        mode.contextViewRef = new WeakReference<>(bar);
        // The title must show on the bar's title view and also come back from the mode.
        mode.setTitle("2 selected");
        assertEquals("2 selected", bar.titleView.getText().toString());
        assertEquals("2 selected", mode.getTitle().toString());

        mode.getMenu().add("Delete");
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().getItem(0), 0);
        // Finishing must call onDestroyActionMode, adding "destroy" after the click.
        mode.finish();
        assertEquals(Arrays.asList("Delete", "destroy"), chosen);
    }

    @Test
    public void popupAnimationOffAndOn() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        DropDownPopupWindow popup = new DropDownPopupWindow();
        popup.setContentView(new TextView(activity));
        popup.setAnimationEnabled(false);
        popup.showAsDropDown(anchor);
        assertEquals(0, windowAnimations(popup));
        // Dismissed first so the popup can be shown again and lay out its window with the new
        // setting.
        popup.dismiss();
        popup.setAnimationEnabled(true);
        popup.showAsDropDown(anchor);
        assertNotEquals(0, windowAnimations(popup));
    }

    /**
     * Reads the animation style from the content's root view, whose params are the window's once
     * the popup is showing.
     */
    static int windowAnimations(DropDownPopupWindow popup) {
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).windowAnimations;
    }
}
