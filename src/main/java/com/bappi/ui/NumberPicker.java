/*
 * Shows an int between two inclusive limits in one row: a minus button, a centred label and a plus
 * button. The picker handles its own button clicks. setRange should come before any setCurrent
 * when labels are used. Each click moves the value one step, refreshes the label and the button
 * states, and then tells the listener.
 */
package com.bappi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number between two limits with "-" and "+" buttons beside it; the number may be shown by a
 * label of its own.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	private final Button decrementButton;
	private final Button incrementButton;
	private final TextView textView;
	private int start = 0;
	private int end = 0;
	private int current = 0;
	private String[] displayedValues;
	private OnChangedListener listener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decrementButton = new Button(context);
		decrementButton.setText("-");
		decrementButton.setOnClickListener(this);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setMinEms(3);
		incrementButton = new Button(context);
		incrementButton.setText("+");
		incrementButton.setOnClickListener(this);
		addView(decrementButton);
		addView(textView);
		addView(incrementButton);
	}

	/**
	 * The limits, both included; displayedValues (may be null) holds one label per number.
	 */
	public void setRange(int start, int end, String[] displayedValues) {
		this.start = start;
		this.end = end;
		this.displayedValues = displayedValues;
		// Clamps the old value into the new range before showing it. For example, with current 12
		// and a range of 0 to 9 it becomes 9, which also keeps the label index valid.
		setCurrent(Math.max(start, Math.min(end, current)));
	}

	public void setCurrent(int current) {
		this.current = current;
		// The label is read at current - start, so with labels the value must lie in the range.
		// setCurrent neither clamps nor calls the listener.
		textView.setText(displayedValues == null ? Integer.toString(current) : displayedValues[current - start]);
		decrementButton.setEnabled(current > start);
		incrementButton.setEnabled(current < end);
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int old = current;
		// The min/max keeps the value inside the range even though the button at a limit is
		// disabled. The listener only hears of a real change.
		setCurrent(v == incrementButton ? Math.min(end, current + 1) : Math.max(start, current - 1));
		if (listener != null && old != current) {
			listener.onChanged(this, old, current);
		}
	}
}
