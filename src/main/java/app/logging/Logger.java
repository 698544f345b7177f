/*
 * Formats messages, writes them to the Android log under a combined tag, and forwards the same tag
 * and text to listeners. Each static level method first writes to Log when the default tag is
 * loggable at that level or the sub-tag is in enabledTags. Then, independent of that gate, it
 * hands the tag and message to every listener in the shared list. Instances carry their own
 * sub-tag and route the LogListener calls to the static methods.
 */
package app.logging;

import android.util.Log;

import app.lazy.Lazy;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simple logger utility with predefined tag. Supports formatted message, like {@code String.format()}, with the
 * arguments passed as varargs. Entries are also forwarded to the registered listeners.
 */
public class Logger implements LogListener {

  /**
   * Set of tags for which log entries are logged even when the level is not loggable for the default tag.
   */
  public static final Set<String> enabledTags = new TreeSet<String>();

  /**
   * Sub-tag used by the instance methods; null or blank falls back to the bare default tag in
   * buildTag.
   */
  public String tag;

  /**
   * The list exists only after something calls get(). The static methods read value directly, so
   * forwarding stays off until then. The copy-on-write list lets listeners be added while another
   * thread iterates it.
   */
  public static final Lazy<List<LogListener>> listeners = new Lazy<List<LogListener>>() {
    @Override
    public List<LogListener> create() {
      return new CopyOnWriteArrayList<LogListener>();
    }
  };
  /**
   * Also the only tag checked by isLoggable, so a sub-tag never changes the level gate; only
   * enabledTags can bypass it.
   */
  public static String defaultTag = "Logger";

  public static void debug(final String subTag, String format, Object... args) {
    if (isLoggable(Log.DEBUG) || isTagEnabled(subTag)) {
      Log.d(buildTag(subTag), formatMessage(format, args));
    }
    // Listeners receive every entry regardless of the level gate above. The built tag arrives as
    // their format argument and the finished message as the only vararg.
    final List<LogListener> list = listeners.value;
    if (list != null && list.size() > 0) {
      final String finalTag = buildTag(subTag);
      final String finalMessage = formatMessage(format, args);
      for (final LogListener logListener : list) {
        logListener.debug(finalTag, finalMessage);
      }
    }
  }

  @Deprecated
  public static void errorWithThrowable(final String subTag, String format, Throwable throwable) {
    if (isLoggable(Log.ERROR) || isTagEnabled(subTag)) {
      // The message is not formatted here: format goes to the log and listeners as-is, together
      // with the throwable.
      Log.e(buildTag(subTag), format, throwable);
    }
    final List<LogListener> list = listeners.value;
    if (list != null && list.size() > 0) {
      final String finalTag = buildTag(subTag);
      for (final LogListener logListener : list) {
        logListener.error(finalTag, format, throwable);
      }
    }
  }

  public static void error(final String subTag, String format, Object... args) {
    if (isLoggable(Log.ERROR) || isTagEnabled(subTag)) {
      Log.e(buildTag(subTag), formatMessage(format, args));
    }
    final List<LogListener> list = listeners.value;
    if (list != null && list.size() > 0) {
      final String finalTag = buildTag(subTag);
      final String finalMessage = formatMessage(format, args);
      for (final LogListener logListener : list) {
        logListener.error(finalTag, finalMessage);
      }
    }
  }

  public static void info(final String subTag, String format, Object... args) {
    if (isLoggable(Log.INFO) || isTagEnabled(subTag)) {
      Log.i(buildTag(subTag), formatMessage(format, args));
    }
    final List<LogListener> list = listeners.value;
    if (list != null && list.size() > 0) {
      final String finalTag = buildTag(subTag);
      final String finalMessage = formatMessage(format, args);
      for (final LogListener logListener : list) {
        logListener.info(finalTag, finalMessage);
      }
    }
  }

  public static void verbose(final String subTag, String format, Object... args) {
    if (isLoggable(Log.VERBOSE) || isTagEnabled(subTag)) {
      Log.v(buildTag(subTag), formatMessage(format, args));
    }
    final List<LogListener> list = listeners.value;
    if (list != null && list.size() > 0) {
      final String finalTag = buildTag(subTag);
      final String finalMessage = formatMessage(format, args);
      for (final LogListener logListener : list) {
        logListener.verbose(finalTag, finalMessage);
      }
    }
  }

  public static void warn(final String subTag, String format, Object... args) {
    if (isLoggable(Log.WARN) || isTagEnabled(subTag)) {
      Log.w(buildTag(subTag), formatMessage(format, args));
    }
    final List<LogListener> list = listeners.value;
    if (list != null && list.size() > 0) {
      final String finalTag = buildTag(subTag);
      final String finalMessage = formatMessage(format, args);
      for (final LogListener logListener : list) {
        logListener.warn(finalTag, finalMessage);
      }
    }
  }

  public static String formatMessage(String format, Object[] args) {
    if (args != null && args.length > 0) {
      // Formatting happens only when arguments are given, so a message without args keeps any
      // literal percent sign; e.g. ("%d steps", [5]) gives "5 steps".
      format = String.format(Locale.getDefault(), format, args);
    }
    return format;
  }

  public static String buildTag(final String subTag) {
    // With defaultTag "Logger", subTag "net" gives "Logger:net", while null, "" or "  " give plain
    // "Logger".
    if (subTag == null || subTag.trim().length() == 0) {
      return defaultTag;
    }
    return defaultTag + ":" + subTag;
  }

  public static boolean isTagEnabled(final String subTag) {
    // Exact, case-sensitive match against enabledTags; a null sub-tag is never enabled.
    return subTag != null && Logger.enabledTags.contains(subTag);
  }

  public static boolean isLoggable(int level) {
    return Log.isLoggable(defaultTag, level);
  }

  @Override
  public void info(final String format, Object... args) {
    // Each instance method passes this logger's tag as the sub-tag, so it follows the same gate
    // and forwarding as the static call.
    Logger.info(this.tag, format, args);
  }

  @Override
  public void verbose(final String format, Object... args) {
    Logger.verbose(this.tag, format, args);
  }

  @Override
  public void error(final String format, Object... args) {
    Logger.error(this.tag, format, args);
  }

  @Override
  public void warn(final String format, Object... args) {
    Logger.warn(this.tag, format, args);
  }

  @Override
  public void debug(final String format, Object... args) {
    Logger.debug(this.tag, format, args);
  }
}
