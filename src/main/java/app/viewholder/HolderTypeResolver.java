package app.viewholder;

import androidx.annotation.Nullable;

import frameworks.viewholder.AbstractBindableViewHolder;

public interface HolderTypeResolver {
	/**
	 * A null result makes HolderRecyclerAdapter log the view type as unresolved.
	 */
	@Nullable
	ViewTypeKey resolveType(String name);
	
	/**
	 * The layout a view type inflates and the holder class bound to it.
	 */
	class ViewTypeKey {
		public final int layoutId;
		public final Class<? extends AbstractBindableViewHolder<?>> holderType;

		public ViewTypeKey(int layoutId, Class<? extends AbstractBindableViewHolder<?>> holderType) {
			this.layoutId = layoutId;
			this.holderType = holderType;
		}
	}
}
