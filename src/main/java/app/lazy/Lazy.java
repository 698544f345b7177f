/*
 * Caches create()'s result in a volatile field that LazyBase.get() checks through peek().
 */
package app.lazy;

public abstract class Lazy<T> extends LazyBase<T> {
  public volatile T value;

  @Override
  public T initialize() {
    this.value = this.create();
    return this.value;
  }

  @Override
  @androidx.annotation.Nullable
  public T peek() {
    return this.value;
  }
}
