package app.prefs;

import androidx.lifecycle.MutableLiveData;

public class ActiveLiveData extends MutableLiveData {
	public final BackgroundLiveData owner;

	public ActiveLiveData(BackgroundLiveData owner) {
		super();
		this.owner = owner;
	}

	/**
	 * computeTask does nothing unless needsCompute is set, so repeated calls cost little.
	 */
	@Override
	public void onActive() {
		// push the first update to the value source
		owner.executeTask();
	}
}
