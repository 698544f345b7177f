/*
 * Keeps an action mode's title, subtitle, custom view and menu as plain fields, and routes the
 * menu's item choices and the mode's lifecycle to one ActionMode.Callback. The mode draws nothing
 * itself: the getters hand the stored values to whatever displays it, while invalidate and finish
 * call back into the callback.
 */
package app.actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.lang.ref.WeakReference;

/**
 * An action mode over a callback and its own menu: items chosen in the menu go to the callback.
 * contextViewRef is the bar that shows the mode, set by whoever shows it.
 */
public class BaseActionMode extends ActionMode implements MenuBuilder.Callback {
    public final Context context;
    public ActionMode.Callback callback;
    public final MenuBuilder menu;
    /**
     * A weak reference, so holding the mode does not keep the bar view alive; get() can return
     * null once the view is gone.
     */
    public WeakReference<View> contextViewRef;
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;
    public boolean finished;

    public BaseActionMode(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.callback = callback;
        menu = new MenuBuilder(context);
        // Registering itself as the menu's callback is what makes a chosen item reach
        // onMenuItemSelected and from there the mode's callback.
        menu.setCallback(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        customView = view;
    }

    @Override
    public void invalidate() {
        // Asks the callback to refresh the same menu object; the boolean it returns is dropped.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public void finish() {
        // The flag lets finish run once, so a second call does not tell the callback again.
        if (!finished) {
            finished = true;
            callback.onDestroyActionMode(this);
        }
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflater(context);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
