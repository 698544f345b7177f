package dialog.compat;

import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollPositionTracker {
    /**
     * The adapter position of the edge child in the scroll direction (the first one when scrolling
     * up, the last one when scrolling down) and how far it reaches past the padded edge; null
     * when the list shows no child.
     */
    public Pair findAnchorOffset(RecyclerView recyclerView, boolean scrollingUp) {
        int count = recyclerView.getChildCount();
        if (count == 0) {
            return null;
        }
        View child = recyclerView.getChildAt(scrollingUp ? 0 : count - 1);
        int offset = scrollingUp ? recyclerView.getPaddingTop() - child.getTop()
                : child.getBottom() - (recyclerView.getHeight() - recyclerView.getPaddingBottom());
        return new Pair<>(recyclerView.getChildAdapterPosition(child), offset);
    }
}
