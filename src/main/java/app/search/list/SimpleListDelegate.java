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
import base.annotation.MaybeNull;
import base.ease.Eases;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Linear list of ItemViewHolder items. The primary view always gets the click handler, and the
 * secondary view gets it only when the holder's g is 0.
 */
public abstract class SimpleListDelegate extends ListDelegate<ItemViewHolder> {
    public View rootView;

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            ItemViewHolder holder = (ItemViewHolder) recyclerView.K(view);
            holder.primaryView.setOnClickListener(clickListener);
            if (holder.g == 0) {
                holder.secondaryView.setOnClickListener(clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            ItemViewHolder holder = (ItemViewHolder) recyclerView.K(view);
            holder.primaryView.setOnClickListener(clickListener);
            if (holder.g == 0) {
                holder.secondaryView.setOnClickListener(clickListener);
            }
        }
    };

    /**
     * attachListener reads this field only when a child attaches, after construction, so it is
     * fine to declare it later.
     */
    public View.OnClickListener clickListener = new ItemClickHandler(this);

    @Override
    public View createView(LayoutInflater inflater, @MaybeNull ViewGroup container, @MaybeNull Bundle savedInstanceState) {
        // animateActions needs rootView and does nothing while it is null.
        rootView = inflater.inflate(R.layout.search_simple_list_layout, container, false);
        BaseStateAnim helper = (StateAnimImpl) ((ViewAnims.Handle) ViewAnims.of(rootView)).state();
        // The root starts in HIDE, the same state that animateActions later animates toward.
        helper.setStates(StateAnim.Visibility.SHOW, StateAnim.Visibility.HIDE);
        helper.animator.setTo(StateAnim.Visibility.HIDE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @MaybeNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run after super.onViewCreated, because that call assigns recyclerView.
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.OnChildAttachStateChangeListener attachListener = this.attachListener;
        if (recyclerView.D == null) {
            recyclerView.D = new ArrayList<>();
        }
        recyclerView.D.add(attachListener);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * Animates the root view to HIDE. ItemClickHandler calls this for clicks on holders whose g is
     * 1.
     */
    public final void animateActions() {
        if (rootView != null) {
            StateAnim sheet = ((ViewAnims.Handle) ViewAnims.of(rootView)).state();
            AnimSettings[] arrayOfAtomicProperty = new AnimSettings[1];
            AnimSettings atomicProperty = new AnimSettings();
            AnimListener[] listeners = new AnimListener[1];
            listeners[0] = new AnimListener() {
                @Override
                public void onEvent(Object p0) {
                    throw null;
                }
            };
            Collections.addAll(atomicProperty.listeners, listeners);
            arrayOfAtomicProperty[0] = atomicProperty;
            StateAnimImpl _this = (StateAnimImpl) sheet;
            
            _this.setStates(StateAnim.Visibility.SHOW, StateAnim.Visibility.HIDE);
            StateAnimator animator = _this.animator;
            // This writes to the shared config, so the ease stays for every later animation that
            // uses _this.config.
            _this.config.ease = Eases.get(-2, 1.0F, 0.15F);
            animator.to(StateAnim.Visibility.HIDE, ArrayUtil.merge(arrayOfAtomicProperty, new AnimSettings[]{_this.config}));
        }
    }
}
