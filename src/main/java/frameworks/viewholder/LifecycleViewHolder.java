/*
 * A view holder that becomes its item view's click listener and then calls onAttached whenever a
 * view is set; because setItemView is final, subclasses cannot change this order. getFragment
 * returns lifecycleOwner when it is a Fragment, and getString reads resources through the host
 * context from the base class. The nested WeakLifecycleObserver lets an observer be added to a
 * lifecycle without that lifecycle keeping the observer alive.
 */
package frameworks.viewholder;

import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LifecycleViewHolder extends AbstractViewHolder implements View.OnClickListener {

    /**
     * Set from outside this class; while it is null or not a Fragment, getFragment returns null.
     */
    public LifecycleOwner lifecycleOwner;

    @Override
    public final void setItemView(View view) {
        super.setItemView(view);
        view.setOnClickListener(this);
        // This runs after the view is stored and the listener is set, so overrides can use
        // itemView.
        onAttached();
    }

    @Override
    public void onClick(View view) {

    }

    public void onAttached() {

    }

    public void bindLifecycle() {

    }

    @Nullable
    public Fragment getFragment() {
        return lifecycleOwner instanceof Fragment ? (Fragment) lifecycleOwner : null;
    }

    public final String getString(int resId) {
        Context hostContext = getHostContext();
        // While the view is attached this reads from the Activity's resources, otherwise from the
        // application's. If setupView has not run, the host context is null and this throws a
        // NullPointerException.
        return hostContext.getString(resId);
    }

    /**
     * The wrapped observer is held only weakly: the lifecycle's observer list keeps this wrapper
     * alive, but not the target. Once the target is collected, the next event removes the wrapper
     * from the lifecycle.
     */
    public static class WeakLifecycleObserver implements DefaultLifecycleObserver {

        public final Reference<DefaultLifecycleObserver> observerRef;
        /**
         * At runtime this must be a LifecycleRegistry, because the cleanup path casts it; any
         * other Lifecycle type throws ClassCastException there.
         */
        public final Lifecycle lifecycle;

        public WeakLifecycleObserver(Lifecycle lifecycle, DefaultLifecycleObserver observer) {
            this.lifecycle = lifecycle;
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onCreate(LifecycleOwner owner) {
            // Each callback reads the reference once into a local, so the target cannot be cleared
            // between the null check and the forwarded call.
            DefaultLifecycleObserver observer = observerRef.get();
            if (observer != null) {
                observer.onCreate(owner);
            } else {
                // If the observer was GC'd, remove the Observer
                ((LifecycleRegistry) lifecycle).removeObserver(this);
            }
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            DefaultLifecycleObserver observer = observerRef.get();
            if (observer != null) {
                observer.onStart(owner);
            } else {
                // If the observer was GC'd, remove the Observer
                ((LifecycleRegistry) lifecycle).removeObserver(this);
            }
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            DefaultLifecycleObserver observer = observerRef.get();
            if (observer != null) {
                observer.onResume(owner);
            } else {
                // If the observer was GC'd, remove the Observer
                ((LifecycleRegistry) lifecycle).removeObserver(this);
            }
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            DefaultLifecycleObserver observer = observerRef.get();
            if (observer != null) {
                observer.onPause(owner);
            } else {
                // If the observer was GC'd, remove the Observer
                ((LifecycleRegistry) lifecycle).removeObserver(this);
            }
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            DefaultLifecycleObserver observer = observerRef.get();
            if (observer != null) {
                observer.onStop(owner);
            } else {
                // If the observer was GC'd, remove the Observer
                ((LifecycleRegistry) lifecycle).removeObserver(this);
            }
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            DefaultLifecycleObserver observer = observerRef.get();
            if (observer != null) {
                observer.onDestroy(owner);
            } else {
                // If the observer was GC'd, remove the Observer
                ((LifecycleRegistry) lifecycle).removeObserver(this);
            }
        }
    }
}
