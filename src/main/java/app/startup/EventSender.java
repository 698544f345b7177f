/*
 * Runnable that logs a named event and forwards it with its bundle to the manager, addressed to
 * one component task by name and id.
 */
package app.startup;

import android.os.Bundle;
import android.util.Log;

import java.util.Objects;

public final class EventSender implements Runnable {

    public final ComponentManager manager;
    public final String eventName;
    public final ComponentTask target;
    public final Bundle args;

    public EventSender(ComponentManager manager, String eventName, ComponentTask target, Bundle args) {
        this.manager = manager;
        this.eventName = eventName;
        this.target = target;
        this.args = args;
    }

    @Override
    public final void run() {
        ComponentManager manager = this.manager;
        String eventName = this.eventName;
        ComponentTask target = this.target;
        Bundle args = this.args;
        Objects.requireNonNull(manager);
        ComponentLog.log("send event: %s ", eventName);
        // A null target only logs the event; nothing is sent.
        if (target != null) {
            try {
                // The id goes through String.valueOf, so a numeric id 7 is sent as "7".
                manager.sendEvent(target.name, String.valueOf(target.id), args);
            } catch (Exception e) {
                // Exceptions are logged, not rethrown, so one failing receiver cannot break the
                // thread running this.
                Log.e("miuix-app-comp", String.format("error happen, send %s to %s.%s", eventName, target.name, target.action), e);
            }
        }
    }

}
