/*
 * Records startup stage marks around creation of the first activity, then removes itself from the
 * application's lifecycle callbacks. When onActivityPreCreated is delivered, it records the
 * before-mark and unregistering waits for onActivityPostCreated. Otherwise onActivityCreated
 * records both marks and unregisters at once. The done flag keeps the after-mark and
 * unregistration to one time.
 */
package app.startup;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class FirstActivityWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Set after unregistering so later calls to unregisterSelf do nothing.
     */
    public boolean done;
    /**
     * Tells onActivityCreated that the before-mark was already recorded and that post-created will
     * handle unregistering.
     */
    public boolean preCreated;

    public final void unregisterSelf() {
        if (done) {
            return;
        }
        StartupTracker.mark(StartupStage.AFTER_FIRST_ACT_CREATED);
        StartupTracker.app.unregisterActivityLifecycleCallbacks(this);
        // Lets IdleWaiter stop retrying and register the main idle handler.
        StartupTracker.afterFirstActivity = true;
        done = true;
    }

    @Override
    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
        StartupStage stage = StartupStage.FIRST_ACT_CREATED;
        if (preCreated) {
            StartupTracker.mark(stage);
        } else {
            // No pre-created callback on this platform version.
            StartupTracker.mark(StartupStage.BEFORE_FIRST_ACT_CREATED);
            StartupTracker.mark(stage);
            unregisterSelf();
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, @Nullable Bundle savedInstanceState) {
        preCreated = true;
        StartupTracker.mark(StartupStage.BEFORE_FIRST_ACT_CREATED);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPostCreated(Activity activity, @Nullable Bundle savedInstanceState) {
        unregisterSelf();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
