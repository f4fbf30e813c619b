// Stands in for android.support.v4.app.FragmentTransaction: the androidx stand-in under the old support name.
package android.support.v4.app;

public class FragmentTransaction extends androidx.fragment.app.FragmentTransaction {

	FragmentTransaction(FragmentManager manager) {
		super(manager);
	}
}
