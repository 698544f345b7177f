package app.viewholder;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import frameworks.viewholder.LifecycleViewHolder;

import java.lang.reflect.Constructor;
import java.util.Objects;

public final class ViewHolderUtils {
	/**
	 * a attachListener to update holder's lifecycle
	 */
	public static final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
			// Attach reaches the holder only when the parent is a View. A view whose parent is not
			// a View is not reported.
			HolderLifecycle holder = holderOf (v);
			
			if (holder != null && v.getParent() instanceof View) {
				holder.onViewAttached (v);
			}
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			HolderLifecycle holder = holderOf (v);
			
			// Detach is reported whatever the parent type, so a holder can see a detach with no
			// matching attach.
			if (holder != null) {
				holder.onViewDetached ();
			}
		}
	};
	
	/**
	 * createHolder a {@link LifecycleViewHolder} instance bound to the given view.
	 *
	 * @param context the context to access resources from
	 * @param parent the root view of the holder
	 * @param holderType type of holder
	 * @param savedState saved state for restored use
	 * @param callback call to construct holder, with action {@link HolderCallback}
	 * @param <H> type of holder
	 * @return created viewHolder instance
	 * @throws IllegalArgumentException thrown when holder with empty params constructor not exists
	 */
	public static <H extends HolderLifecycle> H createHolder(Context context, View parent, Class<H> holderType,
															 @Nullable Bundle savedState, HolderCallback<H> callback) {
		Objects.requireNonNull(parent);

		H holder;

		try {
			// Requires a no-arg constructor. setAccessible lets a private one work as well.
			Constructor<H> constructor = Objects.requireNonNull(holderType).getDeclaredConstructor();
			constructor.setAccessible (true);

			holder = constructor.newInstance();
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException ("viewHolder must have empty param construct.", e);
		}

		// restore state
		holder.restoreState(savedState);

		// add attach listener to set lifecycle of holder quickly
		View.OnAttachStateChangeListener listener = attachStateListener;
		// Remove before add so that creating a holder again on the same view leaves the shared
		// listener registered once.
		parent.removeOnAttachStateChangeListener(listener);
		parent.addOnAttachStateChangeListener(listener);

		// bind holder to view by setTag (key, holder)
		parent.setTag(33554433, holder);

		// let the holder set up its view
		holder.setupView(context, parent);

		// The callback must be a BindingHolderCallback, the holder a LifecycleViewHolder, and the
		// host must have a lifecycle owner, or this block throws.
		if (callback != null) {
			FragmentHolderHost host = ((BindingHolderCallback) callback).host;
			LifecycleViewHolder viewHolder = (LifecycleViewHolder) holder;
			LifecycleOwner owner = host.lifecycleOwner;
			Objects.requireNonNull(owner);
			Lifecycle lifecycle = owner.getLifecycle();
			// The observer is added before the owner is assigned. bindLifecycle runs now only if
			// the holder already has a root view.
			lifecycle.addObserver(new LifecycleViewHolder.WeakLifecycleObserver(lifecycle, viewHolder));
			viewHolder.lifecycleOwner = owner;
			if (viewHolder.itemView != null) {
				viewHolder.bindLifecycle();
			}
		}

		// The listener fires only on later changes, so a view already in a window gets
		// onViewAttached here.
		if (parent.isAttachedToWindow()) {
			holder.onViewAttached(parent);
		}

		return holder;
	}
	
	/**
	 * get holder instance from root view of holder.
	 *
	 * @param view the root view of holder
	 * @param <T>  type of holder instance
	 * @return <p>{@code null} - if the view is null or has no holder tag
	 * <p>{@code holder} - holderInst from {@code root.getTag()}
	 */
	@Nullable
	public static <T extends HolderLifecycle> T holderOf(View view) {
		return view == null ? null : (T) view.getTag (33554433);
	}
	
	/**
	 * a callback passed on holder creation to attach the holder to its host
	 */
	public interface HolderCallback<T extends HolderLifecycle> {

	}
}
