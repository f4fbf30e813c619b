/*
 * Builds a settings screen with three seek bars (number of images, number of options, seconds) and
 * a radio group choosing which languages are displayed, all backed by SharedPreferences. The
 * constructor reads each stored value and maps it to seek-bar progress at ten ticks per unit. The
 * drag listeners turn progress back into the number shown in a text view. Each save button parses
 * that text view and commits it, so the displayed text is what gets stored, while the radio group
 * commits on every change. Text sizes are base pixel sizes times a factor from the activity,
 * reapplied when the font-factor preference changes, and onDestroy stamps the current time.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.utils.Constants;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

/**
 * Widgets found in the constructor are kept in fields so that onSharedPreferenceChanged can resize
 * them later.
 */
public class FindMissingSettingsViewController extends AbstractViewController{

	/**
	 * <p>Text size for the title.</p>
	 */
	private float textSize3;
	
	/**
	 * <p>Text size for the labels.</p>
	 */
	private float textSize4;
	
	/**
	 * <p>Text size for the current seek bar values.</p>
	 */
	private float textSize6;
	
	/**
	 * <p>Default text size for buttons for original size.</p>
	 */
	private float textSizeButtonDefault;
	
	/**
	 * <p>Min and max text in seek bars.</p>
	 */
	private float textSizeTextViewDefault;
	
	/**
	 * Stored image count as read at construction, capped at 4; neither the slider nor the save
	 * button updates it afterwards.
	 */
	private int numberOfImages;
	
	/**
	 * Stored option count read at construction; used only to position the slider and set the
	 * initial label.
	 */
	private int numberOfOptions;
	
	/**
	 * Stored seconds read at construction; used only to position the slider and set the initial
	 * label.
	 */
	private int numberOfSecs;
	
	/**
	 * Root view of the layout passed to the superclass, searched for every widget below.
	 */
	private View view;
	
	// Step size of the seek bar value.
	private int numberOfImagesStepSize = 1;
	
	// Step size of the seek bar value.
	private int numberOfOptionsStepSize = 1;
	
	// Step size of the seek bar value.
	private int numberOfSecsStepSize = 1;
	
	private SeekBar seekBarNumberOfImages;
	
	private TextView currentValueNumberOfImages;
	
	private TextView minValueNumberOfImages;
	
	private TextView maxValueNumberOfImages;
	
	private SeekBar seekBarNumberOfOptions;
	
	private TextView currentValueNumberOfOptions;
	
	private TextView minValueNumberOfOptions;
	
	private TextView maxValueNumberOfOptions;
	
	private SeekBar seekBarNumberOfSecs;
	
	private TextView currentValueNumberOfSecs;
	
	private TextView minValueNumberOfSecs;
	
	private TextView maxValueNumberOfSecs;
	
	private TextView titleTextView;
	
	private TextView labelNumberOfImages;
	
	private TextView labelNumberOfOptions;
	
	private TextView labelNumberOfSecs;
	
	private TextView labelLanguageDisplayed;
	
	private Button buttonNumberOfImages;

	private Button buttonNumberOfOptions;

	private Button buttonNumberOfSec;

	private RadioButton rbBoth;

	private RadioButton rbLearn;

	private RadioButton rbSpeak;

	private RadioGroup rgLanguages;

	/**
	 * 0 selects learn, 1 speak and 2 both, matching the radio buttons checked below.
	 */
	private int languageOption;
	
