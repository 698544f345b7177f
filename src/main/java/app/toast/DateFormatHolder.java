/*
 * Gives each thread its own SimpleDateFormat for one pattern, created lazily with the default
 * locale on that thread's first get().
 */
package app.toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {

	public final String pattern;

	public DateFormatHolder(String pattern) {
		super();
		this.pattern = pattern;
	}

	@Override
	public SimpleDateFormat initialValue() {
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

}
