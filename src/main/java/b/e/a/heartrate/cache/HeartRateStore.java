/*
 * Opens and holds the heart-rate preference store, a CachedSharedPreferences file named
 * heart_rate_spf.
 */
package b.e.a.heartrate.cache;

import android.content.Context;

import app.prefs.CachedSharedPreferences;

public final class HeartRateStore {

    public final CachedSharedPreferences prefs;

    public HeartRateStore(Context context) {
        this.prefs = new CachedSharedPreferences(context, "heart_rate_spf");
    }
}
