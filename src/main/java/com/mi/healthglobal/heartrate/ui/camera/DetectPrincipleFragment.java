/*
 * Shows the explanation page for heart-rate detection in one of two looks, chosen by the "origin"
 * argument. "page_daily" gives the light layout, a black back icon and a light title colour. Any
 * other origin gives the dark layout, a light back icon, a white title and a tinted status bar.
 * The argument must be present before onCreate, which stores it for onCreateView, onViewCreated
 * and getThemeRes.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.ThemeResProvider;

import b.e.a.heartrate.ui.camera.BackPressClickListener;
import b.e.a.heartrate.ui.camera.PrincipleClickListener;

import com.mi.healthglobal.BaseFragment;

import support.util.ActivityCompatUtil;

@Deprecated
public class DetectPrincipleFragment extends BaseFragment implements ThemeResProvider {
    public String origin;

    @Override
    public String getPageTag() {
        return "detect_principle_fragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A key that is present with a null value still passes; origin is then null and every
        // later check treats it as non-daily, i.e. dark.
        if (args != null && args.containsKey("origin")) {
            this.origin = args.getString("origin");
        } else {
            throw new IllegalStateException("DetectPrincipleFragment need origin args");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes;
        // Calling equals on the constant keeps a null origin from throwing here.
        if ("page_daily".equals(this.origin)) {
            layoutRes = com.mi.healthglobal.R.layout.fragment_heart_rate_detect_principle_light;
        } else {
            // Only the dark variant tints the status bar, and it does so while the view is being
            // created.
            ActivityCompatUtil.tintStatusBar(this.requireActivity(), com.mi.healthglobal.R.color.black, com.mi.healthglobal.R.drawable.detect_window_bg, false);
            layoutRes = com.mi.healthglobal.R.layout.fragment_heart_rate_detect_principle_dark;
        }

        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setBusy(false);
        Toolbar toolbar = view.findViewById(com.mi.healthglobal.R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
        TextView titleView = toolbar.findViewById(com.mi.healthglobal.R.id.toolbar_title);
        titleView.setText(com.mi.healthglobal.R.string.hr_detect_principle_title);
        int colorRes;
        // Must match the layout choice in onCreateView so the icon and title colour fit the
        // inflated background.
        if (TextUtils.equals(this.origin, "page_daily")) {
            toolbar.setNavigationIcon(com.mi.healthglobal.R.drawable.ic_back_black);
            colorRes = com.mi.healthglobal.R.color.hr_report_title_light;
        } else {
            toolbar.setNavigationIcon(com.mi.healthglobal.R.drawable.ic_back_light);
            colorRes = com.mi.healthglobal.R.color.white_80;
        }

        titleView.setTextColor(getResources().getColor(colorRes));
        view.findViewById(com.mi.healthglobal.R.id.tv_reference).setOnClickListener(new PrincipleClickListener(this));
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Override
    public int getThemeRes() {
        // Returns the same -2 as BaseDetectWelcomeFragment for non-daily origins, and 1 for the
        // daily origin.
        return TextUtils.equals(this.origin, "page_daily") ? 1 : -2;
    }
}
