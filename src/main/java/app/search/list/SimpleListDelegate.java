/*
 * Shows ItemViewHolder items in a vertical linear list, puts the shared ItemClickHandler on each
 * holder's views while the holder is attached, and can hide the whole list with an animation.
 * createView must run before animateActions, since it stores rootView and sets the root's state to
 * SHOW. onViewCreated adds the attach listener once the base class has found the list.
 */
package app.search.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.healthglobal.R;

import app.anim.StateAnim;
import app.anim.StateAnimator;
import app.anim.ViewAnims;
import app.anim.config.AnimSettings;
import app.anim.listener.AnimListener;
import app.anim.state.BaseStateAnim;
import app.anim.state.StateAnimImpl;
import app.anim.util.ArrayUtil;
import androidx.annotation.Nullable;
import base.ease.Eases;

import java.util.Collections;

/**
 * Linear list of ItemViewHolder items. The primary view always gets the click handler, and the
 * secondary view gets it only when the holder's view type is 0.
 */
public abstract class SimpleListDelegate extends ListDelegate<ItemViewHolder> {
    /**
     * Set by createView; animateActions does nothing while it is null.
     */
    public View rootView;

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            ItemViewHolder holder = (ItemViewHolder) recyclerView.getChildViewHolder(view);
            holder.primaryView.setOnClickListener(clickListener);
            // Type-1 holders get the handler on their primary view only, so a tap there reaches
            // the branch in ItemClickHandler that hides the list.
            if (holder.getItemViewType() == 0) {
                holder.secondaryView.setOnClickListener(clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Clears the same views that attach wired, using the same view-type test, so a
            // detached item keeps no handler.
            ItemViewHolder holder = (ItemViewHolder) recyclerView.getChildViewHolder(view);
            holder.primaryView.setOnClickListener(null);
            if (holder.getItemViewType() == 0) {
                holder.secondaryView.setOnClickListener(null);
            }
        }
    };

    /**
     * A single handler is shared by all items; it finds the item from the clicked view's parents,
     * not from state stored per item.
     */
    public View.OnClickListener clickListener = new ItemClickHandler(this);

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_simple_list_layout, container, false);
        // The casts assume ViewAnims.of returns a Handle whose state is a StateAnimImpl.
        BaseStateAnim helper = (StateAnimImpl) ((ViewAnims.Handle) ViewAnims.of(rootView)).state();
        // The root starts shown; animateActions later animates it to HIDE.
        helper.setStates(StateAnim.Visibility.SHOW, StateAnim.Visibility.HIDE);
        helper.animator.setTo(StateAnim.Visibility.SHOW);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super must run first, since it assigns recyclerView.
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.OnChildAttachStateChangeListener attachListener = this.attachListener;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * Animates the root view to HIDE. ItemClickHandler calls this for clicks on holders whose view
     * type is 1; once hidden, the root is gone.
     */
    public final void animateActions() {
        if (rootView != null) {
            StateAnim sheet = ((ViewAnims.Handle) ViewAnims.of(rootView)).state();
            // Builds one settings object holding one listener, which sets the root GONE when it
            // gets an event and ignores the event object.
            AnimSettings[] arrayOfAtomicProperty = new AnimSettings[1];
            AnimSettings atomicProperty = new AnimSettings();
            AnimListener[] listeners = new AnimListener[1];
            listeners[0] = new AnimListener() {
                @Override
                public void onEvent(Object p0) {
                    rootView.setVisibility(View.GONE);
                }
            };
            Collections.addAll(atomicProperty.listeners, listeners);
            arrayOfAtomicProperty[0] = atomicProperty;
            StateAnimImpl _this = (StateAnimImpl) sheet;
            
            // Sets the same SHOW/HIDE pair that createView set.
            _this.setStates(StateAnim.Visibility.SHOW, StateAnim.Visibility.HIDE);
            StateAnimator animator = _this.animator;
            // The ease is written into the state's shared config, so it stays set for later
            // animations of this root.
            _this.config.ease = Eases.get(-2, 1.0F, 0.15F);
            // Animates to HIDE with both the listener settings and the shared config.
            animator.to(StateAnim.Visibility.HIDE, ArrayUtil.merge(arrayOfAtomicProperty, new AnimSettings[]{_this.config}));
        }
    }
}
