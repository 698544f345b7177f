/*
 * Gates verbose startup logging behind a tag check made once at class load, and adds formatted
 * split markers to named TimingLogger instances kept in a shared concurrent map.
 */
package app.startup;

import android.util.Log;
import android.util.TimingLogger;

import java.util.concurrent.ConcurrentHashMap;

public final class ComponentLog {

    public static ConcurrentHashMap<String, TimingLogger> timings;
    public static final boolean enabled = Log.isLoggable("miuix-app-comp", Log.VERBOSE);

    public static void log(String message, Object... args) {
        if (!enabled) {
            return;
        }
        Log.v("miuix-app-comp", String.format(message, args));
    }

    public static void addSplit(String name, String message, Object... args) {
        if (!enabled) {
            return;
        }
        // Names with no registered logger are skipped; the map must already be assigned whenever
        // logging is enabled.
        TimingLogger logger = timings.get(name);
        if (logger == null) {
            return;
        }
        logger.addSplit(String.format(message, args));
    }

}
