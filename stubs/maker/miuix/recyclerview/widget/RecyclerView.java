// Stand-in for the phone maker's RecyclerView: the androidx list, inflatable from layouts.
package miuix.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
