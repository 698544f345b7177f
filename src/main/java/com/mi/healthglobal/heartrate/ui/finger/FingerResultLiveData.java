/*
 * Holds the latest HeartRateResult and posts it again whenever an owner is attached or an observer
 * becomes active. postValue delivers on the main thread later, so a null value is re-posted as
 * null.
 */
package com.mi.healthglobal.heartrate.ui.finger;

import androidx.lifecycle.LifecycleOwner;

import app.heartrate.fingerprint.HeartRateResult;

import frameworks.common.lifecycle.LifecycleLiveData;

/**
 * Both hooks re-post the current value.
 */
public final class FingerResultLiveData extends LifecycleLiveData<HeartRateResult> {

    @Override
    public void onLifecycleOwner(LifecycleOwner owner) {
        postValue(getValue());
    }

    @Override
    public void onActive() {
        postValue(getValue());
    }
}
