package app.startup;

/**
 * Marks the start-up stages that StartupTracker reports.
 */
public interface StartupListener {
}
