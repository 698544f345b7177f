// Stand-in for the phone maker's ActionBar implementation: a real bar view (f_4) that shows the
// title and is shown or hidden by the app.
package f.c.e.b.a;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class b_2 extends f.c.d.a_2 {
    /** Hidden by the app. */
    public boolean n;
    public final Context b;
    /** The bar view that shows the title. */
    public final Toolbar f_4;

    public b_2(Context context) {
        b = context;
        f_4 = new Toolbar(context);
    }

    /** Updates the bar's visibility. */
    public void u(boolean fromSystem) {
        f_4.setVisibility(n ? View.GONE : View.VISIBLE);
    }
}
