/*
 * Builds the settings screen for the catch-the-word game: a display-option spinner, a language
 * spinner, a sound checkbox and a seek bar with a save button for the number of rounds. The
 * spinners and checkbox write to shared preferences as soon as they change. The round count is
 * written only when the save button is pressed, and it is parsed from the label the seek bar keeps
 * updated. Progress 0 to 30 maps to 2 to 5 rounds in steps of 10. When this screen is destroyed it
 * calls reset on the game controller passed in, and a change to the font-factor preference
 * rescales every label.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.utils.Constants;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

public class CatchTheWordPreferencesViewController extends AbstractViewController {
	private CheckBox checkboxEnableSound;
	private Spinner spinnerShowingOption;
	private Spinner spinnerLanguageOption;
	private TextView titleTextView;
	private TextView showingOptionTitle;
	private TextView languageOptionTitle;
	/**
	 * Mirrors the stored spinner index so a callback that repeats the stored value causes no
	 * write.
	 */
	private int currentOption;
	private int currentLanguage;
	private CatchTheWordViewController ctwvc;
	private boolean isSoundEnable;
	private float textSize3;
	private float textSize2;
	private View rootView;
	private TextView tvEnableSound;
	private SeekBar seekBarNumberOfRounds;
	private TextView currentValueNumberOfRounds;
	private int numberOfRounds;
	/**
	 * With step size 1, each round spans 10 progress units.
	 */
	private int numberOfRoundsStepSize = 1;
	private TextView maxValueNumberOfRounds;
	private TextView minValueNumberOfRounds;
	private Button buttonNumberOfRounds;
	private TextView numberOfRoundTitle;
	private float textSizeTextViewDefault;
	private float textSizeButtonDefault;
	private float textSize6;

	public CatchTheWordPreferencesViewController(AbstractTabRootManager tabRootManager, CatchTheWordViewController ctwvc) {
		super(tabRootManager, R.layout.rd_catch_the_word_settings);
		
		try {
			this.ctwvc = ctwvc;
			
			textSize3 = getActivity().getTextSize3();
			textSize2 = getActivity().getTextSize2();
			textSize6 = getActivity().getTextSize6();
			textSizeButtonDefault = getActivity().getTextSizeButtonDefault();
			textSizeTextViewDefault = getActivity().getTextSizeTextViewDefault();
			float fontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			
			rootView = getView();
			this.titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			this.showingOptionTitle = (TextView) rootView.findViewById(R.id.tv_falling_view_option);
			this.languageOptionTitle = (TextView) rootView.findViewById(R.id.tv_language_option);
			this.numberOfRoundTitle = (TextView) rootView.findViewById(R.id.label_number_of_rounds);
			this.tvEnableSound = (TextView) rootView.findViewById(R.id.tv_enable_sound);

			this.spinnerShowingOption = (Spinner) rootView.findViewById(R.id.spinner_falling_view_option);
			// The stored index selects from the options array built below, so the array order must
			// match stored values 0, 1 and 2.
			currentOption = getSharedPreferences().getInt("KEY_CATCH_THE_WORD_TOP_VIEW_OPTIONS", 0);
			
			String[] options = new String[3];
			options[0] = getString(R.string.show_image_and_text);
			options[1] = getString(R.string.show_only_image);
			options[2] = getString(R.string.show_only_text);
			
			ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, options);
			optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerShowingOption.setAdapter(optionAdapter);
			spinnerShowingOption.setSelection(currentOption);
			spinnerShowingOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						// A spinner reports a selection after setSelection and on layout; this
						// check skips a write when the value has not changed.
						if (position != currentOption) {
							currentOption = position;
							getSharedPreferences().edit().putInt("KEY_CATCH_THE_WORD_TOP_VIEW_OPTIONS", position).commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			this.spinnerLanguageOption = (Spinner) rootView.findViewById(R.id.spinner_language_option);
			// Index 0 is the learned language and 1 is the spoken language, in the order of
			// languageOptions.
			currentLanguage = getSharedPreferences().getInt("KEY_CATCH_THE_WORD_LANGUAGE_OPTIONS", 0);
			String[] languageOptions = new String[2];
			languageOptions[0] = getString(R.string.the_language_i_learn);
			languageOptions[1] = getString(R.string.the_language_i_speak);
			
			ArrayAdapter<String> languageOptionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languageOptions);
			languageOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerLanguageOption.setAdapter(languageOptionAdapter);
			spinnerLanguageOption.setSelection(currentLanguage);
			spinnerLanguageOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						if (position != currentLanguage) {
							currentLanguage = position;
							getSharedPreferences().edit().putInt("KEY_CATCH_THE_WORD_LANGUAGE_OPTIONS", position).commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			this.checkboxEnableSound = (CheckBox) rootView.findViewById(R.id.checkbox_enable_sound);
			isSoundEnable = getSharedPreferences().getBoolean("KEY_CATCH_THE_WORD_SOUND_OPTION", true);
			checkboxEnableSound.setChecked(isSoundEnable);
			checkboxEnableSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
					// Written unconditionally; isSoundEnable is not updated and is read only at
					// construction.
					getSharedPreferences().edit().putBoolean("KEY_CATCH_THE_WORD_SOUND_OPTION", isChecked).commit();
				}
				
			});

			this.seekBarNumberOfRounds = (SeekBar) rootView.findViewById(R.id.seek_bar_number_of_rounds);
			this.currentValueNumberOfRounds = (TextView) rootView.findViewById(R.id.current_value_number_of_rounds);
			this.minValueNumberOfRounds = (TextView) rootView.findViewById(R.id.min_value_number_of_rounds);
			this.maxValueNumberOfRounds = (TextView) rootView.findViewById(R.id.max_value_number_of_rounds);
			numberOfRounds = getSharedPreferences().getInt("KEY_CATCH_THE_WORD_NUMBER_OF_ROUNDS_KEY", 3);
			
			int numberOfRoundsMin = 2;
			int numberOfRoundsMax = 5;
			// Clamps a stored value into 2 to 5. For example, 7 becomes 5 and 1 becomes 2, so the
			// seek bar progress stays within range.
			numberOfRounds = Math.max(numberOfRoundsMin, numberOfRounds);
			numberOfRounds = Math.min(numberOfRoundsMax, numberOfRounds);

			// The label texts repeat numberOfRoundsMin and numberOfRoundsMax and must change along
			// with them.
			minValueNumberOfRounds.setText(Integer.toString(2));
			maxValueNumberOfRounds.setText(Integer.toString(5));
			
			currentValueNumberOfRounds.setText(Integer.toString(numberOfRounds));
			// 30 equals (5 - 2) * 10, so the top of the bar is 5 rounds.
			seekBarNumberOfRounds.setMax(30);
			// For example, 4 rounds gives progress (4 - 2) * 10 = 20.
			seekBarNumberOfRounds.setProgress((numberOfRounds - numberOfRoundsMin) * 10);
			seekBarNumberOfRounds.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Rounds the progress to the nearest step. For example, 17 / 10 = 1.7 rounds
					// to 2, so the label shows 4; 14 rounds to 1 and shows 3. The added 2 must
					// match numberOfRoundsMin.
					int newValueTemp = Math.round(progress / (float) (numberOfRoundsStepSize * 10));
					int newValue = newValueTemp * numberOfRoundsStepSize;
					currentValueNumberOfRounds.setText(Integer.toString(newValue + 2));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int newValueTemp = Math.round(seekBar.getProgress() / (float) (numberOfRoundsStepSize * 10));
					int newValue = newValueTemp * numberOfRoundsStepSize;
					
					// Snaps the thumb to a multiple of 10 on release, for example 17 to 20. That
					// triggers onProgressChanged again and produces the same label.
					seekBar.setProgress(newValue * 10);
				}
			});

			buttonNumberOfRounds = (Button) rootView.findViewById(R.id.button_save_number_of_rounds);
			buttonNumberOfRounds.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The saved value comes from the label text, so that label must hold only the
					// digits set by the seek bar.
					getSharedPreferences().edit().putInt("KEY_CATCH_THE_WORD_NUMBER_OF_ROUNDS_KEY", Integer.parseInt(currentValueNumberOfRounds.getText().toString())).commit();
				}
			});

			// Each base size is in pixels and is scaled by the font factor. The same pairings are
			// repeated in onSharedPreferenceChanged and must be kept in step.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * fontSizeFactor);
			showingOptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
			languageOptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
			tvEnableSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
			numberOfRoundTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
			currentValueNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * fontSizeFactor);
			minValueNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTextViewDefault * fontSizeFactor);
			maxValueNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTextViewDefault * fontSizeFactor);
			buttonNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault * fontSizeFactor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			// Runs after super.onDestroy; if ctwvc is null, the exception is caught and printed.
			ctwvc.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		try {
			// Reapplies the base sizes cached in the constructor with the new factor, so scaling
			// never compounds.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float fontSizeFactor = getActivity().getOtherTextFontSizeFactor();
				
				this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * fontSizeFactor);
				this.showingOptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
				this.tvEnableSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
				this.languageOptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
				this.numberOfRoundTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * fontSizeFactor);
				this.currentValueNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * fontSizeFactor);
				
				minValueNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTextViewDefault * fontSizeFactor);
				maxValueNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTextViewDefault * fontSizeFactor);
				buttonNumberOfRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault * fontSizeFactor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
