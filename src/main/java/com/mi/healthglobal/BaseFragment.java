/*
 * Base fragment with these defaults: not full screen, navigation shown and back press not handled.
 * setBusy updates the host activity's central object, and startFragment opens another fragment
 * inside StubActivity. Each created root view gets TouchConsumer as its touch listener and starts
 * transparent, and an AlphaResetRunnable is posted 10 ms later. toString prefixes the page tag.
 */
package com.mi.healthglobal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import f.c.d.i;

import app.ui.AlphaResetRunnable;
import app.ui.BackHandler;
import app.ui.TouchConsumer;
import app.logging.Logger;
import app.tagged.Tagged;

public abstract class BaseFragment extends Fragment implements Tagged, BackHandler {
	public static final int DEFAULT_FLAGS = 0;

	/**
	 * Does nothing unless the host is an i and q.i() is non-null. Field n becomes the inverse of
	 * busy, and u(false) runs only when n actually flips, so repeated calls with the same value
	 * change nothing.
	 */
	public void setBusy(boolean busy) {
		FragmentActivity host = getActivity();
		f.c.d.a_2 central = host instanceof i ? ((i)host).q.i() : null;
		if (central != null) {
			f.c.e.b.a.b_2 actionBar = (f.c.e.b.a.b_2) central;
			if (busy) {
				if (actionBar.n) {
					actionBar.n = false;
					actionBar.u(false);
				}
			} else if (!actionBar.n) {
				actionBar.n = true;
				actionBar.u(false);
			}
		}
	}
	
	/**
	 * 在Fragment中调用startFragment启动新Fragment，实现界面跳转
	 *
	 * @param clazz 目标Fragment
	 * @param args Fragment 参数
	 */
	public boolean startFragment(Class<? extends Fragment> clazz, Bundle args) {
		// Returns false rather than throwing when there is no context.
		Context context = getContext();
		if (context == null) {
			Logger.warn("BaseActivity", "start fragment but context is null");
			return false;
		}
		// DEFAULT_FLAGS is 0, so no intent flags are added.
		return StubActivity.startFragmentInStub(context, clazz, args, null, DEFAULT_FLAGS);
	}
	
	public boolean isFullScreen() {
		return false;
	}
	
	public boolean isNavigationHidden() {
		return false;
	}
	
	@Override
	public boolean handlesBackPress() {
		return false;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(TouchConsumer.INSTANCE);
		view.setAlpha(0.0f);
		view.postDelayed(new AlphaResetRunnable(view), 10);
	}
	
	@Override
	public String toString() {
		// Produces "<pageTag>:<Fragment.toString()>".
		return String.format("%s:%s", getPageTag(), super.toString());
	}
}
