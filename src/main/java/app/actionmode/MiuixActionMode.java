/*
 * Routes title reads and writes to the ActionBarContextView held in the inherited contextViewRef,
 * and turns the custom view and subtitle setters into no-ops, so those calls have no visible
 * effect. The resource form of setTitle resolves the string through the stored context and then
 * takes the same path as the text form.
 */
package app.actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.View;

import miuix.appcompat.internal.app.widget.ActionBarContextView;

public class MiuixActionMode extends BaseActionMode {

    public MiuixActionMode(Context context, ActionMode.Callback callback) {
        super(context, callback);
    }

    @Override
    public CharSequence getTitle() {
        // The cast throws ClassCastException if the referenced view is not an
        // ActionBarContextView.
        return ((ActionBarContextView) contextViewRef.get()).getTitle();
    }

    /**
     * Left empty, so a custom view passed here is dropped rather than shown.
     */
    @Override
    public void setCustomView(View view) {
    }

    @Override
    public void setSubtitle(int resId) {
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string first so that both title setters share a single write path to the
        // context view.
        setTitle(context.getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        ((ActionBarContextView) contextViewRef.get()).setTitle(title);
    }
}
