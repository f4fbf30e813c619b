package com.custom.tab;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Pads an activity's content view by the status and navigation bar insets, so that with
 * edge-to-edge drawing (targetSdk 35 and up) nothing lies under the system bars. Before Android 11
 * (API 30, which these insets need) the app is never drawn edge-to-edge, so nothing is done.
 */
public final class SystemBarInsets {

	private SystemBarInsets() {
	}

	public static void apply(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return;
		}
		final View content = activity.findViewById(android.R.id.content);
		final int left = content.getPaddingLeft();
		final int top = content.getPaddingTop();
		final int right = content.getPaddingRight();
		final int bottom = content.getPaddingBottom();
		content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
				v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
				return insets;
			}
		});
		content.requestApplyInsets();
	}
}
