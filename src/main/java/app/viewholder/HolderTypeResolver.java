package app.viewholder;

public interface HolderTypeResolver {
	/**
	 * A null result makes HolderRecyclerAdapter log the view type as unresolved.
	 */
	@a.b.a_2
	ViewTypeKey resolveType(String name);
	
	class ViewTypeKey {
	}
}
