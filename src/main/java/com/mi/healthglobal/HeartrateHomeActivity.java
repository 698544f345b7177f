/*
 * Entry activity that shows its layout and finishes in onCreate. In multi-window mode it shows the
 * hr_disable_in_split_screen toast. Otherwise it starts HeartRateDetectActivity.
 */
package com.mi.healthglobal;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;

import app.toast.ToastManager;

import support.util.ActivityCompatUtil;

import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;

public class HeartrateHomeActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_home);
        // In multi-window mode the hr_disable_in_split_screen toast shows instead of launching
        // detection.
        if (ActivityCompatUtil.isInMultiWindowMode(this)) {
            ToastManager.showToast(this, getString(R.string.hr_disable_in_split_screen),
                    3500, ToastManager.ToastMode.NEW, 0L);
        } else {
            // Activity entrance
            Intent intent = new Intent(HeartrateHomeActivity.this, HeartRateDetectActivity.class);
            // Marks the launch as coming from "home_page".
            intent.putExtra("origin", "home_page");
            startActivity(intent, null);
        }
        // Finishes on both branches, so this activity never stays in the back stack.
        finish();
    }
}
