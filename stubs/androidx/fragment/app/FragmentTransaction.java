// Stands in for androidx.fragment.app.FragmentTransaction: removals, done at once on commit.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

	private final FragmentManager manager;

	private final List<Fragment> removed = new ArrayList<Fragment>();

	protected FragmentTransaction(FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction remove(Fragment fragment) {
		removed.add(fragment);
		return this;
	}

	/**
	 * Removes the fragments at once; AndroidX's commit only schedules the transaction to run later
	 * on the main thread.
	 */
	public int commit() {
		for (Fragment fragment : removed) {
			manager.fragments.remove(fragment);
			if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
				((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
			}
		}
		return -1;
	}
}
