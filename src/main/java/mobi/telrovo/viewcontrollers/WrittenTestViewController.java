/*
 * Runs a fill-in-the-letters writing drill over a list of phrases. Each row's learning-language
 * text is shown with several letters blanked, and the user rebuilds them one at a time by tapping
 * letter keys. The constructor wires the views, then loads rows on a background task and calls
 * showData once they arrive. showData builds the blanks and the key layout for the current row,
 * and keyClicked checks each tap against the next blank and redraws the text. These two share
 * currentText, charReplacingPositions, currentCursorPosition, chars and randomKeyPositions, which
 * showData must set before any key tap is handled; after the last row a name dialog saves the
 * score, while playFile and toggleData handle audio and the study-plan flag for the current row.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class WrittenTestViewController extends AbstractViewController implements OnClickListener {
	private TextView titleTextView;
	private TextView topTextView;
	private TextView bottomTextView1;
	/**
	 * Rows from the database. Index 0 is the row id, 1 the native-language text shown on top, 2
	 * the learning-language text being spelled, 4 a "0"/"1" study-plan flag, and 5 a number added
	 * to fileIndex to pick the audio file.
	 */
	private Vector<String[]> flashCardData;
	private ViewAnimator mainViewAnimator;
	private Button nextButton, saveToggleButton, playButton;
	private int currentIndex, errorCount, successCount;
	private String currentText;
	private TextView progressTextView;
	/**
	 * Button slot (0-based) for each entry of chars, at the same index; keyClicked searches it
	 * backwards to find which letter a tapped button carries.
	 */
	private int[] randomKeyPositions;
	private float textSize3, textSize6;
	private Bundle args;
	/**
	 * Indexes into currentText that are blanked; currentCursorPosition indexes this array, not the
	 * text, and counts how many blanks are already filled.
	 */
	private int[] charReplacingPositions;
	private int currentCursorPosition;
	/**
	 * Base audio file number for this lesson list.
	 */
	private int fileIndex = 0;
	private View viewContainer;
	private TextView successCountVirew, errorCountVirew;
	private Button button01, button02, button03, button04, button05, button06, button07, button08, button09, button10,
			button11, button12;
	/**
	 * Distinct letters offered on the keys for the current row, sorted; showData rebuilds it for
	 * each row.
	 */
	private ArrayList<Character> chars = new ArrayList<Character>();
	private View v;
	/**
	 * When set, the native text is replaced by a hint and audio plays automatically for each row,
	 * and finishing records learning activity instead of a written-test value.
	 */
	private boolean db50Dictation;

	public WrittenTestViewController(AbstractTabRootManager tabRootManager, Bundle args) {
		super(tabRootManager, R.layout.rd_written_test);
		try {
			// Dictation mode comes from the optional db50_dictation flag and defaults to off.
			db50Dictation = null != args && args.getBoolean("db50_dictation", false);
			// Portrait is locked while the drill is open; onDestroy switches back to user
			// orientation.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			textSize3 = getActivity().getTextSize3();
			textSize6 = getActivity().getTextSize6();

			float otherTextFactor = getActivity().getOtherTextFontSizeFactor();
			this.args = args;
			v = this.getView();
			this.mainViewAnimator = (ViewAnimator) v.findViewById(R.id.main_view_flipper);
			this.viewContainer = v.findViewById(R.id.main_view_flipper_container);

			this.flashCardData = new Vector<String[]>();
			// LESSON_INDEX * 200 + LIST_INDEX * 20, so lesson 3, list 2 gives a base of 640.
			fileIndex = this.args.getInt("LESSON_INDEX") * 200 + this.args.getInt("LIST_INDEX", 0) * 20;
			this.currentIndex = 0;
			errorCount = 0;
			successCount = 0;

			nextButton = (Button) v.findViewById(R.id.next_button);
			playButton = (Button) v.findViewById(R.id.play_button);
			// INVISIBLE keeps the play button's space in the layout while hiding it when sentence
			// audio isn't available.
			if (!Utils.isSentenceAudioAvailable()) {
				playButton.setVisibility(View.INVISIBLE);
			}

			Snail.attach(playButton);
			Snail.equalHeights(playButton);

			saveToggleButton = (Button) v.findViewById(R.id.save_toggle_button);
			titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			successCountVirew = (TextView) v.findViewById(R.id.success_count);
			errorCountVirew = (TextView) v.findViewById(R.id.error_count);
			topTextView = (TextView) v.findViewById(R.id.top_text_view);

			bottomTextView1 = (TextView) v.findViewById(R.id.text_view_1);
			progressTextView = (TextView) v.findViewById(R.id.progress_text_view);

			button01 = (Button) findViewById(R.id.button_01);
			button02 = (Button) findViewById(R.id.button_02);
			button03 = (Button) findViewById(R.id.button_03);
			button04 = (Button) findViewById(R.id.button_04);
			button05 = (Button) findViewById(R.id.button_05);
			button06 = (Button) findViewById(R.id.button_06);
			button07 = (Button) findViewById(R.id.button_07);
			button08 = (Button) findViewById(R.id.button_08);
			button09 = (Button) findViewById(R.id.button_09);
			button10 = (Button) findViewById(R.id.button_10);
			button11 = (Button) findViewById(R.id.button_11);
			button12 = (Button) findViewById(R.id.button_12);

			// Sizes are pixel sizes scaled by per-category factors; onSharedPreferenceChanged
			// reapplies the same formulas when a factor changes.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize3 * otherTextFactor));

			progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize3 * otherTextFactor));

			bottomTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(textSize6 * getActivity().getLearningLangFontSizeFactor()));

			topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(textSize6 * getActivity().getNativeLangFontSizeFactor()));

			topTextView.setTypeface(Utils.getTypeface());
			topTextView.setGravity(Gravity.CENTER);

			bottomTextView1.setTypeface(Utils.getTypeface(getActivity(), Utils.getLearingLanguageCode()));
			bottomTextView1.setGravity(Gravity.CENTER);

			nextButton.setOnClickListener(this);
			playButton.setOnClickListener(this);
			saveToggleButton.setOnClickListener(this);
			button01.setOnClickListener(this);
			button02.setOnClickListener(this);
			button03.setOnClickListener(this);
			button04.setOnClickListener(this);
			button05.setOnClickListener(this);
			button06.setOnClickListener(this);
			button07.setOnClickListener(this);
			button08.setOnClickListener(this);
			button09.setOnClickListener(this);
			button10.setOnClickListener(this);
			button11.setOnClickListener(this);
			button12.setOnClickListener(this);
			// Rows are loaded off the UI thread. onPreExecute shows the loading child 0 of the
			// animator, and onPostExecute renders the first row and flips to child 1.
			new MyAsyncTask() {
				@Override
				public void doInBackground() {
					try {
						flashCardData = getActivity().getDatabaseAccessor().getWrittenTestData(
								WrittenTestViewController.this.args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID),
								getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()),
								WrittenTestViewController.this.args.getString("SORT_NO"), Utils.getUserNativeLanguageCode(),
								Utils.getLearingLanguageCode(), 10, 5,
								getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));

						Vector<String> ids = getActivity().getDatabaseAccessor()
								.getStudyPlanLessonDataIds(Utils.getLearingLanguageCode(),
										Utils.getUserNativeLanguageCode());

						// mark entries that are already in the study plan
						for (int i = 0; i < flashCardData.size(); i++) {
							String flashID = flashCardData.get(i)[0];
							// Linear scan against every study-plan id; a matching row gets "1" in
							// column 4, which showData and toggleData read.
							for (int j = 0; j < ids.size(); j++) {
								if (flashID.equals(ids.get(j))) {
									flashCardData.get(i)[4] = "1";
									break;
								}
							}
						}
						return;
					} catch (Exception e) {
						// A failure here is only printed; flashCardData keeps whichever vector was
						// last assigned to it.
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						showData();
						mainViewAnimator.setDisplayedChild(1);
					} catch (Exception e) {
						// Errors while rendering the first row reach the user as a toast carrying
						// the exception message.
						DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
					}
				}

				@Override
				public void onPreExecute() {
					mainViewAnimator.setDisplayedChild(0);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Restores the tab bar and free rotation before the base class tears down the view.
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Handles a tap on key slot ind. It finds the letter in that slot through randomKeyPositions
	 * and compares it to the character under the current blank, then either advances and redraws
	 * or marks the key red. The on-screen counters are refreshed after either outcome.
	 */
	private void keyClicked(int ind, View view) {
		Character cDrawn = null;
		try {
			for (int i = 0; i < randomKeyPositions.length; i++) {
				// Slots with no letter leave cDrawn null, which counts as a wrong answer.
				if (randomKeyPositions[i] == ind)
					cDrawn = chars.get(i);
			}
			StringBuilder c = new StringBuilder(currentText);

			// Exact, case-sensitive character match against the original text at the blank under
			// the cursor.
			if (cDrawn != null && cDrawn.equals(c.charAt(charReplacingPositions[currentCursorPosition]))) {
				// correct
				currentCursorPosition = currentCursorPosition + 1;

				successCount++;

				// Ends up true exactly when at least one blank remains after the cursor; false
				// means the row is finished.
				boolean nonWhiteSpaceAfter = false;
				// Only blanks from the cursor onward are redrawn as underscores, so filled ones
				// show the original character again. Example: "hello" with blanks at [1,3] and a
				// correct 'e' moves the cursor to 1 and yields "hel_o".
				for (int j = currentCursorPosition, len = charReplacingPositions.length; j < len; j++) {

					int pos = charReplacingPositions[j];
					c.replace(pos, pos + 1, "_");

					nonWhiteSpaceAfter = true;
				}
				Spannable spanString = new SpannableString(c.toString());

				// The blank at the cursor gets the red style to mark where the next letter goes;
				// every other blanked position gets green. In the example, index 3 is red and
				// index 1 green.
				for (int j = 0, len = charReplacingPositions.length; j < len; j++) {

					if (j == currentCursorPosition) {
						TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(),
								R.style.written_test_red);
						int pos = charReplacingPositions[j];
						spanString.setSpan(highlightSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (j > currentCursorPosition) {
						TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(),
								R.style.written_test_green);
						int pos = charReplacingPositions[j];
						spanString.setSpan(highlightSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(),
								R.style.written_test_green);
						int pos = charReplacingPositions[j];
						spanString.setSpan(highlightSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				// Finished row: the whole text is redrawn green, replacing the per-blank spans.
				if (!nonWhiteSpaceAfter) {
					spanString = new SpannableString(c.toString());
					TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(), R.style.written_test_green);
					spanString.setSpan(highlightSpan, 0, c.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Not the last row: only the next button is revealed, and the user advances
					// manually.
					if (currentIndex < (flashCardData.size() - 1)) {
						nextButton.setVisibility(View.VISIBLE);
					} else {

						// Last row: store the completion, then ask for a name.
						if (db50Dictation) {
							StudyFeatures.recordLearningActivity();
						} else {
							getActivity().getDatabaseAccessor().setWrittenTestValue(Utils.getLearingLanguageCode(),
									args.getString("SORT_NO"), 20);
						}

						DialogUtils.popForName(getActivity(), new OnNameInputButtonClickListener() {

							@Override
							public void onClick(Dialog dialog, String name) {
								// Only a non-empty name saves the score, closes the drill and
								// switches to tab index 2; an empty name keeps the dialog open and
								// shows a toast.
								if (null != name && name.length() > 0) {
									dialog.dismiss();
									saveData(name);
									finish();
									getActivity().setCurrentTabIndex(2);
								} else {

									DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name),
											Toast.LENGTH_SHORT);
								}
							}
						}, new OnNameInputButtonClickListener() {

							@Override
							public void onClick(Dialog dialog, String name) {
								// The second button closes the drill without saving a score.
								dialog.dismiss();
								finish();
							}
						});

					}

				}

				bottomTextView1.setText(spanString);

			} else {
				// wrong
				errorCount += 1;
				// Wrong answer: the tapped key turns red and goes back to the blue background
				// after 1000 ms. The cursor does not move.
				view.setBackgroundResource(R.drawable.button_word_ordering_background_red);
				view.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							view.setBackgroundResource(R.drawable.button_background_blue);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1000);
			}

			// Both counters are shown after every tap, right or wrong.
			successCountVirew.setText(Integer.toString(successCount));
			errorCountVirew.setText(Integer.toString(errorCount));
		} catch (Exception e) {
		}
	}

	/**
	 * Plays the current row's audio, numbered fileIndex plus column 5, e.g. 640 + 7 = 647. The
	 * button stays disabled until playback completes or a failure path re-enables it.
	 */
	private void playFile(final View v) {
		try {
			// Stops any audio already playing before this one starts.
			Utils.stopPlaying();
			v.setEnabled(false);
			final OnCompletionListener ocl = new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						v.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			int fileCode = fileIndex + Integer.parseInt(flashCardData.get(currentIndex)[5]);
			final File file = FileUtils.getLocalFile(getActivity(), fileCode);

			// A missing or zero-length local file triggers a download when online, and the
			// listener plays it on success.
			if (file.exists() && file.length() > 0) {
				Utils.playFile(file, getActivity(), ocl);
			} else {
				if (Utils.isDeviceOnline(getActivity())) {
					DialogUtils.showToast(getActivity(),
							String.format(getString(R.string.downloading), getString(R.string.audio_file)),
							Toast.LENGTH_SHORT);
					String fileURL = Constants.getLessonFileURL(fileCode);

					DownloadCompleteListener listener = new DownloadCompleteListener() {

						@Override
						public void success() {
							Utils.playFile(file, getActivity(), ocl);
						}

						@Override
						public void exception(Exception exception) {
							v.setEnabled(true);
							DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
						}
					};
					FileUtils.downloadFile(getActivity(), file, listener, fileURL);
				} else {
					// Offline with no local copy: re-enable the button and ask the user to go
					// online.
					v.setEnabled(true);
					DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
				}
			}

		} catch (Exception e) {
			v.setEnabled(true);
			DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * The score is the percentage from the success and error counts, stored as text such as "75 %"
	 * with the lesson index. The change time is written under KEY_SCORE_DATA_CHANGED_TIME.
	 */
	private void saveData(String name) {
		getActivity().getDatabaseAccessor().saveScore(name,
				Integer.toString(Utils.getScorePercentage(successCount, errorCount)) + " " + "%",
				Utils.getLearingLanguageCode(), Integer.toString(args.getInt("LESSON_INDEX", 0)));
		Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
	}

	/**
	 * Builds the blanks and letter keys for row currentIndex and draws its text with the first
	 * blank red.
	 */
	private void showData() {
		titleTextView.setText((currentIndex + 1) + "/" + flashCardData.size());
		try {

			// All twelve keys are cleared and disabled first, so slots that get no letter stay
			// blank and inert.
			button01.setText("");
			button02.setText("");
			button03.setText("");
			button04.setText("");
			button05.setText("");
			button06.setText("");
			button07.setText("");
			button08.setText("");
			button09.setText("");
			button10.setText("");
			button11.setText("");
			button12.setText("");

			button01.setEnabled(false);
			button02.setEnabled(false);
			button03.setEnabled(false);
			button04.setEnabled(false);
			button05.setEnabled(false);
			button06.setEnabled(false);
			button07.setEnabled(false);
			button08.setEnabled(false);
			button09.setEnabled(false);
			button10.setEnabled(false);
			button11.setEnabled(false);
			button12.setEnabled(false);

			int selectedItemPosition = currentIndex;

			currentText = flashCardData.get(selectedItemPosition)[2];

			currentCursorPosition = 0;

			// Blank positions come from Utils.getWrittenTestPostions, and the cursor restarts at
			// the first of them.
			charReplacingPositions = Utils.getWrittenTestPostions(currentText, 3, 7);

			StringBuilder c = new StringBuilder(currentText);

			chars.clear();
			// Letters under the blanks are added first so each answer gets a key. Non-letters and
			// repeats are skipped, so a blanked space or digit has no key.
			for (int i = 0, l = charReplacingPositions.length; i < l; i++) {
				Character ch = c.charAt(charReplacingPositions[i]);
				if (Character.isLetter(ch) && !chars.contains(ch))
					chars.add(ch);
			}

			// fill up the keys with other letters of the text
			for (int i = 0, l = c.length(); i < l && chars.size() < 7; i++) {
				Character ch = c.charAt(i);
				if (Character.isLetter(ch) && !chars.contains(ch))
					chars.add(ch);
			}

			// Sorting after the fill mixes the answers among the extra letters. A text with fewer
			// than seven distinct letters fills fewer keys.
			Collections.sort(chars);

			// chars[i] goes to slot randomKeyPositions[i], and the switch maps each slot number to
			// its button.
			randomKeyPositions = Utils.uniqueNumberGeneratorSorted(0, 6, chars.size());
			for (int i = 0, l = chars.size(); i < l; i++) {

				switch (randomKeyPositions[i]) {
				case 0:
					button01.setText(chars.get(i).toString());
					button01.setEnabled(true);
					break;
				case 1:
					button02.setText(chars.get(i).toString());
					button02.setEnabled(true);
					break;
				case 2:
					button03.setText(chars.get(i).toString());
					button03.setEnabled(true);
					break;
				case 3:
					button04.setText(chars.get(i).toString());
					button04.setEnabled(true);
					break;
				case 4:
					button05.setText(chars.get(i).toString());
					button05.setEnabled(true);
					break;
				case 5:
					button06.setText(chars.get(i).toString());
					button06.setEnabled(true);
					break;
				case 6:
					button07.setText(chars.get(i).toString());
					button07.setEnabled(true);
					break;
				case 7:
					button08.setText(chars.get(i).toString());
					button08.setEnabled(true);
					break;
				case 8:
					button09.setText(chars.get(i).toString());
					button09.setEnabled(true);
					break;
				case 9:
					button10.setText(chars.get(i).toString());
					button10.setEnabled(true);
					break;
				case 10:
					button11.setText(chars.get(i).toString());
					button11.setEnabled(true);
					break;
				case 11:
					button12.setText(chars.get(i).toString());
					button12.setEnabled(true);
					break;

				default:
					break;
				}

			}

			// Same rendering as keyClicked with the cursor at 0: every blank is an underscore, the
			// first red and the rest green.
			for (int j = currentCursorPosition, len = charReplacingPositions.length; j < len; j++) {
				int pos = charReplacingPositions[j];
				c.replace(pos, pos + 1, "_");
			}

			Spannable spanString = new SpannableString(c.toString());
			for (int j = 0, len = charReplacingPositions.length; j < len; j++) {

				if (j == currentCursorPosition) {
					TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(), R.style.written_test_red);
					int pos = charReplacingPositions[j];
					spanString.setSpan(highlightSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (j > currentCursorPosition) {
					TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(),
							R.style.written_test_green);
					int pos = charReplacingPositions[j];
					spanString.setSpan(highlightSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					TextAppearanceSpan highlightSpan = new TextAppearanceSpan(getActivity(),
							R.style.written_test_green);
					int pos = charReplacingPositions[j];
					spanString.setSpan(highlightSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			bottomTextView1.setText(spanString);
		} catch (Exception e) {
			// Rendering errors are logged, and the code goes on to set the top text and the
			// study-plan button.
			Log.i("DREG", "DREG:" + Utils.getException(e));
		}

		// Native-language text goes on top, formatted for the user's native language; dictation
		// mode overwrites it with a hint.
		topTextView.setText(StringUtils.getFormattedString(flashCardData.get(currentIndex)[1],
				Utils.getUserNativeLanguageCode()));

		if (this.db50Dictation) {
			topTextView.setText(R.string.db50_dictation_hint);
			// Auto-play is queued with post, so it runs on the UI thread after showData returns.
			this.playButton.post(new Runnable() {

				@Override
				public void run() {
					playFile(playButton);
				}
			});
		}
		// A column 4 value of "0" selects the add icon and anything else the remove icon;
		// toggleData flips the same value.
		boolean isInStudyPlan = "0".equals(flashCardData.get(currentIndex)[4]);
		if (isInStudyPlan) {
			saveToggleButton.setBackgroundResource(R.drawable.button_bg_add_to_study_plan);
		} else {
			saveToggleButton.setBackgroundResource(R.drawable.button_bg_remove_f_study_plan);
		}

	}

	/**
	 * Flips column 4 of the current row between "0" and "1". It adds the row's texts and id to the
	 * study plan or deletes the row by id, swaps the button icon, and stamps
	 * KEY_STUDY_PLAN_DATA_CHANGED_TIME. The local flag is set before the database call.
	 */
	private void toggleData() {

		try {
			boolean isInStudyPlan = "0".equals(flashCardData.get(currentIndex)[4]);
			try {
				if (isInStudyPlan) {
					// update local list
					flashCardData.get(currentIndex)[4] = "1";

					// save into db
					getActivity().getDatabaseAccessor().addToStudyPlan(Utils.getLearingLanguageCode(),
							Utils.getUserNativeLanguageCode(), flashCardData.get(currentIndex)[2],
							flashCardData.get(currentIndex)[1], flashCardData.get(currentIndex)[0]);

					saveToggleButton.setBackgroundResource(R.drawable.button_bg_remove_f_study_plan);
				} else {
					// update local list
					flashCardData.get(currentIndex)[4] = "0";
					// delete from db
					getActivity().getDatabaseAccessor().deleteFromStudyPlan(Utils.getLearingLanguageCode(),
							Utils.getUserNativeLanguageCode(), flashCardData.get(currentIndex)[0]);
					saveToggleButton.setBackgroundResource(R.drawable.button_bg_add_to_study_plan);
				}

				Utils.putValue(Constants.KEY_STUDY_PLAN_DATA_CHANGED_TIME, (new Date()).getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		try {
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float otherTextFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize3 * otherTextFactor));

				progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize3 * otherTextFactor));
			} else if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
				topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(textSize6 * getActivity().getNativeLangFontSizeFactor()));
			} else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				bottomTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(textSize6 * getActivity().getLearningLangFontSizeFactor()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Key buttons 01–12 map to slots 0–11, the same numbering showData uses.
		switch (view.getId()) {

		case R.id.next_button:
			// Next does nothing on the last row, and it hides itself again until the next row is
			// solved.
			if (currentIndex < (flashCardData.size() - 1)) {
				nextButton.setVisibility(View.INVISIBLE);
				currentIndex++;

				showData();
			}
			break;

		case R.id.play_button:
			playFile(view);
			break;

		case R.id.save_toggle_button:
			toggleData();
			break;
		case R.id.button_01: {
			keyClicked(0, view);
		}
			break;
		case R.id.button_02: {
			keyClicked(1, view);
		}
			break;
		case R.id.button_03: {
			keyClicked(2, view);
		}
			break;
		case R.id.button_04: {
			keyClicked(3, view);
		}
			break;
		case R.id.button_05: {
			keyClicked(4, view);
		}
			break;
		case R.id.button_06: {
			keyClicked(5, view);
		}
			break;
		case R.id.button_07: {
			keyClicked(6, view);
		}
			break;
		case R.id.button_08: {
			keyClicked(7, view);
		}
			break;
		case R.id.button_09: {
			keyClicked(8, view);
		}
			break;
		case R.id.button_10: {
			keyClicked(9, view);
		}
			break;
		case R.id.button_11: {
			keyClicked(10, view);
		}
			break;
		case R.id.button_12: {
			keyClicked(11, view);
		}
			break;
		}
	}

}
