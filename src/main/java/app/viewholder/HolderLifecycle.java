package app.viewholder;

import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * createHolder calls restoreState, then setupView, then onViewAttached if the view is already in a
 * window. Later attach and detach come from the shared listener.
 */
public abstract interface HolderLifecycle {
	
	/**
	 * set up the view, called after the holder instance is created and its state restored
	 *
	 * @param context context to access
	 * @param root the view to setupView lifecycle on
	 */
	void setupView(Context context, View root);
	
	/**
	 * restore the state from bundle
	 *
	 * @param saved the bundle to restore state
	 */
	void restoreState(@Nullable Bundle saved);
	
	/**
	 * called on the holder attached to view tree
	 *
	 * @param root holderRoot
	 */
	void onViewAttached(View root);
	
	/**
	 * called on the holder detached from view tree
	 *
	 */
	void onViewDetached();
}
