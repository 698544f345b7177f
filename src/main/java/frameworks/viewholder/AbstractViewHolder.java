/*
 * Base holder that owns an item view, an application context and its own LifecycleRegistry.
 * setupView stores the context once and then passes the view to setItemView, which subclasses
 * override to add behaviour. When this holder observes another owner, the DefaultLifecycleObserver
 * callbacks push each event into the registry, so observers of this holder follow that owner's
 * state. getHostContext and findCachedView read itemView and appContext, so both depend on
 * setupView having run.
 */
package frameworks.viewholder;

import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import app.viewholder.HolderLifecycle;

import java.util.Objects;

public abstract class AbstractViewHolder
        implements HolderLifecycle,
        LifecycleOwner,
        DefaultLifecycleObserver {

    public Context appContext;
    public View itemView;
    /**
     * The registry changes state only when events are pushed into it by the callbacks below or by
     * outside code.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public final void setupView(Context applicationContext, View view) {
        // The context is captured only on the first call; later calls keep it and only replace the
        // view.
        if (appContext == null) {
            appContext = Objects.requireNonNull(applicationContext);
            // A non-Application context, such as an Activity, is replaced by its application
            // context, so the stored context is always the application-wide one.
            if (!(appContext instanceof Application)) {
                appContext = appContext.getApplicationContext();
            }
        }
        setItemView(view);
    }

    public void setItemView(View view) {
        itemView = Objects.requireNonNull(view);
    }

    // Returns the hosting Activity when attached, otherwise the application context
    public Context getHostContext() {
        View targetView = itemView;
        // A detached view has no parent chain up to a window, so the application context is
        // returned directly.
        if (targetView != null && targetView.isAttachedToWindow()) {
            Context context = null;
            View view = targetView;
            // The walk goes from the item view up through parents that are Views and stops at the
            // first view whose context is an Activity; if none is found, appContext is returned.
            while (view != null) {
                context = view.getContext();
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
                if (context instanceof Activity) {
                    break;
                }
            }
            return context instanceof Activity ? context : appContext;
        }
        return appContext;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public void onViewDetached() {

    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    // Looks the view up once and caches it as a tag on the item view
    public <V extends View> V findCachedView(int id) {
        final View targetView = itemView;
        if (targetView == null) {
            return null;
        }
        Object currentTag = null;
        int realTag = id;
        int layoutTag = 0;
        // The tag key starts at the view id. A View in that slot is the cached result; any other
        // tag means the slot is taken, so a new key is derived from the key, the item view and a
        // counter, and probing continues.
        while ((currentTag = targetView.getTag(realTag)) != null) {
            if (currentTag instanceof View) {
                return (V) currentTag;
            } else {
                realTag = Objects.hash(realTag, targetView, ++layoutTag);
            }
        }
        // On a miss, the lookup result is stored under the last probed key, so the same id follows
        // the same probe sequence next time. A null result leaves the slot empty, so that id is
        // searched again on the next call.
        View rawView = targetView.findViewById(id);
        targetView.setTag(realTag, rawView);
        return (V) rawView;
    }
}
