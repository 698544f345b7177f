package app.viewholder;

import androidx.lifecycle.LifecycleOwner;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import frameworks.viewholder.LifecycleViewHolder;

import java.util.Objects;

public class FragmentHolderHost {
	/**
	 * the lifecycleOwner to observe
	 */
	public LifecycleOwner lifecycleOwner;

	/**
	 * the root view to find holder via id
	 */
	public View rootView;

	/**
	 * used for create holder
	 */
	public Context context;

	/**
	 * Throws if fragment.getView() is null, so build this only once the fragment's view exists. The
	 * fragment itself becomes the lifecycle owner.
	 */
	public FragmentHolderHost(Fragment fragment) {
		final View view = fragment.getView();
		this.rootView = Objects.requireNonNull(view);
		this.context = Objects.requireNonNull(view.getContext());
		this.lifecycleOwner = fragment;
	}
	
	/**
	 * Creates a holder for the view with this id. Fails fast if the id is absent or the view
	 * already carries a holder, so one view never gets two.
	 */
	public <T extends LifecycleViewHolder> T findHolder(int viewResId, Class<T> holderClzz) {
		final View view = rootView.findViewById(viewResId);
		if (view == null) {
			throw new IllegalStateException(String.format("not found layout %d, with %s", viewResId, holderClzz));
		}
		// 33554433 is the tag key under which a view keeps its holder
		final Object holder = view.getTag(33554433);
		if (holder != null) {
			throw new IllegalStateException(String.format("can't create bind holder (%s), occupied by %s", holderClzz, holder));
		}
		// The callback hands this host to createHolder so the holder observes the host's lifecycle
		// owner.
		return ViewHolderUtils.createHolder(context, view, holderClzz, null, new BindingHolderCallback<>(this));
	}
}
