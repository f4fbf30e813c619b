// Stands in for android.support.v4.app.FragmentManager: the androidx stand-in under the old support name.
package android.support.v4.app;

public class FragmentManager extends androidx.fragment.app.FragmentManager {

	@Override
	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}
}
