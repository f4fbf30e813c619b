/*
 * Lets the user choose three font-size factors (native language, learning language and other text)
 * with number pickers, previews the other-text factor on this screen's own labels, and saves
 * changed factors to shared preferences when the screen is destroyed. Each picker holds integers 5
 * to 20 shown as the labels "50" to "200", and the factor is the picker value divided by 10. While
 * the screen is open the tab widget is hidden and orientation is locked to portrait; onDestroy
 * restores both.
 */
package mobi.telrovo.viewcontrollers;

import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.utils.Constants;
import com.bappi.ui.NumberPicker;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

public class TextSizeSettingsViewController extends AbstractViewController
{
	private TextView titleTextView;
	private NumberPicker nativeLangTextFontSizePicker;
	private NumberPicker learningLangTextFontSizePicker;
	private NumberPicker staticTextFontSizePicker;
	private TextView nativeLangTextView;
	private TextView learningLangTextView;
	private TextView staticTextView;
	private View v;

	private float textSize3, textSize2;
	/**
	 * Working copies of the three factors: loaded from the activity, changed by the picker
	 * listeners, and compared with the activity's values in onDestroy.
	 */
	private float valueNativeLang, valueLearningLang, valueStaticText;

	public TextSizeSettingsViewController(AbstractTabRootManager tabRootManager)
	{
		super(tabRootManager, R.layout.text_size_settings);

		try
		{
			getActivity().hideTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			v = getView();

			// Sixteen labels for the sixteen values 5 to 20, so value n shows label n×10, e.g. 12
			// shows "120".
			String[] pickerValuesStringArray = { "50", "60", "70", "80", "90", "100", "110", "120", "130", "140", "150", "160",
					"170", "180", "190", "200" };

			textSize3 = getActivity().getTextSize3();
			textSize2 = getActivity().getTextSize2();

			nativeLangTextFontSizePicker = (NumberPicker) v.findViewById(R.id.native_font_size);
			learningLangTextFontSizePicker = (NumberPicker) v.findViewById(R.id.learning_font_size);
			staticTextFontSizePicker = (NumberPicker) v.findViewById(R.id.other_font_size);
			titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			nativeLangTextView = (TextView) v.findViewById(R.id.native_font_label);
			learningLangTextView = (TextView) v.findViewById(R.id.learning_font_label);
			staticTextView = (TextView) v.findViewById(R.id.other_font_label);

			nativeLangTextView.setText(getString(R.string.native_language_font_size));

			learningLangTextView.setText(getString(R.string.learning_language_font_size));

			staticTextView.setText(getString(R.string.other_lable_font_size));

			nativeLangTextFontSizePicker.setRange(5, 20, pickerValuesStringArray);
			learningLangTextFontSizePicker.setRange(5, 20, pickerValuesStringArray);
			staticTextFontSizePicker.setRange(5, 20, pickerValuesStringArray);

			valueNativeLang = getActivity().getNativeLangFontSizeFactor();
			valueLearningLang = getActivity().getLearningLangFontSizeFactor();
			valueStaticText = getActivity().getOtherTextFontSizeFactor();

			// Labels on this screen are sized by the stored other-text factor from the start,
			// matching what the static picker will show.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * valueStaticText);
			nativeLangTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * valueStaticText);
			learningLangTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * valueStaticText);
			staticTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * valueStaticText);

			// Converts a factor to a picker value: 1.2 becomes 12. The int cast truncates, so 1.25
			// becomes 12.
			nativeLangTextFontSizePicker.setCurrent((int) (valueNativeLang * 10));
			learningLangTextFontSizePicker.setCurrent((int) (valueLearningLang * 10));
			staticTextFontSizePicker.setCurrent((int) (valueStaticText * 10));

			nativeLangTextFontSizePicker.setOnChangeListener(new NumberPicker.OnChangedListener()
			{

				@Override
				public void onChanged(NumberPicker picker, int oldVal, int newVal)
				{
					try
					{
						// Stores the factor only; nothing is saved until onDestroy. For example,
						// 13 becomes 1.3.
						valueNativeLang = newVal / 10.0f;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			learningLangTextFontSizePicker.setOnChangeListener(new NumberPicker.OnChangedListener()
			{

				@Override
				public void onChanged(NumberPicker picker, int oldVal, int newVal)
				{
					try
					{
						valueLearningLang = newVal / 10.0f;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}
			});

			staticTextFontSizePicker.setOnChangeListener(new NumberPicker.OnChangedListener()
			{

				@Override
				public void onChanged(NumberPicker picker, int oldVal, int newVal)
				{
					try
					{
						// Only this picker also resizes the labels live, because these labels are
						// themselves "other text".
						valueStaticText = newVal / 10.0f;
						titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * valueStaticText);
						nativeLangTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * valueStaticText);
						learningLangTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * valueStaticText);
						staticTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * valueStaticText);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		try
		{
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

			// Each key is written only when its factor differs from the activity's current value,
			// so keys that were left untouched are not rewritten.
			if(valueNativeLang != getActivity().getNativeLangFontSizeFactor())
			{
				getSharedPreferences().edit().putFloat(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE, valueNativeLang).commit();
			}
			if(valueLearningLang != getActivity().getLearningLangFontSizeFactor())
			{
				getSharedPreferences().edit().putFloat(Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE, valueLearningLang)
						.commit();
			}
			if(valueStaticText != getActivity().getOtherTextFontSizeFactor())
			{
				getSharedPreferences().edit().putFloat(Constants.KEY_FONT_FACTOR_OTHETRS, valueStaticText).commit();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// super.onDestroy runs last so the tab widget, orientation and preferences are settled
		// before the base teardown.
		super.onDestroy();
	}
}
