// Stand-in for the phone maker's animation library entry point: the animations of some views.
package f.b;

import android.view.View;

import f.b.m.e_2;

public class a_2 {
    public static b_2 e(View... views) {
        return new b_2();
    }

    public static class b_2 {
        /** The touch (press) style. */
        public g b() {
            return new e_2();
        }
    }
}
