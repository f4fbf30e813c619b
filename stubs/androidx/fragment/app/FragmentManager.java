// Stands in for androidx.fragment.app.FragmentManager: the fragments an activity's layout declared, found by id.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

	final List<Fragment> fragments = new ArrayList<Fragment>();

	public Fragment findFragmentById(int id) {
		for (Fragment fragment : fragments) {
			if (fragment.id == id) {
				return fragment;
			}
		}
		return null;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}
}
