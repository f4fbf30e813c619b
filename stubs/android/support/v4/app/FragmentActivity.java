// Stands in for android.support.v4.app.FragmentActivity: the androidx stand-in under the old support name.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {

	public FragmentActivity() {
		fragmentManager = new FragmentManager();
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return (FragmentManager) fragmentManager;
	}
}
