/*
 * Carries the FragmentHolderHost whose lifecycle owner createHolder attaches a new holder to.
 */
package app.viewholder;

public final class BindingHolderCallback<T extends HolderLifecycle> implements ViewHolderUtils.HolderCallback<T> {
	public final FragmentHolderHost host;
	
	public BindingHolderCallback(FragmentHolderHost host) {
		this.host = host;
	}
}
