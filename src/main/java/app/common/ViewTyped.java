/*
 * Lets an item choose its own row type in a list adapter.
 */
package app.common;

/**
 * An item that reports its own view type to HolderRecyclerAdapter.
 */
public interface ViewTyped {
    int getViewType();
}
