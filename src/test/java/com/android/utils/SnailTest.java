/*
 * Checks that Snail.attach wraps a button in a Snail.Row in its parent, and that a second attach
 * on the same button reuses that row. Tapping the snail button runs the listener with
 * getSpeed(1.0f) giving 0.7; after the tap isTap is false and getSpeed returns its argument
 * unchanged.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.telrovo.fiftylanguages.R;

@RunWith(RobolectricTestRunner.class)
public class SnailTest {

	@Test
	public void snailButtonPlaysTheListenerSlowlyOnlyWhileTapped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout parent = new LinearLayout(activity);
		Button play = new Button(activity);
		parent.addView(play, new LinearLayout.LayoutParams(100, 50));
		// A one-element array lets the anonymous runnable write the speed it saw.
		final float[] speed = new float[1];

		Snail.attach(play, new Runnable() {
			@Override
			public void run() {
				speed[0] = Snail.getSpeed(1.0f);
			}
		});
		Snail.attach(play, null);

		View row = parent.getChildAt(0);
		assertTrue(row instanceof Snail.Row);
		assertSame(row, Snail.getRow(play));
		// The row holds the play button and the snail button, and no more after the second attach.
		assertEquals(2, ((LinearLayout) row).getChildCount());
		row.findViewById(R.id.snail_button).performClick();
		assertEquals(0.7f, speed[0], 0.0001f);
		assertFalse(Snail.isTap());
		assertEquals(0.3f, Snail.getSpeed(0.3f), 0.0001f);
	}
}
