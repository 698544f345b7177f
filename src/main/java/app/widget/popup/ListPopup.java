/*
 * Puts a ListView in a focusable PopupWindow whose width is set to the widest row the first time
 * it is shown without a width. Row taps and dismissals go through fixed internal listeners that
 * forward to the public fields, so callers can swap handlers at any time.
 */
package app.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list in a popup window below an anchor view. Taps on rows go to itemClickListener, the
 * dismissal to dismissListener; both are read when they happen.
 */
public class ListPopup extends PopupWindow {
    public final ListView listView;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;
    public PopupWindow.OnDismissListener dismissListener;
    public View anchorView;

    public ListPopup(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back.
        setFocusable(true);
        setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /** The widest row of the adapter, measured without limits. */
    public int measureWidth() {
        int width = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Needs an adapter, and an empty one gives 0. Each row is built fresh, because no recycled
        // view is passed.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(spec, spec);
            // Rows 120, 180 and 150 px wide give 180.
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width;
    }

    /** Shows the list below the anchor; a width not set yet is measured from the rows. */
    public void show(View anchor) {
        anchorView = anchor;
        // A width set earlier, by setWidth or a previous show, is kept, so later adapter changes
        // are not measured again; a result of 0 is measured again on the next show.
        if (getWidth() <= 0) {
            setWidth(measureWidth());
        }
        showAsDropDown(anchor);
    }
}
