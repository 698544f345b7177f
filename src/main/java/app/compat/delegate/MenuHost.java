/*
 * Separates a popup menu from its owner, which supplies the context and handles items.
 */
package app.compat.delegate;

import android.content.Context;
import android.view.MenuItem;

/** The side that owns a popup menu: gives its context and handles a chosen item. */
public interface MenuHost {
    Context getContext();

    boolean onMenuItemSelected(int featureId, MenuItem item);
}
