/*
 * A list screen whose view building is done by a ListDelegate: the fragment's lifecycle calls hand
 * the delegate its context, view creation and setup, then clear its list reference when the view
 * goes away.
 */
package app.search.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miuix.search.RecommendationFragment;

import androidx.annotation.Nullable;

/**
 * Passes view creation and setup to its ListDelegate. delegate must be set before onAttach.
 */
public abstract class BaseListFragment extends RecommendationFragment {
    public ListDelegate delegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // createLayoutManager reads this context later.
        delegate.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the delegate's list reference so the fragment no longer holds the old list view.
        delegate.recyclerView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Whatever view the delegate builds becomes the fragment's view.
        return delegate.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the view passed here is the one the delegate built.
        delegate.onViewCreated(view, savedInstanceState);
    }
}
