/*
 * Supplies the shared shell for the heart-rate welcome screens. Each subclass names a layout
 * through getLayoutId, onCreateView inflates it, and onViewCreated wires the toolbar back button
 * and tints the status bar. returnToDetectActivity launches HeartRateDetectActivity again and then
 * backs out of the current one, so the new activity chooses its root fragment afresh.
 */
package com.mi.healthglobal.heartrate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.ThemeResProvider;
import b.e.a.heartrate.ui.BackClickListener;

import com.mi.healthglobal.BaseFragment;

import support.util.ActivityCompatUtil;

abstract public class BaseDetectWelcomeFragment extends BaseFragment implements ThemeResProvider {

    /**
     * Layout inflated by onCreateView; each subclass returns its own resource.
     */
    public abstract int getLayoutId();

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBusy(false);
        // Every layout returned by getLayoutId must contain a view with id toolbar, because it is
        // used here without a null check.
        Toolbar toolbar = view.findViewById(com.mi.healthglobal.R.id.toolbar);
        toolbar.setNavigationIcon(com.mi.healthglobal.R.drawable.ic_back_light);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        ActivityCompatUtil.tintStatusBar(requireActivity(), com.mi.healthglobal.R.color.black, com.mi.healthglobal.R.drawable.detect_window_bg, false);
    }

    @Override
    public int getThemeRes() {
        return -2;
    }

    /**
     * Starts the new detect activity first and only then calls onBackPressed, so the welcome
     * screen is left after the next screen is already launched. getContext is used unchecked, so
     * this must run while the fragment is attached; getActivity is null-checked.
     */
    public void returnToDetectActivity() {
        Context context = getContext();
        Intent intent = new Intent(context, HeartRateDetectActivity.class);
        intent.putExtra("origin", (String) null);
        context.startActivity(intent, null);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

}
