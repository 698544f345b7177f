/*
 * Fragment base class that shows a RecyclerView as a vertical list backed by a holder adapter.
 * onCreateView inflates the layout, which inflateLayout can replace, and finds the list by id.
 * onActivityCreated then builds the adapter from the subclass's type resolver, moves the adapter's
 * lifecycle observer onto this fragment, lets the subclass fill a ViewTypeAdapter, and installs
 * that as the adapter's data source.
 */
package frameworks.viewholder;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import android.database.Observable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.HolderRecyclerAdapter;
import app.viewholder.HolderTypeResolver;
import app.viewholder.ViewTypeAdapter;

import com.mi.healthglobal.R;

public abstract class RecyclerViewFragment extends Fragment {

    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container);
        // A replacement layout must contain a view with this id; otherwise recyclerView stays null
        // and onActivityCreated fails on setAdapter.
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    public View inflateLayout(LayoutInflater inflater, @Nullable ViewGroup root) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_recycler_view, root, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = requireActivity();

        HolderRecyclerAdapter adapter = new HolderRecyclerAdapter(createTypeResolver());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Move the adapter's lifecycle observer from its previous owner to this fragment
        adapter.checkMainThread();
        LifecycleOwner parentOwner = adapter.parentLifecycleOwner;
        // If the adapter already has an owner, its observer is first removed from that owner's
        // lifecycle so events are not delivered twice. The cast requires that lifecycle to be a
        // LifecycleRegistry.
        if (parentOwner != null) {
            Lifecycle parentLifecycle = parentOwner.getLifecycle();
            ((LifecycleRegistry) parentLifecycle).removeObserver(adapter.lifecycleObserver);
        }
        getLifecycle().addObserver(adapter.lifecycleObserver);
        adapter.parentLifecycleOwner = this;

        ViewTypeAdapter dataSource = new ViewTypeAdapter(activity.getApplication(), activity);
        // The subclass fills the source before the adapter's observer is registered, so the
        // notifyDataSetChanged below is what makes the initial contents visible.
        setupDataSource(dataSource);

        // Replace the adapter's data source and refresh
        adapter.checkMainThread();
        Observable previousDataSource = adapter.dataSource;
        if (previousDataSource != null) {
            // Unregistering the old source stops it from notifying the adapter after it has been
            // replaced.
            previousDataSource.unregisterObserver(adapter.dataObserver);
        }
        adapter.dataSource = dataSource;
        dataSource.registerObserver(adapter.dataObserver);
        adapter.notifyDataSetChanged();
    }

    public abstract HolderTypeResolver createTypeResolver();

    public abstract void setupDataSource(ViewTypeAdapter adapter);
}
