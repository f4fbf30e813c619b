/*
 * Shows one lesson list as flash cards, one at a time. Each card shows its top text first; on
 * request it reveals the learning-language text and an optional extra line, and it can play audio,
 * toggle study-plan membership and mark cards to repeat or as easy. The constructor wires up the
 * views and then starts a background task. That task loads the card rows, flags those already in
 * the study plan, moves easy cards to the end and, when it finishes, draws the first card. Every
 * click handler reads or moves the shared cursor currentIndex, and showData redraws the whole card
 * from it.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.StudyFeatures;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class FlashCardViewController extends AbstractViewController implements OnClickListener{

	/**
	 * Card rows as string arrays: [0] a numeric data id, [1] the top text, [2] the
	 * learning-language text, [3] optional extra text, [4] the study-plan flag "1" or "0". The
	 * vector is empty until the background load replaces it.
	 */
	private Vector<String[]> flashCardData;
	private Button previousButton, nextButton, playButton, showTextButton, showTextPlusButton, db50RepeatButton, db50EasyButton, saveToggleButton;
	private TextView titleTextView, topTextView, textView1, textView2, progressTextView;
	/**
	 * Cursor into flashCardData, kept between 0 and size-1 by the click handlers. showData indexes
	 * with it unchecked, so an empty list makes it throw.
	 */
	private int currentIndex;
	private float textSize3, textSize4;
	private ViewAnimator mainViewAnimator;
	private View view, viewContainer;
	private Bundle args;
	/**
	 * First audio file number for this list; playFile adds an offset of 0 to 19 to it.
	 */
	private int fileIndex = 0;
	
	public FlashCardViewController(
			AbstractTabRootManager tabManager, Bundle args) {
		super(tabManager, R.layout.rd_flash_card);
		try {
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			float otherTextsFontSize = getActivity().getOtherTextFontSizeFactor();
			
			this.args = args;
			
			
			
			view = getView();
			
			mainViewAnimator = (ViewAnimator) view.findViewById(R.id.main_view_flipper);
			viewContainer = view.findViewById(R.id.main_view_flipper_container);			
			flashCardData = new Vector<String[]>();
			
			// Each lesson covers 200 file numbers and each list 20 of them; for example,
			// LESSON_INDEX 2 and LIST_INDEX 3 give 2*200 + 3*20 = 460.
			fileIndex = this.args.getInt("LESSON_INDEX") * 200 + this.args.getInt("LIST_INDEX", 0) * 20;
			
			currentIndex = 0;
			// Prefetches up to 40 files but never past number 2000; at fileIndex 1980 the count is
			// min(40, 20) = 20.
			if(Utils.isSentenceAudioAvailable())
				FileUtils.prefetchLessonFiles(getActivity(), Utils.getLearingLanguageCode(), fileIndex, Math.min(40, 2000 - fileIndex));
			
			previousButton = (Button) view.findViewById(R.id.previous_button);
			nextButton = (Button) view.findViewById(R.id.next_button);
			playButton = (Button) view.findViewById(R.id.play_button);
			if(!Utils.isSentenceAudioAvailable()){
				playButton.setVisibility(View.INVISIBLE);
			}
			Snail.attach(playButton);
    		Snail.equalHeights(playButton);
			saveToggleButton = (Button) view.findViewById(R.id.save_toggle_button);
			showTextButton = (Button) view.findViewById(R.id.show_text_button);
			showTextPlusButton = (Button) view.findViewById(R.id.show_text_plus_button);
			titleTextView = (TextView) view.findViewById(R.id.title_text_view);
			topTextView = (TextView) view.findViewById(R.id.top_text_view);
			textView1 = (TextView) view.findViewById(R.id.text_view_1);
			textView2 = (TextView) view.findViewById(R.id.text_view_2);						
			progressTextView = (TextView) view.findViewById(R.id.progress_text_view);
			
			// Sizes are in pixels: a base size times a user factor. onSharedPreferenceChanged
			// reapplies the same formulas when a factor changes.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextsFontSize);
			progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextsFontSize);
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * getActivity().getLearningLangFontSizeFactor());
			topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * getActivity().getNativeLangFontSizeFactor());
			
			
			topTextView.setTypeface(Utils.getTypeface());
			topTextView.setGravity(Utils.getGravity());
			textView1.setTypeface(Utils.getTypeface(getActivity(), Utils.getLearingLanguageCode()));
			textView1.setGravity(Utils.getGravity(getActivity(), Utils.getLearingLanguageCode()));
			
			
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			playButton.setOnClickListener(this);
			saveToggleButton.setOnClickListener(this);
			showTextButton.setOnClickListener(this);
			showTextPlusButton.setOnClickListener(this);
			
			
			// repeat and easy buttons
			db50RepeatButton = (Button) view.findViewById(R.id.db50_repeat_button);
			db50EasyButton = (Button) view.findViewById(R.id.db50_easy_button);
			
			// setting onclick handler of realeated buttons
			db50RepeatButton.setOnClickListener(this);
			db50EasyButton.setOnClickListener(this);
						
			// onPreExecute shows child 0 of the animator while loading, and onPostExecute switches
			// to child 1 only after showData succeeds.
			new MyAsyncTask() {
				@Override
				public void doInBackground() {
					try {
						flashCardData = getActivity().getDatabaseAccessor().getFlashCardData(
								args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID), 
								getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()), 
								args.getString("SORT_NO"), 
								Utils.getUserNativeLanguageCode(), 
								Utils.getLearingLanguageCode(), 
								getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));				
						// Ids of every card saved to the study plan for this language pair,
						// compared by string equality with column [0].
						Vector<String> studyPlanDataIds = getActivity().getDatabaseAccessor().getStudyPlanLessonDataIds(Utils.getLearingLanguageCode(), Utils.getUserNativeLanguageCode());
						// Only sets the flag to "1" on a match; a row with no match keeps the flag
						// value the loader gave it.
						for(int i=0; i<flashCardData.size(); i++){
							String dataId = flashCardData.get(i)[0];
							for(int j=0; j<studyPlanDataIds.size(); j++){
								if(dataId.equals(studyPlanDataIds.get(j))){
									flashCardData.get(i)[4] = "1";
									break;
								}
							}
						}
						
						// sorting listing.
						StudyFeatures.sortEasyLast(getActivity(), Utils.getLearingLanguageCode(), args.getString("SORT_NO"), flashCardData);
						
						// setting the session card count to 20.
						getActivity().getDatabaseAccessor().setFlashCardValue(Utils.getLearingLanguageCode(), args.getString("SORT_NO"), 20);
					} catch (Exception e) {
						// A failure here is only logged, so onPostExecute still runs on whatever
						// flashCardData holds at that point.
						e.printStackTrace();
					}
				}
				@Override
				public void onPostExecute() {
					try{
						// If no cards loaded, showData throws on the first row and the message
						// appears as a toast, with the loading child still showing.
						showData();
						mainViewAnimator.setDisplayedChild(1);
					}catch(Exception e){
						DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
					}
				};
				@Override
				public void onPreExecute() {
					
					mainViewAnimator.setDisplayedChild(0);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the button disabled from the start until playback completes or any failure path
	 * re-enables it, so taps cannot start overlapping plays.
	 */
	private void playFile(final View playButton){
		try {
			Utils.stopPlaying();
			playButton.setEnabled(false);
						
			OnCompletionListener onCompletionListener = new OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mp) {
			    	try{
			    		playButton.setEnabled(true);
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    }
			};
			
			// Maps the card id into this list's 20 file slots: id "27" with fileIndex 460 gives
			// 460 + (26 % 20) = 466. A non-numeric id throws here and ends up in the catch below.
			int index = fileIndex + (Integer.parseInt(flashCardData.get(currentIndex)[0]) - 1) % 20;
			
			final File file = FileUtils.getLocalFile(getActivity(), index);
			
			// A zero-length file counts as missing and is downloaded again.
			if(file.exists() && file.length() > 0){	
				Utils.playFile(file, getActivity(), onCompletionListener);
			}else{
				if(Utils.isDeviceOnline(getActivity())){					
					DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
					final String url = Constants.getLessonFileURL(index);
					
					
					// A successful download plays the same local file the download was written to.
					DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {
						
						@Override
						public void success() {
							Utils.playFile(file, getActivity(), onCompletionListener);
						}
						
						@Override
						public void exception(Exception e) {
							playButton.setEnabled(true);
							DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
						}
					};					
					FileUtils.downloadFile(getActivity(), file, downloadCompleteListener, url);				 
				}else{
					playButton.setEnabled(true);
					DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
				}
			}
		} catch (Exception e) {
			playButton.setEnabled(true);			
			DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Flips the current card's study-plan flag, writes the change to the database and swaps the
	 * button background to match what the next tap will do.
	 */
	private void saveData(){
		try{
			// Any flag value other than "0" counts as saved, so the tap removes the card.
			boolean flag = "0".equals(flashCardData.get(currentIndex)[4]);
			
			if(flag){
				flashCardData.get(currentIndex)[4] = "1";
				getActivity().getDatabaseAccessor().addToStudyPlan(Utils.getLearingLanguageCode(), Utils.getUserNativeLanguageCode(), flashCardData.get(currentIndex)[2], flashCardData.get(currentIndex)[1], flashCardData.get(currentIndex)[0]);
				saveToggleButton.setBackgroundResource(R.drawable.button_bg_remove_f_study_plan);
			}else{
				flashCardData.get(currentIndex)[4] = "0";
				getActivity().getDatabaseAccessor().deleteFromStudyPlan(Utils.getLearingLanguageCode(), Utils.getUserNativeLanguageCode(), flashCardData.get(currentIndex)[0]);
				saveToggleButton.setBackgroundResource(R.drawable.button_bg_add_to_study_plan);
			}
			
			// Stores the time of each toggle in milliseconds since the epoch.
			Utils.putValue(Constants.KEY_STUDY_PLAN_DATA_CHANGED_TIME, new Date().getTime());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * isEasy and toggleEasy both use this key, built from SORT_NO and the card id rather than the
	 * position, so an easy mark follows the card when repeat reorders the list.
	 */
	private String db50CardKey(){
		return StudyFeatures.cardKey(args.getString("SORT_NO"), flashCardData.get(currentIndex)[0]);
	}
	
	/**
	 * Redraws the card at currentIndex: counter, easy label, top text, cleared answers, navigation
	 * and save-button state.
	 */
	private void showData(){
		titleTextView.setText((currentIndex + 1) + "/" + flashCardData.size());
		
		// easy button label for db50
		try {
			// If this lookup fails, only the button label is left stale; the rest of the card
			// still redraws.
			db50EasyButton.setText(StudyFeatures.isEasy(getActivity(), Utils.getLearingLanguageCode(), db50CardKey()) ? R.string.db50_easy_marked : R.string.db50_easy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		topTextView.setText(flashCardData.get(currentIndex)[1]);
		textView1.setText("");
		textView2.setText("");
		// Both reveal buttons are made visible here, and the check at the end hides the plus
		// button again when column [3] is null or empty.
		showTextPlusButton.setVisibility(View.VISIBLE);
		showTextButton.setVisibility(View.VISIBLE);
		
		
		// With a single card both arrows are hidden.
		if(currentIndex <= 0)
			previousButton.setVisibility(View.INVISIBLE);
		else
			previousButton.setVisibility(View.VISIBLE);
		
		if(currentIndex >= flashCardData.size() - 1)
			nextButton.setVisibility(View.INVISIBLE);
		else
			nextButton.setVisibility(View.VISIBLE);
		
		boolean flag = "0".equals(flashCardData.get(currentIndex)[4]);
		
		if(flag){
			saveToggleButton.setBackgroundResource(R.drawable.button_bg_add_to_study_plan);
		}else{
			saveToggleButton.setBackgroundResource(R.drawable.button_bg_remove_f_study_plan);
		}
		
		if(flashCardData.get(currentIndex)[3] != null && flashCardData.get(currentIndex)[3].length() > 0){
			showTextPlusButton.setVisibility(View.VISIBLE);
		}else{
			showTextPlusButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Reveals only the learning-language text and leaves the extra line for the plus button.
	 */
	private void showText(){
		showTextButton.setVisibility(View.INVISIBLE);
		textView1.setText(flashCardData.get(currentIndex)[2]);
	}
	
	/**
	 * Reveals both texts at once, so both reveal buttons are hidden.
	 */
	private void showTextPlus(){
		showTextPlusButton.setVisibility(View.INVISIBLE);
		showTextButton.setVisibility(View.INVISIBLE);
		textView1.setText(flashCardData.get(currentIndex)[2]);
		textView2.setText(flashCardData.get(currentIndex)[3]);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.previous_button){
			if(currentIndex > 0){
				currentIndex--;
				showData();
			}
		}else if(v.getId() == R.id.next_button){
			if(currentIndex < flashCardData.size() - 1){
				currentIndex++;
				showData();
			}			
		}else if(v.getId() == R.id.play_button){
			playFile(v);
		}else if(v.getId() == R.id.save_toggle_button){
			saveData();
		}else if(v.getId() == R.id.show_text_button){
			showText();
		}else if(v.getId() == R.id.show_text_plus_button){
			showTextPlus();
		}else if(v.getId() == R.id.db50_repeat_button){
			// we shall push the current card at the end on the list.
			
			if(flashCardData.size() > 1){// only then it can be run
				// Remove followed by append leaves the size unchanged. For size 5 and index 2, the
				// card moves to position 4 and index 2 now shows the card that followed it; if the
				// card was already last, it is shown again.
				String [] tmp = flashCardData.remove(currentIndex);
				flashCardData.add(tmp);
				
				// the card can be at last and removal leads the array list 
				// size decrease by one, hence this if.
				if(currentIndex >= flashCardData.size()){
					currentIndex = flashCardData.size() - 1;
				}
				showData();
			}
		}else if(v.getId() == R.id.db50_easy_button){
			// toggleEasy returns the new state, so the cursor advances only when the card has just
			// been marked easy, not when the mark is cleared, and never past the last card.
			boolean easy = StudyFeatures.toggleEasy(getActivity(), Utils.getLearingLanguageCode(), db50CardKey());
			
			// except for last card, all of the card whenever easy 
			// forward to next one.
			if(easy && (currentIndex < flashCardData.size() - 1)){				
				currentIndex++;
			}
			
			showData();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			LinearLayout.LayoutParams params = (LayoutParams) viewContainer.getLayoutParams();
			params.weight = getResources().getInteger(R.integer.flash_card_hori);
			
			viewContainer.setLayoutParams(params);
			
			params = (LayoutParams) mainViewAnimator.getLayoutParams();
			params.weight = getResources().getInteger(R.integer.flash_card_verti);
			
			mainViewAnimator.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){
				float f = getActivity().getOtherTextFontSizeFactor();
				
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * f);
				progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * f);
			}
			else if(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)){
				topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * getActivity().getNativeLangFontSizeFactor());
			}
				
			else if(Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key))
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * getActivity().getLearningLangFontSizeFactor());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
