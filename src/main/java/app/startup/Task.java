/*
 * Minimal unit of work with a single no-argument execute method.
 */
package app.startup;

public interface Task {

    void execute();
}
