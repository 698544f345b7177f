/*
 * Immutable record of one configured task: ComponentManager matches id against the traced stage,
 * reads async to choose the thread, and resolves name to a delegate.
 */
package app.startup;

/**
 * One entry of a ComponentConfiguration: the component's name, an action, the start-up stage
 * (1-based StartupStage) it runs at, and whether it runs off the main thread.
 */
public final class ComponentTask {

    public final String name;
    public final String action;
    public final int id;
    public final boolean async;

    public ComponentTask(String name, String action, int id, boolean async) {
        this.name = name;
        this.action = action;
        this.id = id;
        this.async = async;
    }
}
