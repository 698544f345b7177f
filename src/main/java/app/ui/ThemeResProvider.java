/*
 * Exposes a single int-returning method, getThemeRes, for implementers.
 */
package app.ui;

public interface ThemeResProvider {
  int getThemeRes();
}
