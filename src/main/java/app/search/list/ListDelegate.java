/*
 * Base for list helpers: a subclass inflates the layout in createView, and onViewCreated then
 * finds the list in it and installs the subclass's layout manager, a default item animator and the
 * adapter.
 */
package app.search.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.healthglobal.R;

import androidx.annotation.Nullable;

public abstract class ListDelegate<Holder extends RecyclerView.ViewHolder> {
    /**
     * Must be set before onViewCreated, since the subclasses build their layout managers with it.
     */
    public Context context;
    public miuix.recyclerview.widget.RecyclerView recyclerView;
    /** The items to list, supplied by the fragment's caller. */
    public RecyclerView.Adapter<? extends Holder> adapter;
    /** Told the position of a tapped item and which of its views was tapped. */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState);

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView label = (TextView) view.findViewById(R.id.label);
        
        // The layout from createView must contain a list with id android.R.id.list; otherwise the
        // next line throws a NullPointerException.
        recyclerView = (miuix.recyclerview.widget.RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(createLayoutManager());
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        RecyclerView recyclerView = this.recyclerView;
        // The adapter is read only here, so it must be set before onViewCreated; a later
        // assignment does not reach the list.
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    public abstract RecyclerView.LayoutManager createLayoutManager();
}
