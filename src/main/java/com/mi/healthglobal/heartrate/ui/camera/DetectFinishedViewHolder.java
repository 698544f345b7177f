/*
 * Holds the done button of the camera measurement's finished panel. onAttached attaches a
 * FinishClickListener to it, and bindLifecycle records the owning DetectingFragment. bindLifecycle
 * refuses any lifecycle owner that is not a fragment.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import b.e.a.heartrate.ui.camera.DetectViewModel;
import b.e.a.heartrate.ui.camera.FinishClickListener;

import com.mi.healthglobal.R;

import frameworks.viewholder.LifecycleViewHolder;

public class DetectFinishedViewHolder extends LifecycleViewHolder {

    public Button doneButton;
    public DetectingFragment detectingFragment;

    public DetectFinishedViewHolder() {
    }

    @Override
    public void bindLifecycle() {
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            DetectViewModel viewModel = new ViewModelProvider(fragment).get(DetectViewModel.class);
            Fragment holderFragment = this.getFragment();
            if (holderFragment instanceof DetectingFragment) {
                // Left null when the holder's fragment is some other fragment type.
                detectingFragment = (DetectingFragment) holderFragment;
            }
        } else {
            // An activity or any other non-fragment owner ends binding with this exception.
            throw new IllegalStateException("LifecycleOwner not fragment");
        }
    }

    @Override
    public void onAttached() {
        this.doneButton = (Button) this.findCachedView(R.id.btn_camera_detect_finished_done);
        // The listener receives this holder, so it can reach detectingFragment.
        this.doneButton.setOnClickListener(new FinishClickListener(this));
    }
}
