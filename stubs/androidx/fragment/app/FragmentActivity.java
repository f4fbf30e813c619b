// Stands in for androidx.fragment.app.FragmentActivity: an Activity whose layouts may hold <fragment> tags, kept in its FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fills <fragment> tags itself: it builds the class by reflection and calls only onCreateView,
 * with null state, unlike androidx, which runs the fragment's other lifecycle callbacks too.
 */
public class FragmentActivity extends Activity {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	protected FragmentManager fragmentManager = new FragmentManager();

	public FragmentManager getSupportFragmentManager() {
		return fragmentManager;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if (!"fragment".equals(name)) {
			return super.onCreateView(parent, name, context, attrs);
		}
		String className = attrs.getAttributeValue(ANDROID_NS, "name");
		if (className == null) {
			className = attrs.getAttributeValue(null, "class");
		}
		Fragment fragment;
		try {
			fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new Fragment.InstantiationException("Unable to instantiate fragment " + className, e);
		}
		fragment.id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
		fragment.view = fragment.onCreateView(LayoutInflater.from(context), (ViewGroup) parent, null);
		if (fragment.view == null) {
			fragment.view = new FrameLayout(context);
		}
		fragment.view.setId(fragment.id);
		fragmentManager.fragments.add(fragment);
		return fragment.view;
	}
}
