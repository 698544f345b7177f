/*
 * Hosts a single root fragment in fragment_container and routes activity events to the fragments.
 * onCreate runs prepareLayout, restores loadFirst, sets the layout, registers the insets callback
 * and adds the root fragment on a fresh start. While loadFirst is set, the root is added in
 * onResume instead. Back presses, menu items and window focus changes are offered to the fragment
 * manager's fragments. Creation, user interaction and leave hints are reported to
 * InteractionTracker, and titles go to the MIUI action bar when one is found.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.logging.Logger;
import app.tagged.Tagged;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.R;

import java.util.List;

/**
 * Activity with one fragment placed at a fixed location in layout {@code fragment_container}. Also supports MIUI style
 * action bar.
 */
public abstract class BaseFragmentActivity extends f.c.d.i implements Tagged {

  public static final int NO_FLAGS = 0;
  /**
   * When {@code true}, the root fragment is not added right away but in {@code onResume()}.
   */
  public boolean loadFirst;

  /**
   * Registered in onCreate and removed in onDestroy. For each created fragment view, it fits
   * system windows exactly when the fragment is a BaseFragment reporting navigation hidden.
   */
  public final FragmentManager.FragmentLifecycleCallbacks fitsSystemWindowsCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
      applyFitsSystemWindows(v, f instanceof BaseFragment && ((BaseFragment) f).isNavigationHidden());
    }

    // applies fitsSystemWindows to a view placed directly in fragment_container
    public final void applyFitsSystemWindows(View start, boolean hasInsets) {
      if (start == null) return;
      ViewParent parent = start.getParent();
      if (parent == null) return;
      // Only a fragment view placed directly in fragment_container is changed; views of nested
      // fragments have other parents and are left alone.
      if (((ViewGroup) parent).getId() == R.id.fragment_container) {
        if (hasInsets != start.getFitsSystemWindows()) {
          start.setFitsSystemWindows(hasInsets);
        }
        // Insets are requested again even when the flag did not change, so the view gets them
        // dispatched once more.
        start.requestApplyInsets();
      }
    }
  };
  public boolean lightStatusBar = false;

  /**
   * Utility to recursively find out if any fragment can handle back press.
   *
   * @return true if any of the fragments will handle back press.
   * @see #onBackPressed()
   */
  public boolean hasBackHandlingFragment(List<Fragment> list) {
    // Scans from the last-added fragment backwards. The && chain calls handlesBackPress only on a
    // visible, resumed BackHandler, so a hidden one never consumes the press.
    for (int i = list.size() - 1; i >= 0; i--) {
      boolean yes = false;
      Fragment fragment = list.get(i);
      if (fragment != null) {
        yes = fragment.isVisible();
        yes = yes && fragment.isResumed();
        yes = yes && fragment instanceof BackHandler && ((BackHandler) fragment).handlesBackPress();
      }
      if (yes) return true;
      // Recursively check for back handler in child fragments
      FragmentManager childManager = fragment.getChildFragmentManager();
      // A parent that declines still lets its child fragments handle the press; the search is
      // depth-first.
      if (childManager.getFragments().isEmpty() == false && hasBackHandlingFragment(childManager.getFragments())) return true;
    }
    return false;
  }

  @Nullable
  public f.c.d.a_2 getMiuiActionBar() {
    final f.c.d.a_2 bar = q.i();
    if (bar != null) return bar;
    else {
      Logger.error("BaseFragmentActivity", "MIUI Action bar not found");
      return null;
    }
  }

  public final void addRootFragment(boolean animate) {
    // While loadFirst is true the root is deferred; onResume clears the flag and calls this again.
    if (this.loadFirst) return;
    final Fragment root = createRootFragment();
    final FragmentManager fm = getSupportFragmentManager();
    final FragmentTransaction transaction = fm.beginTransaction();
    String tag = "tag:" + root.getClass().getName();
    transaction.add(R.id.fragment_container, root, tag);
    // true commits synchronously with commitNow; false uses commitAllowingStateLoss, which
    // tolerates running after state was saved.
    if (animate) {
      transaction.commitNow();
    }
    else {
      transaction.commitAllowingStateLoss();
    }
  }

  public final void setLightStatusBar(boolean flag) {
    // The field starts false, so a first call with false returns here without clearing the flag on
    // the window.
    if (lightStatusBar == flag) return;

    if (this.getWindow() != null) {
      View view = this.getWindow().getDecorView();
      int vis = view.getSystemUiVisibility();
      if (flag) {
        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(vis);
      }
      else {
        vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(vis);
      }
    }
    // Recorded even when there is no window, so a later call with the same value is skipped.
    lightStatusBar = flag;
  }

  public abstract Fragment createRootFragment();

  /**
   * Test {@code fragments} of our FragmentManager and see if any can handle backpress or not.
   */
  @Override
  public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    boolean check = true;
    // The activity's default back handling runs only when no fragment, at any depth, consumed the
    // press.
    if (fm.getFragments().isEmpty()) {
      check = true;
    }
    else {
      check = !hasBackHandlingFragment(fm.getFragments());
    }
    if (check) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subclass hook, run before the saved flag is restored and before setContentView.
    prepareLayout();
    if (savedInstanceState != null) loadFirst = savedInstanceState.getBoolean("load_first", false);
    setContentView(R.layout.activity_with_one_fragment);
    // Registered before the root is added, so the root fragment's view is also seen by the
    // callback.
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(fitsSystemWindowsCallbacks, false);
    // On recreation the fragment manager restores the existing fragments, so the root is added
    // only on a fresh start.
    if (savedInstanceState == null) {
      addRootFragment(true);
    }
    // light status bar unless night mode is on
    setLightStatusBar(!((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
    InteractionTracker.notifyInteraction(true);
  }

  public void prepareLayout() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fitsSystemWindowsCallbacks);
  }

  @Override
  public void finishAfterTransition() {
    super.finishAfterTransition();
  }

  /**
   * <p>The home item acts as back press. For any other {@code item}, returns true as soon as one of the fragments
   * reports it.</p>
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The home item always reports handled, whether or not a fragment consumed the back press.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    FragmentManager fm = getSupportFragmentManager();
    boolean empty = true;
    List<Fragment> list = fm.getFragments();
    if (list != null && list.isEmpty() == false) empty = false;
    if (empty == false) {
      // Top-level fragments are asked in list order; the first true stops the loop and skips the
      // activity's own handler.
      for (Fragment f : list) {
        if (f.onOptionsItemSelected(item)) return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this.loadFirst) {
      this.loadFirst = false;
      addRootFragment(false);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Persists a still-pending deferred add: onCreate restores the flag and skips adding, and
    // onResume then adds the root.
    outState.putBoolean("load_first", this.loadFirst);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    InteractionTracker.notifyInteraction(true);
  }

  @Override
  public void onUserLeaveHint() {
    super.onUserLeaveHint();
    // Leaving the activity through a user action reports interaction as inactive.
    InteractionTracker.notifyInteraction(false);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    FragmentManager fm = getSupportFragmentManager();
    boolean empty = true;
    List<Fragment> list = fm.getFragments();
    if (list != null && list.isEmpty() == false) empty = false;
    if (empty == false) {
      // Only top-level fragments implementing WindowFocusListener are told; child fragments are
      // not.
      for (Fragment fragment : list) {
        if (fragment instanceof WindowFocusListener) {
          ((WindowFocusListener) fragment).onWindowFocusChanged(hasFocus);
        }
      }
    }
  }

  @Override
  public void setTitle(int resId) {
    f.c.d.a_2 bar = getMiuiActionBar();
    if (bar == null) {
      super.setTitle(resId);
    }
    else {
      // With a MIUI bar present, resId 0 is ignored and the platform title is never set.
      if (resId != 0) {
        f.c.e.b.a.b_2 miuiBar = (f.c.e.b.a.b_2) bar;
        String title = miuiBar.b.getString(resId);
        miuiBar.f_4.setTitle(title);
      }
    }
  }
}
