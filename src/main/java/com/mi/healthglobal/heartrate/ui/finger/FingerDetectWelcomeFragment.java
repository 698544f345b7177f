/*
 * Shows the fingerprint detection welcome screen using the layout from getLayoutId and sets up
 * press feedback on the start button. A click on the start button posts a WelcomeFlagRunnable to
 * the main thread. The runnable is built from the NextClickListener, which exposes the enclosing
 * fragment through its outer field. The view model is scoped to this fragment and is obtained
 * after the button is wired.
 */
package com.mi.healthglobal.heartrate.ui.finger;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.executor.AppExecutors;

import app.heartrate.fingerprint.FingerViewModel;
import app.heartrate.fingerprint.WelcomeFlagRunnable;

import com.mi.healthglobal.R;
import com.mi.healthglobal.heartrate.ui.BaseDetectWelcomeFragment;

import f.b.g;
import f.b.m.e_2;

public class FingerDetectWelcomeFragment extends BaseDetectWelcomeFragment {

    public FingerViewModel viewModel;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvStart = view.findViewById(R.id.tv_go_next);
        e_2 pressMetaBehavior = (e_2) ((f.b.a_2.b_2) f.b.a_2.e(tvStart)).b();
        pressMetaBehavior.v(1f, g.a_2.DOWN);
        pressMetaBehavior.v(1f, g.a_2.UP);
        pressMetaBehavior.t(0.6f, g.a_2.DOWN);
        pressMetaBehavior.t(1f, g.a_2.UP);
        pressMetaBehavior.p(tvStart);
        tvStart.setOnClickListener(new NextClickListener());
        viewModel = new ViewModelProvider(this).get(FingerViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finger_detect_welcome;
    }

    @Override
    public String getPageTag() {
        return "finger_detect_welcome_fragment";
    }

    public class NextClickListener implements View.OnClickListener {
        /**
         * Keeps the enclosing fragment reachable for the WelcomeFlagRunnable that receives this
         * listener.
         */
        public final FingerDetectWelcomeFragment outer = FingerDetectWelcomeFragment.this;

        @Override
        public void onClick(View v) {
            // The click does no work inline. It queues the runnable on the main thread, so the
            // work runs after the click dispatch returns.
            AppExecutors.postToMain(new WelcomeFlagRunnable(this));
        }
    }
}
