/*
 * Shared touch listener that passes each event to the view's own onTouchEvent and always reports
 * it consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer INSTANCE;

    static {
        INSTANCE = new TouchConsumer();
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        view.onTouchEvent(motionEvent);
        // Returning true regardless of the view's result keeps other handlers from receiving the
        // event.
        return true;
    }
}
