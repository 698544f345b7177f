/*
 * Declares a single size() query for objects that report a size.
 */
package cache.size;

public interface Sized {

    int size();
}
