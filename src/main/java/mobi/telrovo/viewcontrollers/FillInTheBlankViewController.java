/*
 * Runs a fill-in-the-blank quiz over the sentences of one lesson block. The constructor loads the
 * sentence rows and distractor pool on a background task, then shows the first sentence that can
 * be blanked. generateData removes one word from the target sentence and gathers three
 * distractors, and setButtons lays out the four choices in wrapped rows. A click is scored once,
 * flashes the chosen button, then reveals the full sentence and shows the next and play buttons.
 * The last click asks for a name and saves the score. The shared fields currentIndex, wordlists,
 * testData, correctString and answered carry state between these steps.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

/**
 * The controller itself is the click listener for the dynamically created answer buttons, while
 * the next and play buttons get their own anonymous listeners.
 */
public class FillInTheBlankViewController extends AbstractViewController implements OnClickListener {

	/**
	 * Both counters are shown live and are turned into the saved score percentage in saveData.
	 */
	private int successCount;
	private int errorCount;
	private String targetText, nativeText;
	/**
	 * Sentence rows for the lesson. Column 3 is read as the native text, column 8 as the target
	 * text, and columns 4 and 2 build the audio file id.
	 */
	private Vector<String[]> wordlists;
	private TextView topTextView, titleTextView, bottomTextView, successCountVirew, lessonNumbers, errorCountVirew;
	private Button playButton, nextButton;
	private String targetLanguageCode, nativeLanguageCode, nativeLanguageId, targetLanguageId;
	/**
	 * Position in wordlists. It is advanced by the initial load loop when a row cannot be blanked,
	 * and by showNextString.
	 */
	private int currentIndex;
	private float textSize2, textSize3, textSize5;
	private Bundle args;
	private String sortNo;
	private String[] buttonLabels;
	private Typeface bottomTypeface;
	private int bottomGravity,layoutWidth;
	private float buttonTextSize;
	private float lowerTextViewTextSize, spaceHorizontal, spaceVertical,marginMiddelLayout;
	private ImageView image;
	private RelativeLayout.LayoutParams params;
	private RelativeLayout layout_2;
	private View v; 
	private ViewAnimator mainViewAnimator;
	private TextView messageTitleTextView, messageBodyTextView;
	
	/**
	 * Pool of target-language rows whose entries are drawn as distractor answers by
	 * loadTextStrings.
	 */
	private Vector<String[]> testData;
	/**
	 * correctString holds the word removed from the sentence, and onClick compares the clicked
	 * button's text against it.
	 */
	private String correctString, modifiedTargetText, currentText;
	/**
	 * Blocks further answer clicks until setButtons lays out the next question.
	 */
	private boolean answered;
	
