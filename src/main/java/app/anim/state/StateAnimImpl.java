/*
 * The StateAnim that a ViewAnims handle creates for each view, carrying one AnimSettings.
 */
package app.anim.state;

import android.view.View;

import app.anim.StateAnim;
import app.anim.config.AnimSettings;

public class StateAnimImpl extends BaseStateAnim implements StateAnim {
    /** Settings shared by every animation of this view. */
    public final AnimSettings config = new AnimSettings();

    public StateAnimImpl(View view) {
        super(view);
    }
}
