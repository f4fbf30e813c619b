/*
 * Stores an integer chosen on a SeekBar whose range is shifted by a minimum value. The bounds, the
 * default and the step are read from XML attributes in the constructor. onCreateDialogView loads
 * the persisted value and shows it as progress = value − min. onProgressChanged maps progress back
 * into mCurrentValue and the label, and onDialogClosed persists mCurrentValue only on a positive
 * result. The summary text is used as a format string filled with the persisted value.
 */
package com.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.telrovo.fiftylanguages.R;

public final class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	private final int mMaxValue;
	private final int mMinValue;
	private final int mDefaultValue;
	private final int stepSize;

	private SeekBar mSeekBar;
	private TextView mValueText;
	private int mCurrentValue;

	public SeekBarPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final String ns = context.getPackageName();
		// Missing attributes fall back to min 0, max 100, default 100 and step 1; defaultValue
		// comes from the android namespace, the others from the app's own.
		mMinValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/"
				+ ns, "minValue", 0);
		mMaxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/"
				+ ns, "maxValue", 100);
		mDefaultValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android",
				"defaultValue", 100);
		stepSize = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/"
				+ ns, "stepSizeValue", 1);
	}

	@Override
	public CharSequence getSummary() {
		try {
			// The summary needs a format specifier: "Level %d" with a stored 40 gives "Level 40".
			// A null summary throws here and the method returns null.
			final String summary = super.getSummary().toString();
			final int value = getPersistedInt(mDefaultValue);
			return String.format(summary, value);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public View onCreateDialogView() {
		mCurrentValue = getPersistedInt(mDefaultValue);

		final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = li.inflate(R.layout.dialog_slider, null);

		((TextView) view.findViewById(R.id.min_value)).setText(Integer.toString(mMinValue));
		((TextView) view.findViewById(R.id.max_value)).setText(Integer.toString(mMaxValue));

		mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		// With min 10 and max 50 the bar spans 0..40, and a stored 25 becomes progress 15.
		mSeekBar.setMax(mMaxValue - mMinValue);
		mSeekBar.setProgress(mCurrentValue - mMinValue);
		mSeekBar.setOnSeekBarChangeListener(this);
		mValueText = ((TextView) view.findViewById(R.id.current_value));
		mValueText.setText(Integer.toString(mCurrentValue));
		return view;
	}

	@Override
	public void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			if (shouldPersist()) {
				// notifyChanged afterwards lets the summary pick up the new persisted value.
				persistInt(mCurrentValue);
			}
			notifyChanged();
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seek, final int value, final boolean fromTouch) {
		// Progress 15 with min 10 gives 25.
		final int newValue = value + mMinValue;
		mCurrentValue = newValue;
		mValueText.setText(Integer.toString(newValue));
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seek) {
	}

	/**
	 * Rounds progress, not the value, so steps count from the minimum: step 5, progress 13 → 2.6 →
	 * 3 → 15. setProgress fires onProgressChanged, which updates mCurrentValue.
	 */
	@Override
	public void onStopTrackingTouch(final SeekBar seek) {
		// round the value to the nearest stepSize
		seek.setProgress(Math.round((float) seek.getProgress() / stepSize) * stepSize);
	}
}
