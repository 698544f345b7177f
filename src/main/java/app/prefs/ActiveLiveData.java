package app.prefs;

import a.n.t;

public class ActiveLiveData extends t {
	public final BackgroundLiveData owner;

	public ActiveLiveData(BackgroundLiveData owner) {
		super();
		this.owner = owner;
	}

	/**
	 * computeTask does nothing unless needsCompute is set, so repeated calls cost little.
	 */
	@Override
	public void k() {
		// push the first update to the value source
		owner.executeTask();
	}
}
