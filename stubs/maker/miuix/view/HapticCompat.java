// Stand-in for the phone maker's haptic helper: plays a haptic feedback constant on a view.
package miuix.view;

import android.view.View;

public class HapticCompat {
    public static boolean performHapticFeedback(View view, int feedbackConstant) {
        return view != null && view.performHapticFeedback(feedbackConstant);
    }
}
