/*
 * Adds nothing to BaseActionMode and only passes the context and callback through to its
 * constructor.
 */
package app.actionmode;

import android.content.Context;
import android.view.ActionMode;

public class DefaultActionMode extends BaseActionMode {

    public DefaultActionMode(Context context, ActionMode.Callback callback) {
        super(context, callback);
    }

}
