/*
 * Holds camera detection state: heartRate starts at -1 until it is set, measureTime, and prefs on
 * the "spf_detect_heart_rate" file. ResultNavigator treats any heartRate of 0 or less as no value.
 */
package b.e.a.heartrate.ui.camera;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.prefs.CachedSharedPreferences;

public class DetectViewModel extends AndroidViewModel {
    public int heartRate = -1;
    public CachedSharedPreferences prefs;
    public long measureTime;

    public DetectViewModel(Application application) {
        super(application);
        this.prefs = new CachedSharedPreferences(application, "spf_detect_heart_rate");
    }
}
