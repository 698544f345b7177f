package app.lazy;

public abstract class LazyBase<T> {

  /**
   * Double-checked locking: a cheap peek first, then a second peek under the lock, so create()
   * runs once.
   */
  public T get() {
    T result = this.peek();
    if (result != null) return result;
    synchronized (this) {
      // check again, in case another thread already constructed the object
      result = this.peek();
      if (result != null) return result;
      // this thread is the first thread acquired the lock. so lets construct the object
      result = this.initialize();
      // A null result would make every later get() build again, so it is rejected.
      if (result == null) {
        throw new NullPointerException("call onConstructor return null.");
      }
      // Wakes any thread waiting on this holder's monitor.
      notifyAll();
      return result;
    }
  }

  public abstract T create();

  public abstract T initialize();

  @androidx.annotation.Nullable
  public abstract T peek();
}