	/**
	 * Order matters: each slider's progress is set before its listener is attached, and the radio
	 * button is checked before its change listener, so restoring stored values neither recomputes
	 * a label nor rewrites a preference.
	 */
	public FindMissingSettingsViewController(AbstractTabRootManager rootManager) {
		super(rootManager, R.layout.rd_find_missing_settings);
		try {
			textSize3 =  getActivity().getTextSize3();
			textSize4 =  getActivity().getTextSize4();
			textSize6 =  getActivity().getTextSize6();
			textSizeButtonDefault = getActivity().getTextSizeButtonDefault();
			textSizeTextViewDefault = getActivity().getTextSizeTextViewDefault();			
			
			// Multiplier applied to every base size below; the same products are recomputed in
			// onSharedPreferenceChanged.
			float textSizeFactor = getActivity().getOtherTextFontSizeFactor();
			view = this.getView();
			


			// Set up slider for numberOfImages:
			seekBarNumberOfImages = (SeekBar) view.findViewById(R.id.seek_bar_number_of_images);
			currentValueNumberOfImages = (TextView) view.findViewById(R.id.current_value_number_of_images);
			minValueNumberOfImages = (TextView) view.findViewById(R.id.min_value_number_of_images);
			maxValueNumberOfImages = (TextView) view.findViewById(R.id.max_value_number_of_images);
			// The slider maps value v to progress (v - 2) * 10, so 2 is progress 0 and 4 is
			// progress 20, matching setMax(20).
			int minNumberOfImages = 2; 
			int maxNumberOfImages = 4;
			int defaultNumberOfImages = 2; // Lowest allowed value.
			numberOfImages = getSharedPreferences().getInt("NUMBER_OF_IMAGES_KEY", defaultNumberOfImages);
			// Only the upper bound is applied: a stored 6 becomes 4, while a value below 2 passes
			// through unchanged.
			numberOfImages = Math.min(maxNumberOfImages, numberOfImages);
			minValueNumberOfImages.setText(Integer.toString(minNumberOfImages));
			maxValueNumberOfImages.setText(Integer.toString(maxNumberOfImages));
            // The label is set directly because no listener is attached yet when setProgress runs.
            currentValueNumberOfImages.setText(Integer.toString(numberOfImages));
            // Set max value
            seekBarNumberOfImages.setMax(20);
            // Set progress seen by the user
            seekBarNumberOfImages.setProgress((numberOfImages-minNumberOfImages) * 10);
            // With step size s, each displayed step spans 10 * s ticks; both handlers use that
            // same unit.
            seekBarNumberOfImages.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                
                // On release, rounds to the nearest multiple of 10 ticks: progress 14 becomes 10
                // and 15 becomes 20, since Math.round rounds halves up. The setProgress call fires
                // onProgressChanged again with the snapped value.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                        //progress should increase in step of 10
                    seekBar.setProgress(Math.round((float)seekBar.getProgress()
                                    / (float)(10 * numberOfImagesStepSize))
                                    * (10 * numberOfImagesStepSize));
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                boolean fromUser) 
                {
                    // Converts ticks to units with the same rounding as the snap, so the label
                    // agrees with where the thumb lands: 14 gives round(1.4) = 1, shown as 3; 15
                    // gives 2, shown as 4.
                    progress = Math.round((float)progress /(float)(10 *numberOfImagesStepSize)) * numberOfImagesStepSize;
                    currentValueNumberOfImages.setText(Integer.toString(minNumberOfImages+progress));    
                }
            });


	        
            // Set up slider for numberOfOptions
            seekBarNumberOfOptions = (SeekBar) view.findViewById(R.id.seek_bar_number_of_options);
            currentValueNumberOfOptions = (TextView) view.findViewById(R.id.current_value_number_of_options);
            minValueNumberOfOptions = (TextView) view.findViewById(R.id.min_value_number_of_options);
            maxValueNumberOfOptions = (TextView) view.findViewById(R.id.max_value_number_of_options);
			// Same ten-ticks-per-unit mapping as the images slider; the default 3 sits at progress
			// 10.
			int minNumberOfOptions = 2; 
			int maxNumberOfOptions = 4;
			int defaultNumberOfOptions = 3;
			// Unlike the image count, the stored option count is not capped before it is
			// displayed.
			numberOfOptions = getSharedPreferences().getInt("NUMBER_OF_OPTIONS_KEY", defaultNumberOfOptions);
			minValueNumberOfOptions.setText(Integer.toString(minNumberOfOptions));
			maxValueNumberOfOptions.setText(Integer.toString(maxNumberOfOptions));
            currentValueNumberOfOptions.setText(Integer.toString(numberOfOptions));
            // Set max value
            seekBarNumberOfOptions.setMax(20);
            // Set progress seen by the user
            seekBarNumberOfOptions.setProgress((numberOfOptions-minNumberOfOptions) * 10);
            seekBarNumberOfOptions.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                        //progress should increase in step of 10
                    seekBar.setProgress(Math.round((float)seekBar.getProgress()
                                    / (float)(10 * numberOfOptionsStepSize))
                                    * (10 * numberOfOptionsStepSize));
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                boolean fromUser) 
                {
                    // Rounding matches onStopTrackingTouch, so the shown count, between 2 and 4,
                    // equals the snapped position.
                    progress = Math.round((float)progress /(float)(10 *numberOfOptionsStepSize)) * numberOfOptionsStepSize;
                    currentValueNumberOfOptions.setText(Integer.toString(minNumberOfOptions+progress));
                }
            });

	        
            // Set up slider for numberOfSecs:
            seekBarNumberOfSecs = (SeekBar) view.findViewById(R.id.seek_bar_number_of_secs);
            currentValueNumberOfSecs = (TextView) view.findViewById(R.id.current_value_number_of_secs);
            minValueNumberOfSecs = (TextView) view.findViewById(R.id.min_value_number_of_secs);
            maxValueNumberOfSecs = (TextView) view.findViewById(R.id.max_value_number_of_secs);
			// The range 3 to 30 is 27 units, hence setMax(270); the default 5 starts at progress
			// 20.
			int minNumberOfSecs = 3; 
			int maxNumberOfSecs = 30;
			int defaultNumberOfSecs = 5;
			numberOfSecs = getSharedPreferences().getInt("NUMBER_OF_SECS_KEY", defaultNumberOfSecs);
			minValueNumberOfSecs.setText(Integer.toString(minNumberOfSecs));
			maxValueNumberOfSecs.setText(Integer.toString(maxNumberOfSecs));
            currentValueNumberOfSecs.setText(Integer.toString(numberOfSecs));
            // Set max value
            seekBarNumberOfSecs.setMax(270);
            // Set progress seen by the user
            seekBarNumberOfSecs.setProgress((numberOfSecs-minNumberOfSecs) * 10);
            seekBarNumberOfSecs.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                        //progress should increase in step of 10
                    seekBar.setProgress(Math.round((float)seekBar.getProgress()
                                    / (float)(10 * numberOfSecsStepSize))
                                    * (10 * numberOfSecsStepSize));
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                boolean fromUser) 
                {
                    // Example: progress 123 gives round(12.3) = 12, shown as 15 seconds; the
                    // release handler then snaps the thumb to 120.
                    progress = Math.round((float)progress /(float)(10 *numberOfSecsStepSize)) * numberOfSecsStepSize;
                    currentValueNumberOfSecs.setText(Integer.toString(minNumberOfSecs+progress));
                }
            });

            
			// These widgets only get text sizes here; their text comes from the layout.
			titleTextView = (TextView) view.findViewById(R.id.title_text_view);
			labelNumberOfImages = (TextView) view.findViewById(R.id.label_number_of_images);
			labelNumberOfOptions = (TextView) view.findViewById(R.id.label_number_of_options);
			labelNumberOfSecs = (TextView) view.findViewById(R.id.label_number_of_secs);
			labelLanguageDisplayed = (TextView) view.findViewById(R.id.label_languages_displayed);
			buttonNumberOfImages = (Button) view.findViewById(R.id.button_save_number_of_images);
			buttonNumberOfOptions = (Button) view.findViewById(R.id.button_save_number_of_options);
			buttonNumberOfSec = (Button) view.findViewById(R.id.button_save_number_of_secs);
			
			// Sizes are given in pixels (COMPLEX_UNIT_PX), so each base size from the activity is
			// treated as a pixel count before scaling.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize3 * textSizeFactor);
			labelNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
			labelNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
			labelNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
			labelLanguageDisplayed.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
			buttonNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.textSizeButtonDefault * textSizeFactor);
			buttonNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.textSizeButtonDefault * textSizeFactor);
			buttonNumberOfSec.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.textSizeButtonDefault * textSizeFactor);
			
			currentValueNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * textSizeFactor);
			minValueNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
			maxValueNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
 
			currentValueNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * textSizeFactor);
			minValueNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
			maxValueNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);

			currentValueNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * textSizeFactor);
			minValueNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
			maxValueNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);

			// Saves whatever the label shows, which onProgressChanged keeps in step with the
			// slider; nothing is stored until the button is pressed.
			buttonNumberOfImages.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// commit writes synchronously and its boolean result is ignored; parseInt
					// works because every setText above writes an integer string.
					getSharedPreferences().edit().putInt("NUMBER_OF_IMAGES_KEY", Integer.parseInt(currentValueNumberOfImages.getText().toString())).commit();
				}
			});
			buttonNumberOfOptions.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getSharedPreferences().edit().putInt("NUMBER_OF_OPTIONS_KEY", Integer.parseInt(currentValueNumberOfOptions.getText().toString())).commit();
				}
			});
			buttonNumberOfSec.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getSharedPreferences().edit().putInt("NUMBER_OF_SECS_KEY", Integer.parseInt(currentValueNumberOfSecs.getText().toString())).commit();
				}
			});
			
			// Handle language preference
			languageOption = getSharedPreferences().getInt("KEY_FIND_MISSING_LANGUAGES", 2);
			rgLanguages  = (RadioGroup) view.findViewById(R.id.rg_languages);
			rbLearn = (RadioButton) view.findViewById(R.id.rb_learn);
			rbSpeak = (RadioButton) view.findViewById(R.id.rb_speak);
			rbBoth= (RadioButton) view.findViewById(R.id.rb_both);
			// A stored value other than 0, 1 or 2 leaves no button checked.
			if (languageOption == 0){
				rgLanguages.check(R.id.rb_learn);						
			} else if (languageOption == 1){
				rgLanguages.check(R.id.rb_speak);						
			} else if (languageOption == 2){
				rgLanguages.check(R.id.rb_both);						
			}
	        
			// Commits on every change without a save button; the check above ran before this
			// listener existed, so it wrote nothing.
			rgLanguages.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				public void onCheckedChanged(RadioGroup group, int checkedId) {
			          if (checkedId == R.id.rb_learn) {
			        	  getSharedPreferences().edit().putInt("KEY_FIND_MISSING_LANGUAGES", 0).commit();	  
			          } else if (checkedId == R.id.rb_speak) {
			        	  getSharedPreferences().edit().putInt("KEY_FIND_MISSING_LANGUAGES", 1).commit();	  
			          } else {
			        	  getSharedPreferences().edit().putInt("KEY_FIND_MISSING_LANGUAGES", 2).commit();
			        	  
			          }
				}
			});

	        
		} catch (Exception e) {
			// Any failure during setup is printed and swallowed, so widgets meant to be assigned
			// after the failing step stay null.
			e.printStackTrace();
		}


	}
	
	/**
	 * Stamps the current time in milliseconds each time this controller is destroyed, whether or
	 * not a setting changed, and does so before the superclass teardown runs.
	 */
	@Override
	public void onDestroy() {
		// Record when the game settings were last changed
		try {
			getSharedPreferences().edit().putLong("PLAY_GAME_SETTING_CHANGED_KEY", System.currentTimeMillis()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}	
	
	/**
	 * When the font-factor key changes, repeats the constructor's size assignments with the new
	 * factor; other keys, including those this screen writes, are ignored. This list and the
	 * constructor's must stay in step when widgets are added.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try{
			// With the constant on the left, a null key yields false instead of throwing.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){
				float textSizeFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize3 * textSizeFactor);
				labelNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
				labelNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
				labelNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
				labelLanguageDisplayed.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize4 * textSizeFactor);
				buttonNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.textSizeButtonDefault * textSizeFactor);
				buttonNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.textSizeButtonDefault * textSizeFactor);
				buttonNumberOfSec.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.textSizeButtonDefault * textSizeFactor);
	
				currentValueNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * textSizeFactor);
				minValueNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
				maxValueNumberOfImages.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
	 
				currentValueNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * textSizeFactor);
				minValueNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
				maxValueNumberOfOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
	
				currentValueNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * textSizeFactor);
				minValueNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
				maxValueNumberOfSecs.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSizeTextViewDefault * textSizeFactor);
	
			}
		} catch (Exception e) {
			// A failure here leaves the sizes not yet reached at their previous values.
			e.printStackTrace();
		}
		
	}
}
