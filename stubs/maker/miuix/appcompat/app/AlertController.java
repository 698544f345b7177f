// Stand-in for the phone maker's alert-dialog controller: `o` is the neutral button of a
// dialog.base.ControllerDialog, `b_2` the parameters its Builder fills.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

public class AlertController {
    public Button o;

    public static class b_2 {
        public final Context a;
        public Drawable c;
        public CharSequence d; // title
        public CharSequence f; // message
        public CharSequence g; // positive text, listener h
        public DialogInterface.OnClickListener h;
        public CharSequence i; // negative text, listener j
        public DialogInterface.OnClickListener j;
        public CharSequence k; // neutral text, listener l
        public DialogInterface.OnClickListener l;
        public boolean m = true; // cancelable
        public CharSequence[] p; // items, clicks to r
        public DialogInterface.OnClickListener r;
        public View s; // custom view
        public boolean[] t; // checked items (multi choice u, listener x)
        public boolean u;
        public boolean v; // single choice, checked index w
        public int w = -1;
        public DialogInterface.OnMultiChoiceClickListener x;

        public b_2(Context context) {
            a = context;
        }
    }
}
