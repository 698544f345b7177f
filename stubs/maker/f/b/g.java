// Stand-in for the phone maker's animation library: the touch style of a view (press effect).
package f.b;

import android.view.View;

public interface g {
    enum a_2 { DOWN, UP }

    /** Scale while the view is in the given touch state. */
    g v(float scale, a_2... types);

    /** Alpha while the view is in the given touch state. */
    g t(float alpha, a_2... types);

    /** Applies the style to the view's touches. */
    void p(View view);
}
