/*
 * Abstract LazyBase adding a public Reference field; peek, create and initialize remain abstract.
 */
package app.lazy;

import java.lang.ref.Reference;

public abstract class ReferenceHolder<T> extends LazyBase<T> {
  public Reference<T> reference;
}
