/*
 * Camera-flow welcome screen. It inflates the camera welcome layout through the base class, gets
 * the HeartRateViewModel once the activity is created, and hands itself to a WelcomeClickListener
 * on the "go next" view.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import b.e.a.heartrate.cache.HeartRateViewModel;
import b.e.a.heartrate.ui.camera.WelcomeClickListener;

import com.mi.healthglobal.heartrate.ui.BaseDetectWelcomeFragment;

public class DetectWelcomeFragment extends BaseDetectWelcomeFragment {

    public HeartRateViewModel detectViewModel;

    @Override
    public String getPageTag() {
        return "detect_welcome_fragment";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment; it stays null until onActivityCreated, which runs after
        // onViewCreated, so the click listener can only rely on it once this call has run.
        this.detectViewModel = new ViewModelProvider(this).get(HeartRateViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return com.mi.healthglobal.R.layout.fragment_heart_rate_detect_welcome;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(com.mi.healthglobal.R.id.tv_go_next).setOnClickListener(new WelcomeClickListener(this));

    }
}