	public FillInTheBlankViewController(final AbstractTabRootManager activity, final Bundle args) {
		super(activity, R.layout.fill_in_the_blank);
		try {
			getActivity().hideTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			textSize2 = getActivity().getTextSize2();
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();

			float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			float learningLangFontSizeFactor = getActivity().getLearningLangFontSizeFactor();
			float nativeLangFontSizeFactor = getActivity().getNativeLangFontSizeFactor();
			
			this.args = args;
			v=getView();

			mainViewAnimator = (ViewAnimator)v.findViewById(R.id.main_view_flipper);

			messageTitleTextView = (TextView)v.findViewById(R.id.info_title_text_view);
			messageBodyTextView = (TextView)v.findViewById(R.id.message_text_view);

			buttonTextSize = getActivity().getResources().getDimension(R.dimen.text_size_3);
			buttonTextSize = getActivity().getResources().getDimension(R.dimen.text_size_3);
			buttonTextSize = textSize3*learningLangFontSizeFactor;
			lowerTextViewTextSize = textSize3*learningLangFontSizeFactor;

			nativeLanguageCode = Utils.getUserNativeLanguageCode();
			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageId = getActivity().getDatabaseAccessor().getLanguageId(nativeLanguageCode);
			targetLanguageId = getActivity().getDatabaseAccessor().getLanguageId(targetLanguageCode);

			layout_2 = (RelativeLayout)v.findViewById(R.id.relative_layout);

			titleTextView =  (TextView) v.findViewById(R.id.title_text_view);
			topTextView =  (TextView) v.findViewById(R.id.top_text_view);
			bottomTextView =  (TextView) v.findViewById(R.id.bottom_text_view);

			successCountVirew =  (TextView) v.findViewById(R.id.success_count);
			errorCountVirew =  (TextView) v.findViewById(R.id.error_count);
			lessonNumbers =  (TextView) v.findViewById(R.id.lesson_numbers);

			nextButton = (Button)v.findViewById(R.id.next_button);
			playButton = (Button)v.findViewById(R.id.play_button);

			if (!Utils.isSentenceAudioAvailable()){
				playButton.setVisibility(View.INVISIBLE);
			}

			Snail.attach(playButton);

			RelativeLayout.LayoutParams nextLayoutParam = (RelativeLayout.LayoutParams) v.findViewById(R.id.next_button_container).getLayoutParams();
			nextLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

			nextButton.setEnabled(true);
			playButton.setEnabled(true);
			
			// Both buttons stay hidden until an answer has been given; manageNext makes them
			// visible again.
			nextButton.setVisibility (View.GONE);
			playButton.setVisibility (View.GONE);

			nextButton.setOnClickListener (new OnClickListener(){
				@Override
				public void onClick(View v){onNextClick();}
			});

			playButton.setOnClickListener (new OnClickListener(){
				@Override
				public void onClick(View v){playSound();}
			});

			topTextView.setTypeface(Utils.getTypeface());
			topTextView.setGravity(Utils.getGravity());

			// Formats lesson numbers as exactly three integer digits, so 7 becomes 007.
			final NumberFormat numberFormat = NumberFormat.getNumberInstance();
			numberFormat.setMinimumIntegerDigits(3);
			numberFormat.setMaximumIntegerDigits(3);
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(0);

			sortNo = this.args.getString("SORT_NO");

			// Lessons are grouped in blocks of five
			final int start = (((Integer.parseInt(sortNo) - 1) / 5)*5)+1;
			// Example: SORT_NO "7" gives (6/5)*5+1 = 6 and end (1+1)*5 = 10, so lessons 006-010
			// are shown; "5" gives 1-5. A non-numeric SORT_NO throws here and lands in the outer
			// catch.
			final int end = ((((Integer.parseInt(sortNo) - 1) / 5)+1)*5);

			lessonNumbers.setText(StringUtils.getStringLessonIndexes(numberFormat.format(start) + "-" + numberFormat.format(end)));

			currentIndex = 0;
			bottomTypeface = Utils.getTypeface(getActivity(), Utils.getLearingLanguageCode());
			bottomGravity = Utils.getGravity(getActivity(), Utils.getLearingLanguageCode());
			bottomTextView.setTypeface(bottomTypeface);
			bottomTextView.setGravity(bottomGravity);
			bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerTextViewTextSize);

			topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5 * nativeLangFontSizeFactor);

			image = new ImageView(getActivity());
			image.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			float dpiFactor = Utils.getDPIFactor(getActivity());

			// Initial width estimate only; onPostExecute replaces it with the measured width of
			// layout_2 before the buttons are placed.
			layoutWidth = getActivity().getTabContentWidth() - Math.round(dpiFactor * 20);
			spaceHorizontal = dpiFactor * 20;
			spaceVertical = dpiFactor * 27;
			marginMiddelLayout = 4 * dpiFactor;

			errorCount = 0;
			successCount = 0;

			messageTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			messageBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			lessonNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);
			successCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			errorCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			
			(new MyAsyncTask() {

				@Override
				public void onPreExecute(){
					try{
						// Child 0 of the animator is the instruction page, shown while data loads
						// in the background.
						mainViewAnimator.setDisplayedChild(0);
						messageTitleTextView.setText(getString(R.string.fill_in_the_blank_instrunction_title));
						messageBodyTextView.setText(StringUtils.getStringFillInTheBlankInstruction());
					}
					catch (Exception e){
						Log.i("DREG", Utils.getException(e));
					}
				}

				@Override
				public void doInBackground(){
					try{
						// Each pass reloads the rows and the distractor pool and tries the row at
						// currentIndex. The loop stops as soon as generateData succeeds, or once
						// currentIndex reaches the row count.
						while(true){
							wordlists = getActivity().getDatabaseAccessor().getFillInTheBlankData(nativeLanguageId, sortNo, nativeLanguageCode, getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
							if (wordlists.size() <= currentIndex)return;
							testData = getActivity().getDatabaseAccessor().getTargetLanguageData(targetLanguageId, sortNo, targetLanguageCode, getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));        
							// Called before generateData for the same row, which then reads that
							// row's entries.
							getActivity().getDatabaseAccessor().loadCorrespondingString(wordlists.get(currentIndex), targetLanguageId, targetLanguageCode, getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
							if (generateData(currentIndex))return;
							currentIndex++;
						}
					}catch(Exception e){
						Log.i("DREG", Utils.getException(e));
					}
				}

				@Override
				public void onPostExecute(){
					try{
						// Child 1 is the quiz page.
						mainViewAnimator.setDisplayedChild(1);
						final int size = wordlists.size();
						if(size > 0){

							// Posting to layout_2 defers this until the layout has been measured,
							// so getWidth returns the real width that setButtons uses for
							// wrapping.
							layout_2.post(new Runnable() { 
								public void run() {

									try{

										layoutWidth = layout_2.getWidth();
										bottomTextView.setText(modifiedTargetText);
										// The counter is 1-based for display, so index 0 of 12
										// shows as 1/12.
										titleTextView.setText( "" + (currentIndex + 1) + "/" + wordlists.size());
										topTextView.setText(nativeText);

										setButtons(buttonLabels);
										DialogUtils.showAlertMessage((Context) getActivity(), (String) null, String.format(getString(R.string.test_base), (numberFormat.format(start) + "-" + numberFormat.format(end))));
									}
									catch (Exception e){
										Log.i("DREG", Utils.getException(e));
									}
								}
							}); 			
						} 
						else {
							// With no rows at all, the screen shows a message and closes once it
							// is dismissed.
							DialogUtils.showAlertMessage(getActivity(), getString(R.string.not_enough_material), new OnDialogButtonClickListener(){
								@Override
								public void onClick(Dialog dialog){
									dialog.dismiss();
									finish();
								}
							});
						}
					}catch(Exception e){
						Log.i("DREG", Utils.getException(e));
					}
				}
			}).start();
		}catch(Exception e){
			Log.i("DREG", Utils.getException(e));
		}
	}


	/**
	 * Places a button inside the RelativeLayout using only its left and top margins, rounded to
	 * whole pixels.
	 */
	private void addButton(final Button b, final float x, final float y) {
		try{
			ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(Math.round(x), Math.round(y), 0, 0);
			layout_2.addView(b, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The image view is added after the buttons each time, but it stays GONE.
	 */
	private void addImageView() {
		try{
			layout_2.addView(image, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the success or error background in onPreExecute, sleeps 500 ms in doInBackground, then
	 * restores the normal background and calls manageNext in onPostExecute.
	 */
	private void changeButtonColor(final View view, final boolean isCorrect) {
		try{
			new MyAsyncTask(){
				@Override
				public void doInBackground(){
					try{
						Thread.sleep(500);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute(){
					try{
						if(isCorrect){view.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_success);}
						else{view.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_error);}
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute(){
					try{
						view.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
						manageNext();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes up to six random picks, since counter runs from 1 to 6. A word is accepted only if it
	 * appears in the target text and not in the native text. Returns null when all six picks miss.
	 * An empty array, or a one-element array for the listed languages, throws an index exception
	 * that generateData catches.
	 */
	private String chooseRandomWord(final String[] stringArr) throws Exception {
		int counter = 0;
		boolean t = "AR".equals(targetLanguageCode) || "FA".equals(targetLanguageCode) || "UR".equals(targetLanguageCode) || "HE".equals(targetLanguageCode) ;
		do {
			counter++;
			int v;
			// For right-to-left languages the first split token is never picked
			if (!t) {
				v = (int) (Math.random() * stringArr.length);
			} else {
				// Example: with 5 tokens the index ranges over 1 to 4.
				v = (int) (Math.random() * (stringArr.length - 1)) + 1;
			}
			String str = stringArr[v];
			// indexOf matches substrings, so a token that occurs inside a longer native word is
			// also rejected.
			if (nativeText.indexOf(str) == -1 && targetText.indexOf(str) != -1) return str;
		} while (counter <= 5);
		return null;
	}

	/**
	 * Fills nativeText, targetText, correctString, modifiedTargetText and buttonLabels, and
	 * returns true only when all are ready. Distractor gathering is tried up to four times, with a
	 * fresh word each time. A null word, an empty word or any exception gives false.
	 */
	private boolean generateData(final int index){
		try {
			nativeText = wordlists.get(index)[3];
			targetText = wordlists.get(index)[8];

			String[] words = StringUtils.getSplittedStrings(targetText, nativeLanguageCode);
			String solution;
			int counter = 0;
			do {
				counter++;
				solution = correctString = chooseRandomWord(words);
				if (solution == null) return false;
				StringBuffer sBuf = new StringBuffer(targetText);
				int startIndex = sBuf.indexOf(solution);
				// Only the first occurrence is replaced, even when it lies inside a longer word.
				// For example, "The cat sat" with solution "cat" becomes "The ___ sat".
				sBuf.replace(startIndex, startIndex + solution.length(), "___");

				List<String> localList = new ArrayList<String>();
				localList.add(solution);
				boolean firstLetterInCaps = Character.isUpperCase(solution.charAt(0));
										
				if (!loadTextStrings(localList, solution.length(), 4, firstLetterInCaps)) {
					if (counter > 3) return false;
					// In a do-while, continue jumps to the counter <= 3 test, so the fourth
					// failure returns false at the line above instead.
					continue;
				}
			
				modifiedTargetText = sBuf.toString();
				// localList holds the correct word at index 0. Each case swaps it with slot
				// choice, so the correct answer ends up on button number choice. For example,
				// choice 2 puts it third.
				int choice = (int) (Math.random() * 4);
				buttonLabels = new String[4];
				switch (choice) {
				case 0:
						buttonLabels[0] = localList.get(0);
						buttonLabels[1] = localList.get(1);
						buttonLabels[2] = localList.get(2);
						buttonLabels[3] = localList.get(3);
					break;
				case 1:
						buttonLabels[0] = localList.get(1);
						buttonLabels[1] = localList.get(0);
						buttonLabels[2] = localList.get(2);
						buttonLabels[3] = localList.get(3);
					break;
				case 2:
						buttonLabels[0] = localList.get(2);
						buttonLabels[1] = localList.get(1);
						buttonLabels[2] = localList.get(0);
						buttonLabels[3] = localList.get(3);
					break;
				case 3:
						buttonLabels[0] = localList.get(3);
						buttonLabels[1] = localList.get(1);
						buttonLabels[2] = localList.get(2);
						buttonLabels[3] = localList.get(0);
					break;
				}
				
				return true;
			} while (counter <= 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Draws random testData rows and adds entries that are not already in the list until it holds
	 * maxElements. The criteria loosen over time: for rows 0-20 an entry needs the required length
	 * and the same first-letter case, for rows 21-40 the length alone, and after row 40 any entry
	 * is accepted. Returns false once counter2 passes 60, or on an exception such as an empty
	 * testData.
	 */
	private boolean loadTextStrings(final List<String> stringList, final int requiredLength, final int maxElements, final boolean fisrtLetterInCaps) {
		int counter2 = 0;
		try{
			while (stringList.size() < maxElements) {
				String[] w = testData.get((int)(testData.size() * Math.random()));
				for (int i = 0; i < w.length; i++) {
					// The contains check keeps labels distinct, so only one button can equal
					// correctString.
					if (stringList.size() < maxElements && !stringList.contains(w[i])) {				
						if (counter2 > 40){
							stringList.add(w[i]);
						}						
						else if(counter2 > 20 && w[i].length() == requiredLength){
							stringList.add(w[i]);							
						}
						else if (w[i].length() == requiredLength && (Character.isUpperCase(w[i].charAt(0)) == fisrtLetterInCaps)){
							stringList.add(w[i]);
						}
					}
				}
				counter2++;
				if (counter2 > 60) return false;
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
		
	}

	/**
	 * The onPreExecute step clears the answer buttons and shows the complete sentence 1.3 times
	 * larger. The background step prepares the next row, or on the last row stores a
	 * fill-in-the-blank value of 20 for the language and lesson. Finally the next button appears,
	 * plus the play button when sentence audio exists.
	 */
	private void manageNext() {
		try {
			new MyAsyncTask() {
				@Override
				public void doInBackground() {
					try {
						long t1 = System.currentTimeMillis();
						if (currentIndex < (wordlists.size() - 1)) {
							getActivity().getDatabaseAccessor().loadCorrespondingString(wordlists.get(currentIndex + 1), targetLanguageId, targetLanguageCode, getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
						} else {
							getActivity().getDatabaseAccessor().setFillInTheBlankValue(Utils.getLearingLanguageCode(), args.getString("SORT_NO"), 20);
						}
						long t2 = System.currentTimeMillis();
						if (t1 - t2 > 0) Thread.sleep(t1 - t2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					try {

						layout_2.removeAllViews();
						bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.3f * lowerTextViewTextSize);
						bottomTextView.setText(targetText);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						nextButton.setVisibility (View.VISIBLE);
						playButton.setVisibility (Utils.isSentenceAudioAvailable()?View.VISIBLE:View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops any playing audio and hides both buttons. It then advances to the next sentence, or
	 * after the last one opens a name prompt. An empty name only shows a toast and keeps the
	 * prompt open. The second listener closes without saving.
	 */
	private void onNextClick() {
		try {
			Utils.stopPlaying();
			nextButton.setVisibility (View.GONE);
			playButton.setVisibility (View.GONE);
			if (currentIndex < wordlists.size()-1) {
				showNextString();
			} else {
				DialogUtils.popForName(getActivity(), new OnNameInputButtonClickListener() {
					@Override
					public void onClick(Dialog dialog, String name) {
						if (name != null && name.length() > 0) {
							dialog.dismiss();
							saveData(name);
							finish();
							// After the score is saved, the screen closes and the app switches to
							// tab index 2.
							getActivity().setCurrentTabIndex(2);
						} else {
							DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
						}
					}
				}, new OnNameInputButtonClickListener(){
					@Override
					public void onClick(Dialog dialog, String name) {
						dialog.dismiss();
						finish();
					}
					
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playSound() {
		try{
		// Example: row column 4 = 3 and column 2 = 5 give (3-1)*20 + 5-1 = 44. Non-numeric columns
		// throw and are caught below.
		final int id  = (Integer.parseInt(wordlists.get(currentIndex)[4])-1)*20 + Integer.parseInt(wordlists.get(currentIndex)[2])-1 ;
		final File file = FileUtils.getLocalFile(getActivity(), id);
		final OnCompletionListener ocl = new OnCompletionListener(){
			
			@Override
			public void onCompletion(MediaPlayer mp){
				
			}
		};
		
		// A non-empty local file is played directly. Otherwise, when online, the file is
		// downloaded and played on success. Offline, only a message is shown.
		if(file.exists() && file.length()>0){
			Utils.playFile(file, getActivity(), ocl);
		}
		else if(Utils.isDeviceOnline(getActivity())){
			DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
			String path = Constants.getLessonFileURL(id);
			DownloadCompleteListener dcl = new DownloadCompleteListener() {
				
				@Override
				public void success() {
					Utils.playFile(file, getActivity(), ocl);
				}
				
				@Override
				public void exception(Exception e) {
					DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
				}
			};
			
			FileUtils.downloadFile(getActivity(), file, dcl, path);
		}
		else{
			DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Removes the previous buttons and image, and refreshes both counters on screen.
	 */
	private void reset() {
		try {
			layout_2.removeAllViews();
			successCountVirew.setText( Integer.toString(successCount) );
			errorCountVirew.setText(Integer.toString(errorCount));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the percentage with a " %" suffix, using LESSON_INDEX from the arguments, or 0 if
	 * absent. It also records the current time under the score-changed key.
	 */
	private void saveData(final String userName){
		getActivity().getDatabaseAccessor().saveScore(userName, Integer.toString(Utils.getScorePercentage(successCount, errorCount)) + " %", targetLanguageCode, Integer.toString(args.getInt("LESSON_INDEX", 0)));
		Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
	}

	/**
	 * Flow layout: buttons are placed left to right, and one that would pass layoutWidth minus
	 * both margins starts a new row. Example: with width 500 and margin 4, the limit is 492. A 100
	 * px label plus 20 spacing from x = 4 reaches 124 and fits, so x becomes 124. A new row moves
	 * y down by the text size plus spaceVertical.
	 */
	private void setButtons(String[] bLabels) {
		try {
			reset();
			// Reset here so the new set of buttons accepts one click.
			answered = false;
			float x = marginMiddelLayout;
			float y = marginMiddelLayout;
			for (int i = 0; i < bLabels.length; i++) {
				final Button button = new Button(getActivity());
				button.setTypeface(bottomTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
				button.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
				button.setTextColor(Color.WHITE);
				button.setDrawingCacheEnabled(true);
				button.setOnClickListener(this);
				button.setText(bLabels[i]);
				float xLength = button.getPaint().measureText(bLabels[i])+spaceHorizontal;
				float lineLength = x + xLength;
				if (lineLength <= layoutWidth - marginMiddelLayout * 2) {
					addButton(button, x, y);
					x += xLength;
					continue;
				} else {
					float h = button.getPaint().getTextSize();
					y += h + spaceVertical;
					x = marginMiddelLayout;
					// A button too wide for any row is still placed, starting at the left margin
					// of a new row.
					addButton(button, x, y);
					x += xLength;
				}
			}
			addImageView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves to the next row and calls generateData up to four times. The first success updates the
	 * texts and buttons. On the fourth failure it calls onNextClick, which moves past this row or
	 * ends the quiz.
	 */
	private void showNextString() {
		try {
			currentIndex++;
			int counter = 0;
			boolean isDataSet;
			do {
				counter++;
				isDataSet = generateData(currentIndex);				
				if (isDataSet) {
					bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerTextViewTextSize);
					bottomTextView.setText(modifiedTargetText);
					titleTextView.setText(""+ (currentIndex+1) + "/" + wordlists.size());
					topTextView.setText(nativeText);
					setButtons(buttonLabels);
					break;
				}
				if (counter > 3)onNextClick();				
			} while (!isDataSet && (counter <= 3));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v){
		try{
			if (answered) return;
			answered = true;
			currentText = ((Button) v).getText().toString();
			boolean isCorrect = correctString.equals(currentText);
			if(isCorrect){
				successCount++;
			}  
			else{
				errorCount++;
			}
			
			successCountVirew.setText(Integer.toString(successCount));
			errorCountVirew.setText(Integer.toString(errorCount));

			changeButtonColor(v, isCorrect);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroy(){
		try{
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	
		super.onDestroy();
	}	

}
