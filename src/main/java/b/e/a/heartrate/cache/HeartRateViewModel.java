/*
 * Android ViewModel that owns one HeartRateStore built from the Application, so the store survives
 * configuration changes of the screens that use it.
 */
package b.e.a.heartrate.cache;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class HeartRateViewModel extends AndroidViewModel {

    public final HeartRateStore store;

    public HeartRateViewModel(Application application) {
        super(application);
        this.store = new HeartRateStore(application);
    }
}
