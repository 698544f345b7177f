/*
 * Names the startup and lifecycle stages that the tracker marks.
 */
package app.startup;

import android.os.Bundle;

public enum StartupStage implements StartupListener {
    APP_ATTACH_CONTEXT, BEFORE_APP_CREATED, APP_CREATE, AFTER_APP_CREATED, BEFORE_FIRST_ACT_CREATED, FIRST_ACT_CREATED, AFTER_FIRST_ACT_CREATED,
    MAIN_HANDLER_IDLE, ON_REMOVE, CONFIG_CHANGE, LOW_MEMORY, TRIM_MEMORY;

    /**
     * One mutable bundle per constant, shared by all users.
     */
    public Bundle extras;
}
