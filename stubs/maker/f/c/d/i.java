// Stand-in for the phone maker's AppCompatActivity: a FragmentActivity that puts its own action bar
// above the content when the theme asks for one (windowActionBar).
package f.c.d;

import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import f.c.e.b.a.b_2;

public class i extends FragmentActivity {
    /** The action-bar delegate. */
    public final Delegate q = new Delegate();

    @Override
    public void setContentView(int layoutResID) {
        a_2 bar = q.i();
        if (bar == null) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(((b_2) bar).f_4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(root);
    }

    public final class Delegate {
        private b_2 bar;
        private boolean resolved;

        /** The action bar, or null when the theme has none. */
        public a_2 i() {
            if (!resolved) {
                resolved = true;
                TypedArray a = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.windowActionBar});
                if (a.getBoolean(0, false)) {
                    bar = new b_2(i.this);
                    bar.f_4.setTitle(getTitle());
                }
                a.recycle();
            }
            return bar;
        }
    }
}
