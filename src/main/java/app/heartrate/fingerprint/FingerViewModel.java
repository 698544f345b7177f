/*
 * Holds the fingerprint result: DetectStateObserver writes lastValue and measureTime at step 150,
 * and prefs is backed by the "hr_fp_detect_info" preferences file.
 */
package app.heartrate.fingerprint;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.prefs.CachedSharedPreferences;

public class FingerViewModel extends AndroidViewModel {
    public final CachedSharedPreferences prefs;
    public short lastValue;
    public long measureTime;

    public FingerViewModel(Application application) {
        super(application);
        prefs = new CachedSharedPreferences(application, "hr_fp_detect_info");
    }
}
