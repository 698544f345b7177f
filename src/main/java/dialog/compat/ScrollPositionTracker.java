package dialog.compat;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import recycler.helper.RecyclerHelper;

public class ScrollPositionTracker extends RecyclerHelper {
    public Pair findAnchorOffset(RecyclerView recyclerView, boolean scrollingUp) {
        // Every call ends in NullPointerException, since throw null raises one.
        throw null;
    }
}
