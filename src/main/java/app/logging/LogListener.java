/*
 * Per-level log callbacks taking a format and varargs; Logger both implements this and notifies
 * registered listeners.
 */
package app.logging;

public interface LogListener {
  void info(String format, Object... args);

  void verbose(String format, Object... args);

  void error(String format, Object... args);

  void warn(String format, Object... args);

  void debug(String format, Object... args);
}
