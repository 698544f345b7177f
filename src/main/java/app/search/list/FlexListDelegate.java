/*
 * Shows the list as rows that wrap, using a flexbox layout manager, and reports taps on whole item
 * views to the item click listener. Each item view gets the shared click listener when it is
 * attached to the window and loses it on detach. onViewCreated registers that attach listener
 * after the base class has found the list and installed the manager from createLayoutManager.
 */
package app.search.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mi.healthglobal.R;

import androidx.annotation.Nullable;

public abstract class FlexListDelegate extends ListDelegate<RecyclerView.ViewHolder> {
    /**
     * Maps the tapped item view to its adapter position; a tap is dropped if its holder reports
     * NO_POSITION or no item click listener is set.
     */
    public View.OnClickListener clickListener = view -> {
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // An item view with its own click listener makes this throw, because setting the
            // shared listener would replace that listener without notice.
            if (view.hasOnClickListeners())
                throw new IllegalStateException("Flexbox View shouldn't register any OnClickListener");
            
            view.setOnClickListener(FlexListDelegate.this.clickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            view.setOnClickListener(null);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_flex_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super must run first: it assigns recyclerView, which the next lines need and which is
        // null before that.
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.OnChildAttachStateChangeListener attachListener = this.attachListener;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP);
    }
}
