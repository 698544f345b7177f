// Stand-in for the phone maker's haptic feedback constants.
package f.s;

import android.view.HapticFeedbackConstants;

public class b_2 {
    /** Confirmation of a finished action. */
    public static final int h = HapticFeedbackConstants.CONFIRM;
}
