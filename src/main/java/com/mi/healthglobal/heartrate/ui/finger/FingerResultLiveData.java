package com.mi.healthglobal.heartrate.ui.finger;

import a.n.m;

import app.heartrate.fingerprint.HeartRateResult;

import frameworks.common.lifecycle.LifecycleLiveData;

/**
 * Both hooks run the same m(h()) call.
 */
public final class FingerResultLiveData extends LifecycleLiveData<HeartRateResult> {

    @Override
    public void onLifecycleOwner(m owner) {
        m(h());
    }

    @Override
    public void k() {
        m(h());
    }
}
