/*
 * Shows the fingerprint heart-rate principle screen in a light or a dark style, chosen by the
 * "origin" argument. onCreate stores origin, and onCreateView runs after it, so the layout choice
 * and the status-bar tint can depend on it. onViewCreated then wires the toolbar back listener,
 * the title colors, the reference link and the formatted description. getThemeRes splits on the
 * same "page_daily" value, so the theme, the layout and the colors stay consistent with each
 * other.
 */
package com.mi.healthglobal.heartrate.ui.finger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.ThemeResProvider;
import app.heartrate.fingerprint.PrincipleBackListener;
import app.heartrate.fingerprint.ReferenceNavListener;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.R;

import support.util.ActivityCompatUtil;

@Deprecated
public class FingerDetectPrincipleFragment extends BaseFragment implements ThemeResProvider {
    public String origin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The "origin" key must be present, though its value may be null. A missing bundle or a
        // missing key throws, so every caller has to pass this argument.
        if (args != null && args.containsKey("origin")) {
            origin = args.getString("origin");
        } else {
            throw new IllegalStateException("FingerDetectPrincipleFragment need args");
        }
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        setBusy(false);
        Toolbar toolBar = root.findViewById(R.id.toolbar);
        toolBar.setNavigationOnClickListener(new PrincipleBackListener(this));
        TextView tvTitle = root.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.hr_detect_principle_title);
        // Any origin other than "page_daily", including null, gets the light back icon and the
        // white_80 title color, to suit the dark layout.
        if (TextUtils.equals(origin, "page_daily")) {
            toolBar.setNavigationIcon(R.drawable.ic_back_black);
            tvTitle.setTextColor(getResources().getColor(R.color.hr_report_title_light));
        } else {
            toolBar.setNavigationIcon(R.drawable.ic_back_light);
            tvTitle.setTextColor(getResources().getColor(R.color.white_80));
        }
        root.findViewById(R.id.tv_reference).setOnClickListener(new ReferenceNavListener(this));
        TextView tvDesc2 = root.findViewById(R.id.tv_desc_2);
        // The description string is formatted with the number 3 as its argument.
        tvDesc2.setText(String.format(getResources().getString(R.string.hr_fp_detect_principle_desc_3), 3));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes;
        // The dark branch tints the status bar before it inflates. The light layout leaves the
        // status bar as it is.
        if ("page_daily".equals(origin)) {
            layoutRes = R.layout.fragment_finger_detect_principle_light;
        } else {
            ActivityCompatUtil.tintStatusBar(requireActivity(), R.color.black, R.drawable.detect_window_bg, false);
            layoutRes = R.layout.fragment_finger_detect_principle;
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Override
    public int getThemeRes() {
        // Returns 1 for "page_daily" and -2 for any other origin, the same split that onCreateView
        // uses for the layout.
        if (TextUtils.equals(origin, "page_daily")) {
            return 1;
        }
        return -2;
    }

    @Override
    public String getPageTag() {
        return "finger_detect_principle_fragment";
    }
}
