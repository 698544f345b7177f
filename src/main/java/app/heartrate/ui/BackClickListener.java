/*
 * Click listener that leaves the heart-rate result screen by sending a back press to the
 * fragment's hosting activity.
 */
package app.heartrate.ui;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;

/**
 * Click handler that calls onBackPressed on the fragment's activity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final HeartRateResultFragment fragment;

    @Override
    public final void onClick(View v) {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        this.fragment.requireActivity().onBackPressed();
    }

    public BackClickListener(HeartRateResultFragment fragment) {
        this.fragment = fragment;
    }
}
