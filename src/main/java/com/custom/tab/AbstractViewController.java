package com.custom.tab;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;

/**
 * One screen of a tab. It inflates its layout and lives in the stack of its tab root manager;
 * the manager calls the hooks (onResume, onDestroy, onConfigurationChanged,
 * onSharedPreferenceChanged, onBackPressed).
 */
public abstract class AbstractViewController {

	private final AbstractTabRootManager tabRootManager;
	private final View view;

	public AbstractViewController(AbstractTabRootManager tabRootManager, int layoutResId) {
		this.tabRootManager = tabRootManager;
		this.view = tabRootManager.getLayoutInflater().inflate(layoutResId, tabRootManager.getViewAnimator(), false);
	}

	public AbstractTabRootManager getTabRootManager() {
		return tabRootManager;
	}

	public FiftyLanguagesActivity getActivity() {
		return tabRootManager.getActivity();
	}

	public View getView() {
		return view;
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}

	public Resources getResources() {
		return getActivity().getResources();
	}

	public String getString(int resId) {
		return getActivity().getString(resId);
	}

	public SharedPreferences getSharedPreferences() {
		return tabRootManager.getSharedPreferences();
	}

	public FragmentManager getSupportFragmentManager() {
		return getActivity().getSupportFragmentManager();
	}

	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public void pushViewController(AbstractViewController viewController) {
		tabRootManager.pushViewController(viewController);
	}

	public void pushViewControllerClearingAll(AbstractViewController viewController) {
		tabRootManager.pushViewControllerClearingAll(viewController);
	}

	public void back(int count) {
		tabRootManager.back(count);
	}

	public void finish() {
		tabRootManager.finish(this);
	}

	/**
	 * Goes back one screen. Returns false on the first screen of the tab, where Back leaves the
	 * activity.
	 */
	public boolean onBackPressed() {
		if (tabRootManager.getStackSize() <= 1) {
			return false;
		}
		back(1);
		return true;
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
}
