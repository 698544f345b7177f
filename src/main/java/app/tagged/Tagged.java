/*
 * Supplies a page tag that defaults to the implementing class's simple name.
 */
package app.tagged;

public interface Tagged {

  default String getPageTag() {
    return getClass().getSimpleName();
  }

}
