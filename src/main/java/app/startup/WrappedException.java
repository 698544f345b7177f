/*
 * Checked exception that wraps another throwable as its cause.
 */
package app.startup;

public class WrappedException extends Exception {
    public WrappedException(Throwable t) {
        super(t);
    }
}
