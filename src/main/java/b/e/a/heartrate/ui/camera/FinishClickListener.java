/*
 * Click handler on the detection-finished screen that posts a ResultNavigator for its view holder
 * to the main thread, so navigation runs as its own main-thread task after the click handler
 * returns.
 */
package b.e.a.heartrate.ui.camera;

import android.view.View;

import app.executor.AppExecutors;

import com.mi.healthglobal.heartrate.ui.camera.DetectFinishedViewHolder;

public final class FinishClickListener implements View.OnClickListener {
    public final DetectFinishedViewHolder holder;

    public FinishClickListener(DetectFinishedViewHolder holder2) {
        this.holder = holder2;
    }

    @Override
    public final void onClick(View view) {
        DetectFinishedViewHolder detectFinishedViewHolder = this.holder;
        AppExecutors.postToMain(new ResultNavigator(detectFinishedViewHolder));
    }
}
