/*
 * RecyclerView view holder that pairs an item view with an AbstractBindableViewHolder. When
 * registered as a lifecycle observer, it forwards each event of the observed owner into that
 * holder's LifecycleRegistry. The Context constructor builds a placeholder around an empty Space
 * view with no bound holder; for it, every callback does nothing.
 */
package frameworks.viewholder;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

public class VHolder extends RecyclerView.ViewHolder implements DefaultLifecycleObserver {

    public final AbstractBindableViewHolder boundHolder;
    public boolean wasBound;

    public VHolder(Context context) {
        // Space draws nothing, which gives a valid item view for a row that has no holder behind
        // it.
        this(new Space(context), null);
    }

    public VHolder(View view, AbstractBindableViewHolder holder) {
        super(view);
        boundHolder = holder;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // boundHolder is null for placeholders, so every callback checks it before forwarding.
        if (boundHolder != null) {
            boundHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (boundHolder != null) {
            boundHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (boundHolder != null) {
            boundHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (boundHolder != null) {
            boundHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (boundHolder != null) {
            boundHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (boundHolder != null) {
            boundHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }
}
