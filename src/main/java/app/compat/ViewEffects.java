/*
 * Adds the theme's pressed highlight to views as their foreground.
 */
package app.compat;

import android.util.TypedValue;
import android.view.View;

/** Touch feedback for views. */
public final class ViewEffects {
    /** Draws the theme's selectable-item highlight over the view while it is pressed. */
    public static void attach(View view) {
        TypedValue value = new TypedValue();
        // A view that already has a foreground keeps it, so a second call changes nothing; a theme
        // without the attribute leaves the view as it is.
        if (view.getForeground() == null && view.getContext().getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setForeground(view.getContext().getDrawable(value.resourceId));
        }
    }
}
