package com.custom.tab;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;

/**
 * Keeps the stack of view controllers of one tab. The top controller's view is the one the
 * ViewAnimator shows; pushing adds a view and shows it, going back removes the top views and shows
 * the one below again.
 */
public class AbstractTabRootManager {

	private final FiftyLanguagesActivity activity;
	private final LayoutInflater layoutInflater;
	private final ViewAnimator viewAnimator;
	private final List<AbstractViewController> controllers = new ArrayList<AbstractViewController>();

	public AbstractTabRootManager(FiftyLanguagesActivity activity, LayoutInflater layoutInflater, ViewAnimator viewAnimator) {
		this.activity = activity;
		this.layoutInflater = layoutInflater;
		this.viewAnimator = viewAnimator;
	}

	public FiftyLanguagesActivity getActivity() {
		return activity;
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	public ViewAnimator getViewAnimator() {
		return viewAnimator;
	}

	public SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public int getStackSize() {
		return controllers.size();
	}

	public AbstractViewController getTopViewController() {
		return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
	}

	public void pushViewController(AbstractViewController viewController) {
		controllers.add(viewController);
		viewAnimator.addView(viewController.getView());
		viewAnimator.setDisplayedChild(viewAnimator.getChildCount() - 1);
	}

	public void pushViewControllerClearingAll(AbstractViewController viewController) {
		while (!controllers.isEmpty()) {
			remove(controllers.get(controllers.size() - 1));
		}
		pushViewController(viewController);
	}

	/**
	 * Removes the top count controllers and shows the one below again.
	 */
	public void back(int count) {
		for (int i = 0; i < count && !controllers.isEmpty(); i++) {
			remove(controllers.get(controllers.size() - 1));
		}
		showTop();
	}

	/**
	 * Removes the given controller from the stack; the top one again becomes visible.
	 */
	public void finish(AbstractViewController viewController) {
		if (viewController == getTopViewController()) {
			back(1);
		} else if (controllers.contains(viewController)) {
			remove(viewController);
		}
	}

	/**
	 * The device's Back key: the top controller handles it. Returns false when the stack holds
	 * only its first screen, so the activity closes.
	 */
	public boolean onBackPressed() {
		AbstractViewController top = getTopViewController();
		return top != null && top.onBackPressed();
	}

	public void onResume() {
		AbstractViewController top = getTopViewController();
		if (top != null) {
			top.onResume();
		}
	}

	public void onDestroy() {
		while (!controllers.isEmpty()) {
			remove(controllers.get(controllers.size() - 1));
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (AbstractViewController viewController : new ArrayList<AbstractViewController>(controllers)) {
			viewController.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Passes the change to every controller of the stack, from the first screen up. A controller
	 * that an earlier one removed (e.g. by going back) is not told any more.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		for (AbstractViewController viewController : new ArrayList<AbstractViewController>(controllers)) {
			if (controllers.contains(viewController)) {
				viewController.onSharedPreferenceChanged(sharedPreferences, key);
			}
		}
	}

	private void remove(AbstractViewController viewController) {
		controllers.remove(viewController);
		viewAnimator.removeView(viewController.getView());
		viewController.onDestroy();
	}

	private void showTop() {
		AbstractViewController top = getTopViewController();
		if (top != null) {
			viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(top.getView()));
			top.onResume();
		}
	}
}
