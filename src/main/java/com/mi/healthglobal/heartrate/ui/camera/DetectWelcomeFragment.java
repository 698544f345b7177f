package com.mi.healthglobal.heartrate.ui.camera;

import a.n.d0;

import android.os.Bundle;
import android.view.View;

import a.b.a_2;

import b.e.a.heartrate.cache.HeartRateViewModel;
import b.e.a.heartrate.ui.camera.WelcomeClickListener;

import com.mi.healthglobal.heartrate.ui.BaseDetectWelcomeFragment;

public class DetectWelcomeFragment extends BaseDetectWelcomeFragment {

    /**
     * Scoped to this fragment.
     */
    public HeartRateViewModel detectViewModel;

    @Override
    public String getPageTag() {
        return "detect_welcome_fragment";
    }

    @Override
    public void R(@a_2 Bundle savedInstanceState) {
        // marks the lifecycle callback as handled
        D = true;
        this.detectViewModel = new d0(this).a(HeartRateViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return com.mi.healthglobal.R.layout.fragment_heart_rate_detect_welcome;
    }

    @Override
    public void onViewCreated(View view, @a_2 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(com.mi.healthglobal.R.id.tv_go_next).setOnClickListener(new WelcomeClickListener(this));

    }
}
