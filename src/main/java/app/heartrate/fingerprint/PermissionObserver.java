/*
 * Reacts to each permission result for the fingerprint detecting screen by storing it on the
 * fragment and, when it is not granted, showing a permission dialog from the child fragment
 * manager.
 */
package app.heartrate.fingerprint;

import androidx.lifecycle.Observer;

import b.e.a.dialog.DialogParams;
import com.mi.healthglobal.R;
import com.mi.healthglobal.dialog.CommonDialog;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import java.util.Objects;

public final class PermissionObserver implements Observer {
    public final FingerDetectingFragment fragment;

    public PermissionObserver(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        FingerDetectingFragment fragment = this.fragment;
        // A value that is not a Boolean throws ClassCastException here.
        Boolean granted = (Boolean) o;
        Objects.requireNonNull(fragment);
        // A null value counts as denied, and the outcome is stored in permissionGranted first. On
        // denial, a dialog that Back does not dismiss asks again; request code 16 identifies its
        // answer.
        if (!(fragment.permissionGranted = granted == null ? false : granted.booleanValue())) {
            // "finger_permission_request" is the key passed to the dialog parameters.
            DialogParams params = new DialogParams("finger_permission_request");
            params.titleRes = R.string.dialog_permission_title;
            params.visible = false;
            params.dismissible = false;
            params.themeRes = R.style.HeartRatePermissionDialogTheme;
            params.messageRes = R.string.hr_finger_permission_desc;
            params.positiveRes = R.string.dialog_agree_permission;
            params.negativeRes = R.string.dialog_reject;
            // A new dialog is created for each denied value, so repeated denials each show another
            // one.
            CommonDialog dialog = new CommonDialog<>();
            dialog.dialogParam = params;
            dialog.requestCode = 16;
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            dialog.show(fragment.getChildFragmentManager());
        }
    }
}
