package app.search.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.healthglobal.R;

import app.recycler.anim.ListItemAnimator;
import base.annotation.MaybeNull;

/**
 * Shared list setup for a search fragment. Subclasses supply the layout and the layout manager.
 */
public abstract class ListDelegate<Holder extends RecyclerView.ViewHolder> {
    public Context context;
    public miuix.recyclerview.widget.RecyclerView recyclerView;

    public abstract View createView(LayoutInflater inflater, @MaybeNull ViewGroup container,
                                    @MaybeNull Bundle savedInstanceState);

    public void onViewCreated(View view, @MaybeNull Bundle savedInstanceState) {
        TextView label = (TextView) view.findViewById(R.id.label);
        
        // The inflated layout must contain a miuix RecyclerView with id android.R.id.list, or this
        // cast fails.
        recyclerView = (miuix.recyclerview.widget.RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(createLayoutManager());
        ListItemAnimator animator = new ListItemAnimator();
        recyclerView.setItemAnimator(animator);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null)
            recyclerView.setAdapter(null);
    }

    public abstract RecyclerView.LayoutManager createLayoutManager();
}
