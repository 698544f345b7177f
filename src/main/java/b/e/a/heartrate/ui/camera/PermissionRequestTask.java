/*
 * Requests the first camera permission from a DetectingFragment, unless the fragment is being
 * removed, is detached or has no Context. When the system would show no rationale and the stored
 * reject_count is 2 or more, it instead shows a dialog with request code 33 that offers to open
 * the permission. Otherwise it makes a runtime request with code 32.
 */
package b.e.a.heartrate.ui.camera;

import android.content.Context;

import com.mi.healthglobal.R;
import com.mi.healthglobal.dialog.CommonDialog;
import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;

import b.e.a.dialog.DialogParams;

import java.util.LinkedList;

public final class PermissionRequestTask implements Runnable {
    public final DetectingFragment fragment;

    public PermissionRequestTask(DetectingFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        DetectingFragment detectingFragment = this.fragment;
        if (!detectingFragment.isRemoving() && !detectingFragment.isDetached()) {
            Context context = detectingFragment.getContext();
            if (context != null) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after a permanent denial, and reject_count tells the two cases apart: a count of
                // 1 asks again, while a count of 2 shows the dialog.
                String str = detectingFragment.cameraPermissions[0];
                // Show the settings dialog once the user has rejected the permission twice without a rationale
                if (!detectingFragment.shouldShowRequestPermissionRationale(str) && detectingFragment.viewModel.prefs.getInt("reject_count", 0) >= 2) {
                    DialogParams params = new DialogParams("rationale_dialog");
                    params.themeRes = R.style.HeartRatePermissionDialogTheme;
                    params.titleRes = R.string.hr_open_permission_title;
                    params.messageRes = R.string.hr_open_permission_desc;
                    params.positiveRes = R.string.dialog_open;
                    params.negativeRes = R.string.cancel;
                    CommonDialog showDialog = new CommonDialog();
                    showDialog.dialogParam = params;
                    showDialog.requestCode = 33;
                    showDialog.show(detectingFragment.getChildFragmentManager());
                    return;
                }
                // Only the first entry of cameraPermissions is requested, copied into the array
                // form that requestPermissions takes.
                LinkedList list = new LinkedList<>();
                list.add(detectingFragment.cameraPermissions[0]);
                String[] requested = (String[]) list.toArray(new String[0]);
                // The answer arrives in the fragment's onRequestPermissionsResult with request
                // code 32.
                detectingFragment.requestPermissions(requested, 32);
            }
        }
    }
}
