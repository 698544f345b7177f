// Stand-in for the phone maker's expanded menu list: a list view that a menu presenter fills.
package miuix.appcompat.internal.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;

public class ExpandedMenuView extends ListView implements MenuView {
    public ExpandedMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(MenuBuilder menu) {
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }
}
