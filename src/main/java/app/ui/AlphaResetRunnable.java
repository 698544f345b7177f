/*
 * Sets the held view's alpha back to 1.0, fully opaque, each time it runs.
 */
package app.ui;

import android.view.View;

public final class AlphaResetRunnable implements Runnable {
    public final View view;

    public AlphaResetRunnable(final View view) {
        super();
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setAlpha(1.0f);
    }
}
