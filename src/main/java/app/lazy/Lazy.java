package app.lazy;

/**
 * Holds a value built once through create(), the first time get() is called.
 */
public abstract class Lazy<T> extends LazyBase {
  /**
   * Volatile so a value set inside get()'s lock is seen by later lock-free peek() reads.
   */
  public volatile T value;

  @Override
  @SuppressWarnings("unchecked")
  public T initialize() {
    this.value = (T) this.create();
    return this.value;
  }

  @Override
  @a.b.a_2
  public T peek() {
    return this.value;
  }
}
