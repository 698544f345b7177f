/*
 * Shows the final heart-rate result screen. launch packs the measurement into arguments and opens
 * the fragment inside StubActivity, onCreate reads the arguments back, and onViewCreated renders
 * the value, the unit and the formatted measurement time. The origin argument drives the look:
 * "page_daily" picks the light layout, the black back icon, light text colours and theme value 1,
 * while any other origin gets the dark layout, a tinted status bar and -2. The done button closes
 * the screen like a back press.
 */
package com.mi.healthglobal.heartrate.ui.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.ThemeResProvider;

import app.heartrate.ui.BackClickListener;

import cache.Cache;

import app.toast.DateFormatCache;
import app.toast.DateFormatHolder;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.R;
import com.mi.healthglobal.StubActivity;

import java.text.SimpleDateFormat;

import support.util.ActivityCompatUtil;

public class HeartRateResultFragment extends BaseFragment implements ThemeResProvider {
    public long measureTime;
    public String origin;
    public int heartRate;
    public int detectType;
    /**
     * A detectType equal to this selects the camera page tags; any other value gets the finger
     * tags.
     */
    public static final int TYPE_CAMERA = 0;
    public TextView titleView;
    public TextView timestampView;
    public TextView valueView;
    public TextView unitView;

    /**
     * All five keys are written here because onCreate rejects arguments that lack any of them.
     */
    public static void launch(Context context, int detectType, long measureTime, int heartRate, int detectStatus, String origin) {
        Bundle args = new Bundle();
        args.putLong("measure_time", measureTime);
        args.putInt("hrm", heartRate);
        args.putInt("detect_status", detectStatus);
        args.putString("origin", origin);
        args.putInt("detect_type", detectType);
        StubActivity.startFragmentInStub(context, HeartRateResultFragment.class, args, null, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Throws IllegalStateException when any of the five keys is missing, so later callbacks
        // can rely on the fields being set.
        if (args == null || !args.containsKey("hrm") || !args.containsKey("detect_status") || !args.containsKey("measure_time")
                || !args.containsKey("origin") || !args.containsKey("detect_type")) {
            throw new IllegalStateException("need hrm,type,measure time,detect type,origin args");
        }
        heartRate = args.getInt("hrm");
        args.getInt("detect_status");
        measureTime = args.getLong("measure_time");
        // origin is read here, before onCreateView runs, because onCreateView uses it to pick the
        // layout.
        origin = args.getString("origin");
        detectType = args.getInt("detect_type");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBusy(false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The daily page gets the black back icon; other origins get the light icon, which stands
        // out on the dark layout.
        toolbar.setNavigationIcon(TextUtils.equals(origin, "page_daily") ? R.drawable.ic_back_black : R.drawable.ic_back_light);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.setNavigationContentDescription(R.string.back);

        titleView = view.findViewById(R.id.tv_result_title);
        timestampView = view.findViewById(R.id.tv_result_timestamp);
        valueView = view.findViewById(R.id.tv_result_value);
        unitView = view.findViewById(R.id.tv_result_unit);
        titleView.setText(R.string.hr_title_final_result);

        String pattern = getString(R.string.date_format_result);
        Long time = measureTime;
        // An empty date pattern resource is rejected before the cache lookup.
        if (TextUtils.isEmpty(pattern)) {
            throw new IllegalArgumentException("pattern is null or empty: " + pattern);
        }
        // One SimpleDateFormat per pattern and thread
        Cache<String, ThreadLocal<SimpleDateFormat>> formats = DateFormatCache.formatCache;
        ThreadLocal<SimpleDateFormat> local = formats.get(pattern);
        SimpleDateFormat format;
        // On a cache hit the thread-local supplies this thread's formatter; on a miss a
        // DateFormatHolder for the pattern is created and stored under DateFormatCache.LOCK.
        if (local != null) {
            format = local.get();
        } else {
            ThreadLocal<SimpleDateFormat> created;
            synchronized (DateFormatCache.LOCK) {
                created = new DateFormatHolder(pattern);
                formats.put(pattern, created);
            }
            format = created.get();
        }
        // The time is boxed as a Long because DateFormat.format(Object) accepts a Number and
        // treats it as milliseconds since the epoch.
        String text = format.format(time);
        timestampView.setText(text);

        // Text colours follow the same origin split as the layout, so they stay readable on the
        // light or the dark background.
        if (TextUtils.equals(origin, "page_daily")) {
            titleView.setTextColor(getResources().getColor(R.color.hr_report_title_light));
            timestampView.setTextColor(getResources().getColor(R.color.hr_report_subtitle_light));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.white_80));
            timestampView.setTextColor(getResources().getColor(R.color.white_50));
        }

        valueView.setText(String.valueOf(heartRate));
        unitView.setText(getString(R.string.per_time_minutes_heart_rate));
        view.findViewById(R.id.btn_result_done).setOnClickListener(new DoneClickListener());
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes;
        // Runs after onCreate, so origin is already set; the dark branch also tints the status bar
        // black, using the detect window background.
        if (TextUtils.equals(origin, "page_daily")) {
            layoutRes = R.layout.fragment_heart_rate_result_light;
        } else {
            layoutRes = R.layout.fragment_heart_rate_result_dark;
            ActivityCompatUtil.tintStatusBar(requireActivity(), R.color.black, R.drawable.detect_window_bg, false);
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public int getThemeRes() {
        // 1 for the daily page and -2 otherwise, following the same split as the light and dark
        // layouts in onCreateView.
        return TextUtils.equals(origin, "page_daily") ? 1 : -2;
    }

    @Override
    public String getPageTag() {
        // Four tags result, from the detection type (camera or any other type) and from whether
        // the screen was opened from the daily page.
        if (detectType == TYPE_CAMERA) {
            return TextUtils.equals(origin, "page_daily") ? "camera_detect_report_fragment_from_daily" : "camera_detect_report_fragment";
        }
        return TextUtils.equals(origin, "page_daily") ? "finger_detect_report_fragment_from_daily" : "finger_detect_report_fragment";
    }

    public class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the screen the same way a system back press does; does nothing when the
            // fragment is no longer attached.
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
